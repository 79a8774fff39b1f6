/*
 * Sign-out callback for an ApiConnection: onSignedOut posts a DisconnectRunnable to the manager's
 * handler, so the client disconnects on that handler's thread rather than inside the callback.
 */
package app.task;

import support.RemoteClientBase;

public final class SignOutListener implements RemoteClientBase.SignOutCallback {

    public final ApiConnection<?> connection;

    public SignOutListener(ApiConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void onSignedOut() {
        this.connection.manager.handler.post(new DisconnectRunnable(this));
    }
}
