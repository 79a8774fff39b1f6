/*
 * Runs when a sign-out task ends and resets both the app's account state and the account entry,
 * which goes back to the play icon with an empty summary.
 */
package app.game;

import androidx.preference.Preference;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import m.green.fliptiles.R;
import m.green.fliptiles.SettingsFragment;

/**
 * After the sign-out, resets the local account state and the account entry.
 */
public final class SignOutCompleteListener implements OnCompleteListener<Void> {
    public final SettingsFragment fragment;
    public final Preference preference;

    public SignOutCompleteListener(SettingsFragment fragment, Preference preference) {
        this.fragment = fragment;
        this.preference = preference;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        // The task result is not read, so the local reset also happens when the remote sign-out
        // failed.
        fragment.app.signOut();
        preference.setIcon(R.drawable.ic_play);
        preference.setSummary("");
    }
}
