package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Fades the snackbar message, and the action when visible, in from transparent while the show
 * animation runs. When that animation ends, show() restarts the snackbar's timeout.
 */
public class SnackbarShowListener extends AnimatorListenerAdapter {
	
	public final BaseTransientBottomBar snackbar;
	
	public SnackbarShowListener(BaseTransientBottomBar snackbar) {
		this.snackbar = snackbar;
	}
	
	@Override
	public void onAnimationStart(Animator animator) {
		final SnackbarContentLayout contentLayout = (SnackbarContentLayout) ((android.view.ViewGroup) snackbar.getView()).getChildAt(0);
		
		// Alpha is set to 0 first so the fade starts transparent. The 70 ms delay plus 180 ms
		// duration finishes 250 ms after start.
		contentLayout.getMessageView().setAlpha(0f);
		contentLayout.getMessageView().animate()
				.alpha(1f)
				.setDuration(180)
				.setStartDelay(70)
				.start();
		
		// A hidden action is left untouched.
		if (contentLayout.getActionView().getVisibility() == View.VISIBLE) {
			contentLayout.getActionView().setAlpha(0f);
			contentLayout.getActionView().animate()
					.alpha(1f)
					.setDuration(180)
					.setStartDelay(70)
					.start();
		}
	}
	
	@Override
	public void onAnimationEnd(Animator animator) {
		snackbar.show();
	}
	
}
