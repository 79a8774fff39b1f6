/*
 * Plain holder pairing a DialogOwner with a Dialog; neither field is checked for null.
 */
package app.task;

import android.app.Dialog;

public final class DialogHolder {

    public final DialogOwner owner;

    public final Dialog dialog;

    public DialogHolder(DialogOwner owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
}
