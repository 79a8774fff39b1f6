package app.snackbar;

/**
 * Posted task that, when run, dismisses owner manually (dismiss event 3).
 */
public class SnackbarDismissRunnable implements Runnable {
	
	public final com.google.android.material.snackbar.BaseTransientBottomBar owner;
	
	public SnackbarDismissRunnable(com.google.android.material.snackbar.BaseTransientBottomBar owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.dismiss();
	}
}
