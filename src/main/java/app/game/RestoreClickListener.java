package app.game;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import m.green.fliptiles.R;
import m.green.fliptiles.SettingsFragment;

/**
 * Dialog button that overwrites the "fliptiles" database file with the file at the backup path.
 * Unlike backup, it schedules no follow-up runnable.
 */
public final class RestoreClickListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;
    public final DatabaseHelper databaseHelper;

    public RestoreClickListener(SettingsFragment fragment, DatabaseHelper databaseHelper) {
        this.fragment = fragment;
        this.databaseHelper = databaseHelper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        String backupPath = fragment.backupPath;
        String databasePath = databaseHelper.context.getDatabasePath("fliptiles").toString();
        String message;
        try {
            // Copy the backup file over the database file
            File file = new File(backupPath);
            // The backup file is opened before the database file, so a missing backup throws
            // before the database is truncated.
            FileInputStream input = new FileInputStream(file);
            OutputStream output = new FileOutputStream(databasePath);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = input.read(buffer);
                // read returns -1 at end of file, which ends the copy.
                if (read <= 0) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            output.flush();
            output.close();
            input.close();
            message = databaseHelper.context.getResources().getString(R.string.msg_restore_completed);
        } catch (Exception e) {
            message = databaseHelper.context.getResources().getString(R.string.msg_restore_error);
        }
        // No snackbar is shown when N is null.
        View view = fragment.N;
        if (view != null) {
            Snackbar.make(view, message, 0).k();
        }
    }
}
