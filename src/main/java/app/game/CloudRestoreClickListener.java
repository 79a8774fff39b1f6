/*
 * One object serves as both the settings entry's click listener and the dialog's yes button, so
 * the prompt and the restore share one fragment. The restore opens the named snapshot, creating it
 * if it is missing, with conflict policy 3. Both the success and failure callbacks run on the main
 * thread. After the database is overwritten, the main screen is flagged and refreshed, so it reads
 * the new rows instead of keeping the old levels in memory.
 */
package app.game;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.google.android.gms.tasks.TaskExecutors;

import java.io.IOException;
import java.nio.file.Files;

import m.green.fliptiles.MainActivity;
import m.green.fliptiles.MyApplication;
import m.green.fliptiles.R;
import m.green.fliptiles.SettingsFragment;

/**
 * Asks before the cloud save replaces the progress; yes opens the snapshot, writes its bytes over
 * the progress database and has the levels read again. An empty snapshot holds no save.
 */
public final class CloudRestoreClickListener implements Preference.OnPreferenceClickListener, DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    public CloudRestoreClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        builder.setTitle(R.string.msg_cloud_restore);
        builder.setPositiveButton(R.string.yes, this);
        builder.setNegativeButton(R.string.no, DismissPromptListener.INSTANCE);
        builder.show();
        return false;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        MyApplication app = fragment.app;
        // Without a snapshots client the yes button does nothing and shows no message.
        if (app.snapshotsClient == null) {
            return;
        }
        // One failure listener reports both a failed open and a read or write error inside the
        // success path, so every failure shows the same way.
        CloudRestoreFailureListener failureListener = new CloudRestoreFailureListener(fragment.activity);
        app.snapshotsClient.open(app.SnapshotName, true, 3)
                .addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener)
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, result -> {
                    try {
                        byte[] bytes = result.getData().readFully();
                        // An empty snapshot becomes a failure rather than writing zero bytes over
                        // the database.
                        if (bytes.length == 0) {
                            throw new IOException("no cloud save");
                        }
                        // The snapshot bytes replace the whole database file named fliptiles, not
                        // single rows.
                        Files.write(fragment.activity.getDatabasePath("fliptiles").toPath(), bytes);
                    } catch (IOException e) {
                        failureListener.onFailure(e);
                        // On failure the refresh and toast are skipped, and the levels keep their
                        // current state.
                        return;
                    }
                    // The flag must be set before refreshAll; otherwise refreshAll only redraws
                    // the tabs and does not reload the saved levels.
                    MainActivity.settingsChanged = true;
                    MainActivity.refreshAll();
                    Toast.makeText(fragment.activity, R.string.msg_cloud_restore_completed, Toast.LENGTH_SHORT).show();
                });
    }
}
