package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * The reverse of SnackbarShowListener. It fades j, and k when visible, out with no delay, then
 * passes index to d when the animation ends.
 */
public class SnackbarDismissListener extends AnimatorListenerAdapter {
	
	public final BaseTransientBottomBar snackbar;
	public final int index;
	
	public SnackbarDismissListener(BaseTransientBottomBar snackbar, int index) {
		this.snackbar = snackbar;
		this.index = index;
	}
	
	@Override
	public void onAnimationStart(Animator animator) {
		final SnackbarContentLayout contentLayout = (SnackbarContentLayout) snackbar.d;
		
		// Alpha is forced to 1 so the 180 ms fade always starts fully opaque.
		contentLayout.j.setAlpha(1f);
		contentLayout.j.animate()
				.alpha(0f)
				.setDuration(180)
				.setStartDelay(0)
				.start();
		
		if (contentLayout.k.getVisibility() == View.VISIBLE) {
			contentLayout.k.setAlpha(1f);
			contentLayout.k.animate()
					.alpha(0f)
					.setDuration(180)
					.setStartDelay(0)
					.start();
		}
	}
	
	@Override
	public void onAnimationEnd(Animator animator) {
		snackbar.d(index);
	}
	
}
