// Stand-in for an R8-merged play-services wrapper: hands a call on to the wrapped remote call.
package shared;

import android.os.RemoteException;

import app.task.RemoteCall;

public class RemoteCallForwarder implements RemoteCall {

    public final RemoteCall method;
    public final int kind;

    public RemoteCallForwarder(RemoteCall method, int kind) {
        this.method = method;
        this.kind = kind;
    }

    @Override
    public final void accept(Object client, Object source) throws RemoteException {
        method.accept(client, source);
    }
}
