/*
 * Stores the sound chosen in the system ringtone picker. On RESULT_OK with data, the picked URI is
 * saved as a string under prefSoundUri in the default shared preferences, and the preference's
 * summary shows the ringtone's title. When the picker returns no URI, as when silent is chosen, an
 * empty string is stored and the summary is cleared.
 */
package app.game;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import m.green.fliptiles.SettingsFragment;

public final class RingtoneResultListener implements ActivityResultCallback {
    public final SettingsFragment fragment;

    public RingtoneResultListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        // Any other result leaves the stored sound unchanged.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent data = activityResult.getData();
            if (data != null) {
                Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                String uriString = "";
                String title;
                if (pickedUri != null) {
                    // getRingtone wraps the URI in a Ringtone so its display title can be read for
                    // the summary.
                    title = RingtoneManager.getRingtone(fragment.requireContext(), pickedUri).getTitle(fragment.requireContext());
                    uriString = pickedUri.toString();
                } else {
                    title = "";
                }
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.activity).edit();
                editor.putString("prefSoundUri", uriString);
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply();
                Preference preference = fragment.findPreference("prefSoundUri");
                // findPreference gives null when the screen has no prefSoundUri preference; the
                // value has already been saved either way.
                if (preference != null) {
                    preference.setSummary(title);
                }
            }
        }
    }
}
