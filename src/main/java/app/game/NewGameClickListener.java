/*
 * Dialog button handler that closes the dialog, restarts the level, calls refreshTiles with true,
 * -1 and -1, and clears the solved flag.
 */
package app.game;

import android.view.View;

import m.green.fliptiles.GameActivity;

public final class NewGameClickListener implements View.OnClickListener {
	
	public final androidx.appcompat.app.AlertDialog dialog;
	public final GameActivity activity;
	
	public NewGameClickListener(GameActivity activity, androidx.appcompat.app.AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		
		dialog.dismiss();
		activity.restartLevel();
		activity.refreshTiles(true, -1, -1);
		// levelSolved is cleared last, after the level has been restarted and the tiles refreshed.
		activity.levelSolved = false;
	}
}
