/*
 * Button handler for the second tiles theme: it closes the dialog, stores 1 under prefTheme in the
 * default shared preferences, and shows the second theme's icon and title on the theme preference.
 */
package app.game;

import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import m.green.fliptiles.R;
import m.green.fliptiles.SettingsFragment;

public final class ThemeTwoClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final Preference themePreference;

    public ThemeTwoClickListener(SettingsFragment fragment, androidx.appcompat.app.AlertDialog dialog, Preference themePreference) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.themePreference = themePreference;
    }

    @Override public final void onClick(View view) {
        dialog.dismiss();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.activity).edit();
        // Stored theme values count from 0, so theme two is 1, between 0 for theme one and 2 for
        // theme three.
        editor.putInt("prefTheme", 1);
        editor.apply();
        themePreference.setIcon(R.drawable.ic_tilestheme2);
        themePreference.setTitle(R.string.pref_tiles_theme2);
    }
}
