/*
 * Cancels whichever dialog sent the click; with no state, one shared INSTANCE can serve all
 * callers.
 */
package app.game;

import android.content.DialogInterface;

public final class DismissWarningListener implements DialogInterface.OnClickListener {
    public static final DismissWarningListener INSTANCE = new DismissWarningListener();

    @Override public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
