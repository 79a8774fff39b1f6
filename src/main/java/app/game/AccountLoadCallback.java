/*
 * Handles completion of a player lookup. It first resets the app's stored name and photo URI, then
 * fills them from the returned Player when the task succeeds with a non-null result, and finally
 * updates the "prefAccount" preference. When signed in with a loaded avatar drawable, that
 * drawable becomes the icon; otherwise a default icon is set and a PreferenceIconPoller is started
 * on the preference.
 */
package app.game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.preference.Preference;

import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import service.Player;

import m.green.fliptiles.R;
import m.green.fliptiles.SettingsFragment;

public final class AccountLoadCallback implements OnCompleteListener {

	public final Context context;
	public final SettingsFragment fragment;

	public AccountLoadCallback(SettingsFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public final void onComplete(Task task) {

		// Defaults are set first, so a failed task or a null player leaves the unknown name and no
		// photo URI; presentPhotoView is not reset here, so a view from an earlier call can
		// remain.
		fragment.app.presentName = fragment.getString(R.string.unknown);
		fragment.app.presentPhotoUri = null;
		if (task.isSuccessful()) {
			final Player account = (Player) task.getResult();
			if(account != null) {
				fragment.app.presentName = account.getDisplayName();
				fragment.app.presentPhotoUri = account.getIconImageUri();
				fragment.app.presentPhotoView = new ImageView(context);
				// load the avatar image into the view; must run on the main thread
				ImageManager imageManager = ImageManager.create(context);
				imageManager.loadImage(fragment.app.presentPhotoView, fragment.app.presentPhotoUri);

			}
		}
		Preference pref = fragment.findPreference("prefAccount");
		if (pref != null) {
			boolean isSign = fragment.app.signedIn();
			boolean isDraw = false;
			Drawable dr = null;
			// The summary shows the name only while signed in; signed out, it is cleared to an
			// empty string.
			if (isSign) {
				pref.setSummary(fragment.app.presentName);
				if (fragment.app.presentPhotoView != null) {
					dr = fragment.app.presentPhotoView.getDrawable();
					if (dr != null) {
						isDraw = true;
					}
				}

			} else {
				pref.setSummary("");
			}
			// Right after loadImage the view's drawable may still be null, because images load
			// asynchronously; the fallback icon and poller cover that case as well as the
			// signed-out one.
			if(isDraw) {
				pref.setIcon(dr);
			} else {

				pref.setIcon(R.drawable.ic_play);
				PreferenceIconPoller iconPoller = new PreferenceIconPoller(fragment, 5 * 1000, 1000, pref);
				iconPoller.start();
			}

		}
	}
}
