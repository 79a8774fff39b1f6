/*
 * Removes a listener by key from an ApiConnection's listener map and reports the outcome through a
 * Boolean task. When no listener is stored under the key, execute completes the task with false,
 * shouldAutoResolve returns false and getRequiredFeatures returns null. trackResult records
 * nothing.
 */
package app.task;

import base.ApiFeature;
import tasks.BackingTask;
import tasks.TaskSource;

public final class ListenerRemovalCall extends TaskSourceApiCall<Boolean> {

    public final ListenerKey<?> listenerKey;

    public ListenerRemovalCall(ListenerKey<?> listenerKey, TaskSource<Boolean> taskSource) {
        super(4, taskSource);
        this.listenerKey = listenerKey;
    }

    @Override
    public final void trackResult(ResultTracker tracker, boolean flag) {
    }

    @Override
    public final boolean shouldAutoResolve(ApiConnection<?> connection) {
        if (connection.listeners.get(this.listenerKey) != null) {
            throw null;
        }
        return false;
    }

    @Override
    public final ApiFeature[] getRequiredFeatures(ApiConnection<?> connection) {
        if (connection.listeners.get(this.listenerKey) != null) {
            throw null;
        }
        return null;
    }

    @Override
    public final void execute(ApiConnection<?> connection) {
        if (connection.listeners.remove(this.listenerKey) != null) {
            throw null;
        }
        TaskSource<Boolean> source = this.taskSource;
        Boolean result = Boolean.FALSE;
        BackingTask<Boolean> task = source.task;
        // Completion happens under the task's lock and is skipped if the task is already complete,
        // so an earlier result stands; listeners are flushed only after the lock is released.
        synchronized (task.lock) {
            if (task.complete) {
                return;
            }
            task.complete = true;
            task.result = result;
        }
        task.listeners.flush(task);
    }
}
