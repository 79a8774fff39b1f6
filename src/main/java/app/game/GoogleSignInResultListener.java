/*
 * Receives the result of the Google sign-in screen and passes the signed-in account to the
 * settings fragment's initCloudServices. A result with no data intent is ignored. When the sign-in
 * task reports an ApiException, the account preference goes back to the play icon with an empty
 * summary and the app signs out.
 */
package app.game;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.preference.Preference;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import m.green.fliptiles.R;
import m.green.fliptiles.SettingsFragment;

public final class GoogleSignInResultListener implements ActivityResultCallback {
    public final SettingsFragment fragment;

    public GoogleSignInResultListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        Intent data = activityResult.getData();
        if (data != null) {
            // getSignedInAccountFromIntent returns a task already completed from the intent, so
            // getResult can be read at once without waiting.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // On success, the account goes to initCloudServices; otherwise the catch resets the
                // state.
                GoogleSignInAccount account = (GoogleSignInAccount) task.getResult(ApiException.class);
                fragment.initCloudServices(fragment.activity, account);
            } catch (ApiException e) {
                // Sign-in failed: reset the account preference
                Preference preference = fragment.findPreference("prefAccount");
                // findPreference gives null when no preference has the key prefAccount; the reset
                // is then skipped, but the sign-out still runs.
                if (preference != null) {
                    preference.setIcon(R.drawable.ic_play);
                    preference.setSummary("");
                }
                fragment.app.signOut();
            }
        }
    }
}
