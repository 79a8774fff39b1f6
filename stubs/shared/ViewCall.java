// Stand-in for the Play Games call behind setViewForPopups: the client shows its popups over view.
package shared;

import android.view.View;

import app.task.RemoteCall;
import remote.ServiceClient;
import tasks.TaskSource;

public final class ViewCall implements RemoteCall {

    public final View view;
    public final int kind;

    public ViewCall(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void accept(Object client, Object source) {
        ((ServiceClient) client).displayHelper.view = view;
        ((TaskSource) source).task.setResult(null);
    }
}
