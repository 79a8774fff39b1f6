// Stand-in for play-services-base's RemoteCall: the body of a call against a connected client.
package app.task;

import android.os.RemoteException;

public interface RemoteCall<A, B> {
    void accept(A client, B source) throws RemoteException;
}
