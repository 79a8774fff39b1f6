/*
 * Calls app.signOut whatever the task's outcome, because onComplete runs on success and failure
 * alike and the result is never read.
 */
package app.game;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import m.green.fliptiles.MyApplication;

/**
 * After the sign-out, resets the local account state.
 */
public final class CompletionListener implements OnCompleteListener<Void> {
    public final MyApplication app;

    public CompletionListener(MyApplication app) {
        this.app = app;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        app.signOut();
    }
}
