package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Fades the snackbar content children j, and k when visible, in from transparent while the show
 * animation runs. When that animation ends, e is called.
 */
public class SnackbarShowListener extends AnimatorListenerAdapter {
	
	public final BaseTransientBottomBar snackbar;
	
	public SnackbarShowListener(BaseTransientBottomBar snackbar) {
		this.snackbar = snackbar;
	}
	
	@Override
	public void onAnimationStart(Animator animator) {
		final SnackbarContentLayout contentLayout = (SnackbarContentLayout) snackbar.d;
		
		// Alpha is set to 0 first so the fade starts transparent. The 70 ms delay plus 180 ms
		// duration finishes 250 ms after start.
		contentLayout.j.setAlpha(0f);
		contentLayout.j.animate()
				.alpha(1f)
				.setDuration(180)
				.setStartDelay(70)
				.start();
		
		// A hidden k is left untouched.
		if (contentLayout.k.getVisibility() == View.VISIBLE) {
			contentLayout.k.setAlpha(0f);
			contentLayout.k.animate()
					.alpha(1f)
					.setDuration(180)
					.setStartDelay(70)
					.start();
		}
	}
	
	@Override
	public void onAnimationEnd(Animator animator) {
		snackbar.e();
	}
	
}
