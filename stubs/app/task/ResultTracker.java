// Stand-in for play-services-base's record of a connection's unfinished results and tasks.
package app.task;

import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import tasks.TaskSource;

public final class ResultTracker {
    public final Map<BasePendingResult<?>, Boolean> pendingResults = Collections.synchronizedMap(new WeakHashMap<>());
    public final Map<TaskSource<?>, Boolean> taskSources = Collections.synchronizedMap(new WeakHashMap<>());
}
