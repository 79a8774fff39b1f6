/*
 * Cancels the dialog whose button was clicked; holding no state, the shared INSTANCE can serve any
 * dialog.
 */
package app.game;

import android.content.DialogInterface;

public final class DismissAlertListener implements DialogInterface.OnClickListener {
    public static final DismissAlertListener INSTANCE = new DismissAlertListener();

    @Override public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
