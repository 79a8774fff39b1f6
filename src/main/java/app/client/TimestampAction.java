package app.client;

import android.os.RemoteException;

import java.util.Objects;

import app.task.RemoteCall;
import remote.RemoteService;
import remote.ServiceClient;
import support.RemoteClientBase;
import tasks.TaskSource;

/**
 * Submits key and timestamp to the remote service.
 */
public final class TimestampAction implements RemoteCall {

    public final String key;

    public final long timestamp;

    public TimestampAction(String key, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
    }

    @Override
    public final void accept(Object client, Object source) throws RemoteException {
        String key = this.key;
        long timestamp = this.timestamp;
        RemoteClientBase remoteClient = (ServiceClient) client;
        TaskSource taskSource = (TaskSource) source;
        Objects.requireNonNull(remoteClient);
        // A SecurityException is swallowed. A RemoteException is declared and reaches the caller.
        try {
            ((RemoteService) remoteClient.getService()).submitTimestamp(null, key, timestamp, null);
        } catch (SecurityException e) {
            // Rejected submissions are ignored.
        }
    }
}
