/*
 * Cancels the clicked dialog; stateless, so the one shared INSTANCE can be reused across dialogs.
 */
package app.game;

import android.content.DialogInterface;

public final class DismissTipListener implements DialogInterface.OnClickListener {
    public static final DismissTipListener INSTANCE = new DismissTipListener();

    @Override public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
