// Stand-in for play-services-base's GmsClient: a client that holds its remote service while it is
// connected.
package support;

import android.os.DeadObjectException;
import android.util.Log;

import api.Api;

public abstract class RemoteClientBase<T> implements Api.Client {

    public T service;

    public abstract T createService();

    @Override
    public void connect() {
        service = createService();
    }

    @Override
    public void disconnect(String reason) {
        Log.i("RemoteClientBase", reason);
        service = null;
    }

    /**
     * A disconnected client has no service: the call fails as a dead connection.
     */
    public T getService() throws DeadObjectException {
        T current = service;
        if (current == null) {
            throw new DeadObjectException();
        }
        return current;
    }

    public interface SignOutCallback {
        void onSignedOut();
    }
}
