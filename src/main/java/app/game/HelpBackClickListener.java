/*
 * Passes a click on its view to the help screen's onBackPressed, so the button behaves like the
 * system back action.
 */
package app.game;

import android.view.View;

import m.green.fliptiles.HelpActivity;

public final class HelpBackClickListener implements View.OnClickListener {
    public final HelpActivity help;

    public HelpBackClickListener(HelpActivity help) {
        this.help = help;
    }

    @Override public final void onClick(View view) {
        help.onBackPressed();
    }
}
