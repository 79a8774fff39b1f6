/*
 * Sends a click on its view to the settings screen's onBackPressed, so the button acts like the
 * system back action.
 */
package app.game;

import android.view.View;

import m.green.fliptiles.SettingsActivity;

public final class SettingsBackClickListener implements View.OnClickListener {
    public final SettingsActivity settings;

    public SettingsBackClickListener(SettingsActivity settings) {
        this.settings = settings;
    }

    @Override public final void onClick(View view) {
        settings.onBackPressed();
    }
}
