/*
 * Opens a fixed store web address from a settings entry through a view intent.
 */
package app.game;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import m.green.fliptiles.SettingsFragment;

/**
 * Opens the maker's page in the store.
 */
public final class MoreClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public MoreClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=m.green")));
        // Returning true marks the click as handled, so the preference takes no default action of
        // its own.
        return true;
    }
}
