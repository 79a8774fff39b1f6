package app.client;

import app.task.RemoteCall;
import remote.ServiceClient;
import tasks.TaskSource;

public final class TaskAction implements RemoteCall {

    public final int position;

    public TaskAction(int position) {
        this.position = position;
    }

    @Override
    public final void accept(Object client, Object source) {
        int position = this.position;
        ServiceClient serviceClient = (ServiceClient) client;
        TaskSource taskSource = (TaskSource) source;
        serviceClient.displayHelper.params.position = position;
        taskSource.task.setResult(null);
    }
}
