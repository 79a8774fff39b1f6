/*
 * Button handler for the third tiles theme: it closes the dialog, stores 2 under prefTheme in the
 * default shared preferences, and shows the third theme's icon and title on the theme preference.
 */
package app.game;

import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import m.green.fliptiles.R;
import m.green.fliptiles.SettingsFragment;

public final class ThemeThreeClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final Preference themePreference;

    public ThemeThreeClickListener(SettingsFragment fragment, androidx.appcompat.app.AlertDialog dialog, Preference themePreference) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.themePreference = themePreference;
    }

    @Override public final void onClick(View view) {
        dialog.dismiss();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.activity).edit();
        // Stored theme values count from 0, so theme three is 2, matching 0 and 1 for the other
        // two.
        editor.putInt("prefTheme", 2);
        editor.apply();
        themePreference.setIcon(R.drawable.ic_tilestheme3);
        themePreference.setTitle(R.string.pref_tiles_theme3);
    }
}
