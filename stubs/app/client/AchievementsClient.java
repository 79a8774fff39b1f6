// Stand-in for Play Games' AchievementsClient (not served): set steps, unlock and the
// achievements screen, each run against the RemoteService.
package app.client;

import android.content.Context;
import android.content.Intent;

import app.task.RemoteCall;
import remote.ServiceClient;
import service.ServiceApi;
import tasks.PendingTask;
import tasks.TaskSource;

public final class AchievementsClient extends ClientWrapper {

    public static final RemoteCall<ServiceClient, TaskSource<Intent>> ACHIEVEMENTS_SCREEN =
            (client, source) -> source.task.setResult(client.getService().getAchievementsIntent());

    public AchievementsClient(Context context, ServiceApi.Options options) {
        super(context, options);
    }

    /**
     * Gives a task that completes with null; Play Games' setSteps returns nothing, and the task
     * from setStepsImmediate holds a Boolean.
     */
    public PendingTask<Void> setSteps(String achievementId, int count) {
        return runTask((ServiceClient client, TaskSource<Void> source) -> {
            client.getService().setSteps(achievementId, count);
            source.task.setResult(null);
        });
    }

    public PendingTask<Void> unlock(String achievementId) {
        return runTask((ServiceClient client, TaskSource<Void> source) -> {
            client.getService().unlock(achievementId);
            source.task.setResult(null);
        });
    }
}
