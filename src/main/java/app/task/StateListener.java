/*
 * Forwards background-state changes to the ApiManager's handler as message 1 carrying the Boolean
 * flag, so each change is handled on the handler's thread in order with its other messages.
 */
package app.task;

import android.os.Handler;

public final class StateListener implements BackgroundMonitor.StateChangeListener {

    public final ApiManager manager;

    public StateListener(ApiManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onStateChanged(boolean background) {
        Handler handler = this.manager.handler;
        handler.sendMessage(handler.obtainMessage(1, Boolean.valueOf(background)));
    }
}
