package app.client;

import android.content.Intent;
import android.os.RemoteException;

import java.util.Objects;

import app.task.RemoteCall;
import remote.RemoteService;
import remote.ServiceClient;
import support.RemoteClientBase;
import tasks.TaskSource;

/**
 * Asks the remote service for a request intent built from the argument and both codes, and
 * completes the task with it.
 */
public final class IntentRequestAction implements RemoteCall {

    public final String argument;

    public final int firstCode;
    public final int secondCode;

    public IntentRequestAction(String argument, int firstCode, int secondCode) {
        this.argument = argument;
        this.firstCode = firstCode;
        this.secondCode = secondCode;
    }

    @Override
    public final void accept(Object client, Object source) {
        String argument = this.argument;
        int firstCode = this.firstCode;
        int secondCode = this.secondCode;
        RemoteClientBase remoteClient = (ServiceClient) client;
        TaskSource taskSource = (TaskSource) source;
        Objects.requireNonNull(remoteClient);
        Intent intent;
        try {
            intent = ((RemoteService) remoteClient.getService()).getRequestIntent(argument, firstCode, secondCode);
        } catch (RemoteException e) {
            ServiceClient.logFailure(e);
            intent = null;
        }
        taskSource.task.setResult(intent);
    }
}
