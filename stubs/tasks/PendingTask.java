// Stand-in for play-services-tasks' Task as the first commit names it: a real Task, so the app's
// listeners serve these and the library's own tasks alike.
package tasks;

import com.google.android.gms.tasks.Task;

public abstract class PendingTask<T> extends Task<T> {
}
