package game;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.nio.file.Files;

import app.client.SnapshotsClient;
import app.game.CloudBackupErrorListener;
import app.game.CloudBackupResultListener;
import m.green.fliptiles.MyApplication;
import m.green.fliptiles.SettingsFragment;
import service.Snapshot;

/**
 * Writes the progress database into the opened snapshot and commits it. refresh marks the
 * automatic backup, which shows no toast on success.
 */
public final class SnapshotLoadListener implements OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>> {
    public final MyApplication app;
    public final Context context;
    public final SettingsFragment fragment;
    public final boolean refresh;

    public SnapshotLoadListener(MyApplication app, Context context, SettingsFragment fragment, boolean refresh) {
        this.app = app;
        this.context = context;
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public final void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
        // A failed open is reported by the failure listener that loadSnapshot added.
        if (!task.isSuccessful() || app.snapshotsClient == null) {
            return;
        }
        Snapshot snapshot = task.getResult().getData();
        try {
            snapshot.writeBytes(Files.readAllBytes(context.getDatabasePath("fliptiles").toPath()));
        } catch (IOException e) {
            new CloudBackupErrorListener(context).onFailure(e);
            return;
        }
        app.snapshotsClient.commitAndClose(snapshot).addOnCompleteListener(new CloudBackupResultListener(fragment, refresh, context));
    }
}
