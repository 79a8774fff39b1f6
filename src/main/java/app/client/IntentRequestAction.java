/*
 * Completes its task in every case: a RemoteException from the service is logged and turns into a
 * null result rather than a failure, so a null intent can mean the call failed.
 */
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
 * Asks the remote service for the intent that opens the leaderboard's screen, and
 * completes the task with it.
 */
public final class IntentRequestAction implements RemoteCall {

    public final String leaderboardId;

    public final int timeSpan;
    public final int collection;

    public IntentRequestAction(String leaderboardId, int timeSpan, int collection) {
        this.leaderboardId = leaderboardId;
        this.timeSpan = timeSpan;
        this.collection = collection;
    }

    @Override
    public final void accept(Object client, Object source) {
        RemoteClientBase remoteClient = (ServiceClient) client;
        TaskSource taskSource = (TaskSource) source;
        // A null client throws NullPointerException here, before the service is contacted.
        Objects.requireNonNull(remoteClient);
        Intent intent;
        try {
            intent = ((RemoteService) remoteClient.getService()).getLeaderboardIntent(leaderboardId, timeSpan, collection);
        } catch (RemoteException e) {
            ServiceClient.logFailure(e);
            intent = null;
        }
        taskSource.task.setResult(intent);
    }
}
