package app.game;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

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
public final class RestoreClickListener implements DialogInterface.OnClickListener, Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;
    public final GameDatabase databaseHelper;

    public RestoreClickListener(SettingsFragment fragment, GameDatabase databaseHelper) {
        this.fragment = fragment;
        this.databaseHelper = databaseHelper;
    }

    /**
     * The preference click asks first; the yes button is a RestoreClickListener with the progress database.
     */
    public RestoreClickListener(SettingsFragment fragment) {
        this(fragment, null);
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        builder.setTitle(R.string.msg_restore);
        builder.setPositiveButton(R.string.yes, new RestoreClickListener(fragment, new GameDatabase(fragment.activity)));
        builder.setNegativeButton(R.string.no, DismissHelpListener.INSTANCE);
        builder.show();
        return false;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        String backupPath = fragment.backupFile;
        String databasePath = databaseHelper.context.getDatabasePath("fliptiles").toString();
        String message;
        // Copy the backup file over the database file
        File file = new File(backupPath);
        // The backup file is opened before the database file, so a missing backup throws
        // before the database is truncated. Both are closed however the copy ends.
        try (FileInputStream input = new FileInputStream(file);
             OutputStream output = new FileOutputStream(databasePath)) {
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
            message = databaseHelper.context.getResources().getString(R.string.msg_restore_completed);
        } catch (Exception e) {
            message = databaseHelper.context.getResources().getString(R.string.msg_restore_error);
        }
        // No snackbar is shown when getView() is null.
        View view = fragment.getView();
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }
}
