/*
 * Hosts the settings preferences under a toolbar, placing a SettingsFragment in
 * settings_container. When a Google account is already signed in, it points that account's
 * activity client popups at this screen. Tapping a nested preference screen calls
 * onPreferenceStartScreen, which shows that screen as a new SettingsFragment on the back stack.
 */
package m.green.fliptiles;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.game.SettingsBackClickListener;

import app.client.ActivityClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import service.ActivityService;
import service.ServiceApi;

public class SettingsActivity extends AppCompatActivity implements  PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        // While this activity is in front, the hardware volume keys change the music stream rather
        // than the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        //add the settings fragment on first creation only
        if (savedInstanceState == null) {
            // On recreation the fragment manager restores the fragment itself; the tag lookup
            // reuses a fragment already registered under that tag.
            androidx.fragment.app.Fragment displayedFragment = getSupportFragmentManager()
                    .findFragmentByTag("my_settings_fragment");
            if (displayedFragment == null) {
                displayedFragment = new SettingsFragment();
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, displayedFragment, "my_settings_fragment")
                    .commit();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.act_settings);
        toolbar.setNavigationOnClickListener(new SettingsBackClickListener(this));

        // Returns null when no account has signed in, and then the popup setup is skipped.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);

        if (account != null) {
            ActivityService gamesClient =
                    ServiceApi.getActivityClient(this, account);

            // Popups attach to the content root and appear at the top centre of the screen.
            View view = findViewById(android.R.id.content);
            ((ActivityClient) gamesClient).setViewForPopups(view);
            ((ActivityClient) gamesClient).setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat caller,
                                           PreferenceScreen pref) {
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        androidx.fragment.app.Fragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        // PreferenceFragmentCompat reads ARG_PREFERENCE_ROOT as the rootKey passed to
        // onCreatePreferences, so the new fragment shows only that screen's subtree.
        args.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, pref.getKey());
        fragment.setArguments(args);
        ft.replace(R.id.settings_container, fragment, pref.getKey());
        // Adding to the back stack under the key lets Back return to the parent screen; returning
        // true tells the preference library the navigation is handled.
        ft.addToBackStack(pref.getKey());
        ft.commit();
        return true;
    }
}
