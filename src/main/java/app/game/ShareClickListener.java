/*
 * Opens the system share chooser with a plain-text message that has the app name as its subject
 * and the share prompt followed by the store page address as its body.
 */
package app.game;

import android.content.Intent;
import android.view.View;

import m.green.fliptiles.GameActivity;
import m.green.fliptiles.R;

public final class ShareClickListener implements View.OnClickListener {
	
	public final GameActivity activity;
	
	public ShareClickListener(GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
		sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.share_prompt) + "\nhttps://play.google.com/store/apps/details?id=m.green.fliptiles");
		// createChooser shows the app picker on every share instead of using a remembered default
		// app.
		activity.startActivity(Intent.createChooser(sendIntent, activity.getResources().getString(R.string.share)));
	}
}
