/*
 * Cancels whichever dialog's button was pressed; stateless, so the single INSTANCE can be shared
 * freely.
 */
package app.game;

import android.content.DialogInterface;

public final class DismissNoticeListener implements DialogInterface.OnClickListener {
    public static final DismissNoticeListener INSTANCE = new DismissNoticeListener();

    @Override public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
