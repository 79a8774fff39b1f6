// Stand-in for play-services-base's listener that drops a finished task source from its tracker.
package callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.task.ResultTracker;
import tasks.TaskSource;

public final class TaskSourceRemovalListener implements OnCompleteListener {

    public final ResultTracker tracker;
    public final TaskSource<?> source;

    public TaskSourceRemovalListener(ResultTracker tracker, TaskSource<?> source) {
        this.tracker = tracker;
        this.source = source;
    }

    @Override
    public void onComplete(Task task) {
        tracker.taskSources.remove(source);
    }
}
