/*
 * When playback finishes, it stops and releases the player and clears the activity's player field,
 * so the released player is not used again.
 */
package app.game;

import android.media.MediaPlayer;

import m.green.fliptiles.GameActivity;

public final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
	
	public final GameActivity activity;
	
	public SoundCompletionListener(GameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		
		mp.stop();
		mp.release();
		activity.player = null;
	}
}
