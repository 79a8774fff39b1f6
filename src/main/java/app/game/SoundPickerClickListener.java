/*
 * Reads the stored tap-sound URI and opens the system ringtone picker on notification sounds,
 * offering a silent choice and preselecting the stored sound. The picker starts through the
 * fragment's launcher, so the chosen sound comes back to that launcher's callback, not to this
 * listener.
 */
package app.game;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import m.green.fliptiles.SettingsFragment;

/**
 * Opens the system sound picker on the stored tap sound; RingtoneResultListener takes the choice.
 */
public final class SoundPickerClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public SoundPickerClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // An empty string is the default, used when no sound has been stored yet.
        String current = PreferenceManager.getDefaultSharedPreferences(fragment.activity).getString("prefSoundUri", "");
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        // An empty stored value becomes null, so the picker opens with nothing preselected instead
        // of parsing an empty URI.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, current.isEmpty() ? null : Uri.parse(current));
        fragment.ringtoneLauncher.launch(intent);
        return true;
    }
}
