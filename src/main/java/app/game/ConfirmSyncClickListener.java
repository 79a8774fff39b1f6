package app.game;

import android.content.DialogInterface;

import m.green.fliptiles.SettingsFragment;

/**
 * Confirms the prompt by starting the cloud backup, loadSnapshot, with the fragment's activity,
 * false and the target fragment.
 */
public final class ConfirmSyncClickListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;
    public final SettingsFragment target;

    public ConfirmSyncClickListener(SettingsFragment fragment, SettingsFragment target) {
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        fragment.app.loadSnapshot(fragment.activity, false, target);
    }
}
