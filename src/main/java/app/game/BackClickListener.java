/*
 * Click listener that forwards any click on its view to the activity's onBackPressed, so the view
 * acts like the back key.
 */
package app.game;

import android.view.View;

import m.green.fliptiles.GameActivity;

public final class BackClickListener implements View.OnClickListener {
	
	public final GameActivity activity;
	
	public BackClickListener(GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		
		activity.onBackPressed();
	}
}
