// Stand-in for play-services-base's listener that drops a finished result from its tracker.
package app.task;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class ResultRemovalListener implements PendingResult.StatusListener {

    public final ResultTracker tracker;
    public final BasePendingResult<?> result;

    public ResultRemovalListener(ResultTracker tracker, BasePendingResult<?> result) {
        this.tracker = tracker;
        this.result = result;
    }

    @Override
    public void onComplete(Status status) {
        tracker.pendingResults.remove(result);
    }
}
