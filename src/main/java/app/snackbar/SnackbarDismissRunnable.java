package app.snackbar;

/**
 * Posted task that, when run, passes the fixed value 3 to owner.a.d.
 */
public class SnackbarDismissRunnable implements Runnable {
	
	public final com.google.android.material.snackbar.e_2 owner;
	
	public SnackbarDismissRunnable(com.google.android.material.snackbar.e_2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.a.d(3);
	}
}
