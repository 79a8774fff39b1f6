// Stand-in for Play Games' connected client (not served): holds a RemoteService session for its
// account and where popups show.
package remote;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import support.ClientConfig;
import support.RemoteClientBase;

public final class ServiceClient extends RemoteClientBase<RemoteService> {

    public final Context context;
    public final String accountName;
    public final DisplayHelper displayHelper = new DisplayHelper();

    public ServiceClient(Context context, ClientConfig config) {
        this.context = context;
        this.accountName = config.accountName;
    }

    @Override
    public RemoteService createService() {
        return new RemoteService(context, accountName);
    }

    public static void logFailure(RemoteException e) {
        Log.w("ServiceClient", "service died", e);
    }

    public static final class DisplayHelper {
        public final Params params = new Params();
        public View view;
    }

    public static final class Params {
        public int gravity;
    }
}
