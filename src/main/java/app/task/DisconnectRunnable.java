/*
 * Disconnects the signed-out connection's client with a message made of the client's class name
 * followed by disconnecting because it was signed out; SignOutListener posts it to the manager's
 * handler.
 */
package app.task;

import api.Api;

public final class DisconnectRunnable implements Runnable {

    public final SignOutListener listener;

    public DisconnectRunnable(SignOutListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        Api.Client client = this.listener.connection.client;
        String name = client.getClass().getName();
        StringBuilder sb = new StringBuilder(name.length() + 68);
        sb.append(name);
        sb.append(" disconnecting because it was signed out.");
        client.disconnect(sb.toString());
    }
}
