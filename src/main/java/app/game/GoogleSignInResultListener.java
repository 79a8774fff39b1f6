package app.game;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.preference.Preference;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import m.green.fliptiles.R;
import m.green.fliptiles.SettingsFragment;

/**
 * Handles the sign-in activity result. A result with no data intent is ignored, and the account
 * state stays unchanged.
 */
public final class GoogleSignInResultListener implements ActivityResultCallback {
    public final SettingsFragment fragment;

    public GoogleSignInResultListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        Intent data = activityResult.mData;
        if (data != null) {
            h4.g_2 task = f2.e_2.b(data);
            try {
                // On success, the account goes to onSignedIn; otherwise the catch resets the
                // state.
                GoogleSignInAccount account = (GoogleSignInAccount) task.k(z2.b_2.class);
                fragment.onSignedIn(fragment.context, account);
            } catch (z2.b_2 e) {
                // Sign-in failed: reset the account preference
                Preference preference = fragment.d("prefAccount");
                if (preference != null) {
                    preference.D(R.drawable.ic_play);
                    preference.H("");
                }
                // Runs even when the account preference is not found.
                fragment.app.resetAccount();
            }
        }
    }
}
