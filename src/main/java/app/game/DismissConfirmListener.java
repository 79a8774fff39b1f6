/*
 * Cancels whichever dialog was clicked and keeps no state, so every caller can share INSTANCE.
 */
package app.game;

import android.content.DialogInterface;

public final class DismissConfirmListener implements DialogInterface.OnClickListener {
    public static final DismissConfirmListener INSTANCE = new DismissConfirmListener();

    @Override public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
