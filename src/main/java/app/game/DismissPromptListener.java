/*
 * Cancels the dialog that was clicked; it keeps no state, so the shared INSTANCE can serve any
 * dialog.
 */
package app.game;

import android.content.DialogInterface;

public final class DismissPromptListener implements DialogInterface.OnClickListener {
    public static final DismissPromptListener INSTANCE = new DismissPromptListener();

    @Override public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
