/*
 * Drives a snackbar's content fade from an outer animator. It reaches the message and action views
 * through the first child of the snackbar's view. It starts their fades when that animator starts
 * and dismisses the snackbar when it ends.
 */
package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * The reverse of SnackbarShowListener. It fades the message, and the action when visible, out with
 * no delay, then dismisses the snackbar when the animation ends.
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
		// The cast assumes the first child of the snackbar view is a SnackbarContentLayout; any
		// other child type throws ClassCastException.
		final SnackbarContentLayout contentLayout = (SnackbarContentLayout) ((android.view.ViewGroup) snackbar.getView()).getChildAt(0);
		
		// Alpha is set to 1 first so each fade starts from fully visible, even if an earlier
		// fade-in had not finished.
		contentLayout.getMessageView().setAlpha(1f);
		contentLayout.getMessageView().animate()
				.alpha(0f)
				.setDuration(180)
				.setStartDelay(0)
				.start();
		
		if (contentLayout.getActionView().getVisibility() == View.VISIBLE) {
			contentLayout.getActionView().setAlpha(1f);
			contentLayout.getActionView().animate()
					.alpha(0f)
					.setDuration(180)
					.setStartDelay(0)
					.start();
		}
	}
	
	@Override
	public void onAnimationEnd(Animator animator) {
		// dismiss runs when the outer animator ends, which can be before or after the 180 ms
		// fades, depending on that animator's duration.
		snackbar.dismiss();
	}
	
}
