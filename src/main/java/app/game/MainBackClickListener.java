/*
 * Sends a click on its view to the main activity's onBackPressed, so the button acts like the
 * system back action.
 */
package app.game;

import android.view.View;

import m.green.fliptiles.MainActivity;

public final class MainBackClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainBackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View view) {
        activity.onBackPressed();
    }
}
