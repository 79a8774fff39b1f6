/*
 * Dialog button handler that starts the Google sign-in screen through the fragment's
 * signInLauncher; the result is delivered to the callback that launcher was registered with.
 */
package app.game;

import android.content.DialogInterface;

import m.green.fliptiles.SettingsFragment;

public final class SignInClickListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    public SignInClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The null argument passes no launch options.
        fragment.signInLauncher.launch(fragment.app.signInClient.getSignInIntent(), null);
    }
}
