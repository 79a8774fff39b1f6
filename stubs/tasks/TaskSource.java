// Stand-in for play-services-tasks' TaskCompletionSource: the side that completes a task.
package tasks;

public final class TaskSource<T> {

    public final BackingTask<T> task = new BackingTask<>();

    public void fail(Exception exception) {
        task.setException(exception);
    }
}
