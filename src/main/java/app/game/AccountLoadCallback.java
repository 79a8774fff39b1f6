package app.game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.preference.Preference;

import com.google.android.gms.common.images.ImageManager;

import m.green.fliptiles.R;
import m.green.fliptiles.SettingsFragment;

/**
 * Handles an account load result. It stores the player name and avatar on app, then updates the
 * prefAccount preference.
 */
public final class AccountLoadCallback implements h4.c_2 {

	public final Context context;
	public final SettingsFragment host;

	public AccountLoadCallback(SettingsFragment host, Context context) {
		this.host = host;
		this.context = context;
	}

	@Override
	public final void c(h4.g_2 task) {
		final SettingsFragment fragment = host;
		final Context context = this.context;

		// Defaults are set first, so a failed task or a null account leaves "unknown" and no
		// avatar.
		fragment.app.playerName = fragment.B().getString(R.string.unknown);
		fragment.app.avatarUri = null;
		if (task.m()) {
			final n3.i_2 account = (n3.i_2) task.j();
			if(account != null) {
				fragment.app.playerName = account.v();
				fragment.app.avatarUri = account.q();
				fragment.app.avatarView = new ImageView(context);
				// load the avatar image into the view; must run on the main thread
				if (ImageManager.j == null) {
					ImageManager.j = new ImageManager(context);
				}
				ImageManager imageManager = ImageManager.j;
				c3.c_2 request = new c3.c_2(fragment.app.avatarView, fragment.app.avatarUri);
				d3.b_2.a("ImageManager.loadImage() must be called in the main thread");
				new com.google.android.gms.common.images.a_2(imageManager, request).run();

			}
		}
		Preference pref = fragment.d("prefAccount");
		if (pref != null) {
			boolean isSign = fragment.app.isSignedIn();
			boolean isDraw = false;
			Drawable dr = null;
			if (isSign) {
				pref.H(fragment.app.playerName);
				if (fragment.app.avatarView != null) {
					// getDrawable stays null until an image has been set on the view.
					dr = fragment.app.avatarView.getDrawable();
					if (dr != null) {
						isDraw = true;
					}
				}

			} else {
				pref.H("");
			}
			// Without a drawable, the icon falls back to ic_play and a PreferenceIconPoller starts
			// with 5000 and 1000.
			if(isDraw) {
				pref.E(dr);
			} else {

				pref.D(R.drawable.ic_play);
				PreferenceIconPoller iconPoller = new PreferenceIconPoller(fragment, 5 * 1000, 1000, pref);
				iconPoller.start();
			}

		}
	}
}
