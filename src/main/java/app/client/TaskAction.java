/*
 * Makes no remote call: it writes its gravity into the connected ServiceClient's display
 * parameters and then completes the task source with a null result.
 */
package app.client;

import app.task.RemoteCall;
import remote.ServiceClient;
import tasks.TaskSource;

public final class TaskAction implements RemoteCall {

    public final int gravity;

    public TaskAction(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public final void accept(Object client, Object source) {
        ServiceClient serviceClient = (ServiceClient) client;
        TaskSource taskSource = (TaskSource) source;
        serviceClient.displayHelper.params.gravity = gravity;
        taskSource.task.setResult(null);
    }
}
