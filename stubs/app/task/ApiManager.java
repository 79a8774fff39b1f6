// Stand-in for play-services-base's GoogleApiManager: the handler that connections post to, and
// the background state it is told of (message 1).
package app.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class ApiManager implements Handler.Callback {

    private static ApiManager instance;

    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    public boolean background;

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 1) {
            background = (Boolean) message.obj;
            return true;
        }
        return false;
    }
}
