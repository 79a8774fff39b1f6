// Stand-in for play-services-base's per-client connection: runs calls once its client is
// connected, queues them until then, and reconnects when the client's service is found dead.
package app.task;

import android.os.DeadObjectException;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import api.Api;

public final class ApiConnection<O extends Api.Options> {

    public final ApiManager manager;
    public final Api.Client client;
    public final Map<ListenerKey<?>, Object> listeners = new HashMap<>();
    public final ArrayDeque<ApiCall> queue = new ArrayDeque<>();
    public boolean connected;
    public boolean connecting;

    public ApiConnection(ApiManager manager, Api.Client client) {
        this.manager = manager;
        this.client = client;
    }

    public void execute(ApiCall call) {
        if (!connected) {
            queue.add(call);
            connect();
            return;
        }
        try {
            call.run(this);
        } catch (DeadObjectException e) {
            queue.addFirst(call);
            manager.handler.post(new FocusChangeRunnable(this, 1, 0));
        }
    }

    public void handleConnected() {
        connecting = false;
        connected = true;
        while (connected && !queue.isEmpty()) {
            execute(queue.poll());
        }
    }

    public void handleSuspended(int cause) {
        connected = false;
        connect();
    }

    private void connect() {
        if (!connecting) {
            connecting = true;
            client.connect();
            manager.handler.post(new DispatchRunnable(this, 0));
        }
    }
}
