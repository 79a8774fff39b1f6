/*
 * Builds a mailto intent from a settings entry. The address comes from a string resource appended
 * after "mailto:", and the subject comes from the app name resource.
 */
package app.game;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import m.green.fliptiles.R;
import m.green.fliptiles.SettingsFragment;

/**
 * Opens a mail to the maker with the app's name as subject.
 */
public final class SendClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public SendClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // ACTION_SENDTO with a mailto URI offers only apps that handle mail addresses.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + fragment.getString(R.string.feedback_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.app_name));
        fragment.startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }
}
