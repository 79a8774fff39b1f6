/*
 * Shows a yes/no dialog from a settings entry and passes the same fragment as both constructor
 * arguments of ConfirmSyncClickListener.
 */
package app.game;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import m.green.fliptiles.R;
import m.green.fliptiles.SettingsFragment;

/**
 * Asks before the progress is saved to the cloud; yes starts the backup through
 * ConfirmSyncClickListener.
 */
public final class CloudBackupClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public CloudBackupClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        builder.setTitle(R.string.msg_cloud_backup);
        builder.setPositiveButton(R.string.yes, new ConfirmSyncClickListener(fragment, fragment));
        builder.setNegativeButton(R.string.no, DismissNoticeListener.INSTANCE);
        builder.show();
        // Returning false reports the click as unhandled, so the preference may still take its own
        // default action after the dialog appears.
        return false;
    }
}
