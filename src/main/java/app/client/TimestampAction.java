/*
 * Gets the connected client's remote service and submits the given leaderboard id and score, with
 * null for the other two arguments. A SecurityException is swallowed, while a RemoteException
 * propagates out of accept.
 */
package app.client;

import android.os.RemoteException;

import java.util.Objects;

import app.task.RemoteCall;
import remote.RemoteService;
import remote.ServiceClient;
import support.RemoteClientBase;
import tasks.TaskSource;

/**
 * Submits a leaderboard score to the remote service.
 */
public final class TimestampAction implements RemoteCall {

    public final String leaderboardId;

    public final long score;

    public TimestampAction(String leaderboardId, long score) {
        this.leaderboardId = leaderboardId;
        this.score = score;
    }

    @Override
    public final void accept(Object client, Object source) throws RemoteException {
        RemoteClientBase remoteClient = (ServiceClient) client;
        TaskSource taskSource = (TaskSource) source;
        // A null client throws NullPointerException before the service is contacted.
        Objects.requireNonNull(remoteClient);
        try {
            ((RemoteService) remoteClient.getService()).submitScore(null, leaderboardId, score, null);
        } catch (SecurityException e) {
            // Rejected submissions are ignored.
        }
    }
}
