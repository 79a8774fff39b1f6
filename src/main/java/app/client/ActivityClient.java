package app.client;

import android.app.Activity;
import android.view.View;

import service.ActivityService;
import service.ServiceApi;
import shared.ViewCall;
import tasks.PendingTask;

/**
 * Activity-bound ServiceApi client whose requests run through runTask.
 */
public final class ActivityClient extends ClientWrapper implements ActivityService {
    public ActivityClient(Activity activity, ServiceApi.Options options) {
        super(activity, options);
    }

    /**
     * The task completes with null once TaskAction has stored the gravity on the client.
     */
    public final PendingTask<Void> setGravityForPopups(int gravity) {
        return runTask(new TaskAction(gravity));
    }

    public final PendingTask<Void> setViewForPopups(View view) {
        return runTask(new ViewCall(view, 5));
    }
}
