/*
 * Closes the AlertDialog given at construction when the view it is attached to is clicked; which
 * view was clicked is ignored.
 */
package app.game;

import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public DismissDialogClickListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override public final void onClick(View view) {
        dialog.dismiss();
    }
}
