/*
 * Cancels the dialog that delivered the click; the stateless shared INSTANCE can be reused by any
 * dialog.
 */
package app.game;

import android.content.DialogInterface;

public final class DismissInfoListener implements DialogInterface.OnClickListener {
    public static final DismissInfoListener INSTANCE = new DismissInfoListener();

    @Override public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
