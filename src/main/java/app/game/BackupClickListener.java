package app.game;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import m.green.fliptiles.R;
import m.green.fliptiles.SettingsFragment;

/**
 * Dialog button that copies the "fliptiles" database file, byte for byte, to the fragment's backup
 * path.
 */
public final class BackupClickListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;
    public final DatabaseHelper databaseHelper;

    public BackupClickListener(SettingsFragment fragment, DatabaseHelper databaseHelper) {
        this.fragment = fragment;
        this.databaseHelper = databaseHelper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        String backupPath = fragment.backupPath;
        String databasePath = databaseHelper.context.getDatabasePath("fliptiles").toString();
        String message;
        try {
            // Copy the database file to the backup location
            File file = new File(databasePath);
            FileInputStream input = new FileInputStream(file);
            OutputStream output = new FileOutputStream(backupPath);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = input.read(buffer);
                // read returns -1 at end of file, which ends the copy; a non-empty buffer never
                // yields 0.
                if (read <= 0) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            output.flush();
            output.close();
            input.close();
            message = databaseHelper.context.getResources().getString(R.string.msg_backup_completed);
        } catch (Exception e) {
            message = databaseHelper.context.getResources().getString(R.string.msg_backup_error);
        }
        // No snackbar is shown when N is null, but the delayed runnable below still runs.
        View view = fragment.N;
        if (view != null) {
            // 0 is Snackbar.LENGTH_LONG.
            Snackbar.make(view, message, 0).k();
        }
        // Runs 3 seconds later whether the copy succeeded or failed.
        new Handler().postDelayed(fragment.postBackupRunnable, 3000L);
    }
}
