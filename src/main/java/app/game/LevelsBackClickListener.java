/*
 * Sends a click on its view to the level screen's onBackPressed, so the button acts like the
 * system back action.
 */
package app.game;

import android.view.View;

import m.green.fliptiles.LevelsActivity;

public final class LevelsBackClickListener implements View.OnClickListener {
    public final LevelsActivity levels;

    public LevelsBackClickListener(LevelsActivity levels) {
        this.levels = levels;
    }

    @Override public final void onClick(View view) {
        levels.onBackPressed();
    }
}
