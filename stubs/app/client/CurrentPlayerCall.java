// Stand-in for Play Games' shared call behind PlayersClient.getCurrentPlayer (not served).
package app.client;

import android.os.RemoteException;

import app.task.RemoteCall;
import remote.ServiceClient;
import service.Player;
import tasks.TaskSource;

public final class CurrentPlayerCall implements RemoteCall<ServiceClient, TaskSource<Player>> {

    public static final CurrentPlayerCall INSTANCE = new CurrentPlayerCall();

    @Override
    public void accept(ServiceClient client, TaskSource<Player> source) throws RemoteException {
        source.task.setResult(client.getService().getCurrentPlayer());
    }
}
