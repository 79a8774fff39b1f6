// Stand-in for the other R8-merged play-services wrapper: relays a call to the wrapped remote call.
package shared;

import app.task.RemoteCall;

public final class RemoteCallRelay extends RemoteCallForwarder {
    public RemoteCallRelay(RemoteCall method, int kind) {
        super(method, kind);
    }
}
