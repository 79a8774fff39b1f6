/*
 * Backs up the game database by copying its file to the fragment's backup path. The instance
 * registered as the preference click handler only shows a yes/no prompt. Its yes button gets a
 * second instance that holds a GameDatabase, and that instance's onClick does the copy, shows the
 * outcome in a snackbar and three seconds later posts the fragment's backupDateUpdater.
 */
package app.game;

import android.content.DialogInterface;
import android.os.Handler;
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

public final class BackupClickListener implements DialogInterface.OnClickListener, Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;
    /**
     * Null in the instance made for the preference; onClick reads its context, so only an instance
     * built with a database may serve as a dialog button.
     */
    public final GameDatabase databaseHelper;

    public BackupClickListener(SettingsFragment fragment, GameDatabase databaseHelper) {
        this.fragment = fragment;
        this.databaseHelper = databaseHelper;
    }

    /**
     * The preference click asks first; the yes button is a BackupClickListener with the progress database.
     */
    public BackupClickListener(SettingsFragment fragment) {
        this(fragment, null);
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        builder.setTitle(R.string.msg_backup);
        // The database object is created when the prompt is built, so its context is ready before
        // yes is pressed; no cancels through the shared dismiss handler.
        builder.setPositiveButton(R.string.yes, new BackupClickListener(fragment, new GameDatabase(fragment.activity)));
        builder.setNegativeButton(R.string.no, DismissTipListener.INSTANCE);
        builder.show();
        // Returning false reports the click as not handled, so the preference's own default click
        // behavior still runs.
        return false;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        String backupPath = fragment.backupFile;
        // Resolves the file of the database named fliptiles in the app's private database folder
        // through the helper's context.
        String databasePath = databaseHelper.context.getDatabasePath("fliptiles").toString();
        String message;
        // Copy the database file to the backup location, whose folder may not exist yet; both
        // files are closed however the copy ends
        new File(fragment.storageDir).mkdirs();
        File file = new File(databasePath);
        try (FileInputStream input = new FileInputStream(file);
             OutputStream output = new FileOutputStream(backupPath)) {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = input.read(buffer);
                // read returns -1 at end of file; a 2500-byte file copies as 1024, 1024 and 452
                // bytes, and each write uses only the count read, so the last chunk is not padded.
                if (read <= 0) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            output.flush();
            message = databaseHelper.context.getResources().getString(R.string.msg_backup_completed);
        } catch (Exception e) {
            // Any exception, such as a missing database file or an unwritable backup folder,
            // switches to the error message.
            message = databaseHelper.context.getResources().getString(R.string.msg_backup_error);
        }
        // No snackbar is shown when getView() is null, but the delayed runnable below still runs.
        View view = fragment.getView();
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
        // The Handler uses the looper of the calling thread, and backupDateUpdater runs about 3000
        // ms later whether the copy succeeded or failed.
        new Handler().postDelayed(fragment.backupDateUpdater, 3000L);
    }
}
