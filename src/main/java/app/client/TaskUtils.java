/*
 * Builds a TaskApiMethod that wraps a RemoteCall in a RemoteCallRelay and returns it unscheduled,
 * unlike ClientWrapper.runTask, which schedules at once.
 */
package app.client;

import app.task.RemoteCall;
import app.task.TaskApiMethod;
import remote.ServiceClient;
import shared.RemoteCallRelay;
import tasks.TaskSource;

public final class TaskUtils {
    public static <ResultT> TaskApiMethod<ServiceClient, ResultT> createTask(RemoteCall<ServiceClient, TaskSource<ResultT>> method) {
        TaskApiMethod.Builder builder = new TaskApiMethod.Builder<>();
        builder.call = new RemoteCallRelay(method, 4);
        return builder.build();
    }
}
