/*
 * Cancels the clicked dialog; with no fields, one shared INSTANCE can be handed to any dialog
 * builder.
 */
package app.game;

import android.content.DialogInterface;

public final class DismissHelpListener implements DialogInterface.OnClickListener {
    public static final DismissHelpListener INSTANCE = new DismissHelpListener();

    @Override public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
