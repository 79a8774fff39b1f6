/*
 * Dialog button handler that acts only when the app reports a signed-in account: it signs out
 * through the app's sign-in client and, when that finishes, runs a CompletionListener built with
 * the app.
 */
package app.game;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import m.green.fliptiles.MainActivity;
import m.green.fliptiles.MyApplication;

public final class AdsPurchaseClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public AdsPurchaseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        MyApplication app = activity.app;
        Context context = activity.context;
        if (app.signedIn()) {
            // The context is cast to Activity so the completion callback is scoped to that
            // activity, and a non-Activity context would throw ClassCastException here.
            app.signInClient.signOut().addOnCompleteListener((Activity) context, new CompletionListener(app));
        }
    }
}
