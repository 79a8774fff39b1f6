// Stand-in for Play Games' SnapshotsClient (not served): open a saved game and commit it, run
// against the RemoteService.
package app.client;

import android.content.Context;

import remote.ServiceClient;
import service.ServiceApi;
import service.Snapshot;
import tasks.PendingTask;
import tasks.TaskSource;

public final class SnapshotsClient extends ClientWrapper {

    public SnapshotsClient(Context context, ServiceApi.Options options) {
        super(context, options);
    }

    /**
     * With one device there is no conflict to resolve, so the policy changes nothing.
     */
    public PendingTask<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        return runTask((ServiceClient client, TaskSource<DataOrConflict<Snapshot>> source) ->
                source.task.setResult(new DataOrConflict<>(client.getService().openSnapshot(name, createIfNotFound))));
    }

    public PendingTask<Void> commitAndClose(Snapshot snapshot) {
        return runTask((ServiceClient client, TaskSource<Void> source) -> {
            client.getService().commitSnapshot(snapshot);
            source.task.setResult(null);
        });
    }

    public static final class DataOrConflict<T> {
        public final T data;

        public DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }
}
