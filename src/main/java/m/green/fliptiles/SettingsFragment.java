/*
 * Builds the settings screens from R.xml.pref and fills them from shared preferences and the
 * application's sign-in state: theme icon and title, sound title, account name and photo, and a
 * click listener for each action. onCreatePreferences also registers the ringtone and sign-in
 * result launchers and derives the local backup path that updateBackupDate checks on every resume.
 * initCloudServices creates the play-services clients on the shared MyApplication once an account
 * is available, and refreshCloudBackupDate uses the snapshots client from there to look up the
 * cloud backup's date. The application object, activity and paths are set in onCreatePreferences,
 * and the other methods rely on them.
 */
package m.green.fliptiles;

import app.client.SignInClient;
import app.client.CurrentPlayerCall;
import app.client.SnapshotsClient;
import app.client.AchievementsClient;
import app.client.AuthClient;
import app.client.TaskUtils;
import service.ServiceApi;
import service.Snapshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import app.game.SoundPreferenceCallback;
import app.game.ThemePickerClickListener;
import app.game.SignInPreferenceClickListener;
import app.game.AccountInfoCallback;
import app.game.AccountLoadCallback;
import app.game.BoardRefreshRunnable;
import app.game.GoogleSignInResultListener;
import app.game.RingtoneResultListener;
import app.game.MoreClickListener;
import app.game.CloudBackupClickListener;
import app.game.SendClickListener;
import app.game.CloudRestoreClickListener;
import app.game.SoundPickerClickListener;
import app.game.BackupClickListener;
import app.game.RestoreClickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Both launchers are registered in onCreatePreferences, which runs during fragment creation,
     * because registerForActivityResult must be called before the fragment is started.
     */
    public androidx.activity.result.ActivityResultLauncher<Intent> ringtoneLauncher;
    public androidx.activity.result.ActivityResultLauncher<Intent> signInLauncher;
    /**
     * Cached in onCreatePreferences; null if the fragment had no activity then, and
     * updateBackupDate checks it before touching the file.
     */
    public FragmentActivity activity;
    public MyApplication app;
    /**
     * Both paths stay empty strings when the EXTERNAL_STORAGE variable is not set.
     */
    public String storageDir;
    public String backupFile;
    public final Runnable backupDateUpdater = new BoardRefreshRunnable(this);

    @Override
    public void onResume() {
        // Runs on first display and again whenever this fragment returns to the front, for example
        // after a nested screen is popped from the back stack.
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            ((Toolbar) activity.findViewById(R.id.toolbar)).setTitle(R.string.act_settings);
        }
        // Re-reading the date here keeps the summary in step with the file's current modification
        // time each time the screen returns.
        updateBackupDate();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        // rootKey is null for the top screen and a preference screen key for nested screens opened
        // by SettingsActivity.onPreferenceStartScreen.
        setPreferencesFromResource(R.xml.pref, rootKey);

        activity = getActivity();
        if (activity != null) {
            app = (MyApplication) activity.getApplication();
        }

        SharedPreferences prefs = null;
        if (activity != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        }

        //update theme picker
        if (prefs != null && activity != null) {

            // Values 0 to 2 choose the theme icon and title; any other value leaves what the XML
            // defines.
            int pref = prefs.getInt("prefTheme", 0);

            Preference prefPack = findPreference("prefTheme");
            if (prefPack != null) {
                switch (pref) {
                    case 0:
                        prefPack.setIcon(R.drawable.ic_tilestheme1);
                        prefPack.setTitle(R.string.pref_tiles_theme1);
                        break;
                    case 1:
                        prefPack.setIcon(R.drawable.ic_tilestheme2);
                        prefPack.setTitle(R.string.pref_tiles_theme2);
                        break;
                    case 2:
                        prefPack.setIcon(R.drawable.ic_tilestheme3);
                        prefPack.setTitle(R.string.pref_tiles_theme3);
                        break;
                    default:
                        break;
                }

                ThemePickerClickListener listener = new ThemePickerClickListener(this, prefPack);
                prefPack.setOnPreferenceClickListener(listener);
            }
        }

        //find selected sound resource
        String soundTitle = "";
        if (activity != null) {
            String soundName = "";
            if (prefs != null) {
                // An empty stored string means no sound has been chosen, so no Uri is parsed.
                soundName = prefs.getString("prefSoundUri", "");
            }
            Uri soundUri = null;
            if (!soundName.isEmpty()) {
                soundUri = Uri.parse(soundName);
            }

            if (soundUri != null) {
                Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), soundUri);
                // A sound that was deleted or cannot be resolved has no ringtone, and keeps the
                // empty title.
                if (ringtone != null) {
                    soundTitle = ringtone.getTitle(getActivity());
                }
            }

            // Falls back to the generic summary when no sound is stored or its title could not be
            // read.
            if (soundTitle.isEmpty()) {
                soundTitle = activity.getResources().getString(R.string.pref_sound_summary);
            }
        }

        // Results from the launched pickers come back to RingtoneResultListener and
        // GoogleSignInResultListener, each holding this fragment.
        ringtoneLauncher =  registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RingtoneResultListener(this));

        signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new GoogleSignInResultListener(this));

        //update sound picker
        PreferenceCancel soundPreference = findPreference("prefSoundUri");
        if (soundPreference != null) {
            soundPreference.setSummary(soundTitle);
            soundPreference.setOnPreferenceClickListener(new SoundPickerClickListener(this));
            // The listener field of this PreferenceCancel is set to a SoundPreferenceCallback
            // bound to this fragment and the preference.
            soundPreference.listener = new SoundPreferenceCallback(this, soundPreference);
        }

        Preference prefAccount = findPreference("prefAccount");
        Preference prefCloudBackup = findPreference("prefCloudBackup");
        Preference prefCloudRestore = findPreference("prefCloudRestore");
        Preference prefCloudBackupDate = findPreference("prefCloudBackupDate");

        Preference prefLocalBackup = findPreference("prefBackup");
        Preference prefLocalRestore = findPreference("prefRestore");
        Preference prefBackupCategory = findPreference("prefBackupCategory");

        // The cloud backup date row and the backup category start hidden; refreshCloudBackupDate
        // hides the date row again before handing it to AccountInfoCallback.
        if (prefCloudBackupDate != null) {
            prefCloudBackupDate.setVisible(false);
        }
        if (prefBackupCategory != null) {
            prefBackupCategory.setVisible(false);
        }

        if (app != null && prefAccount != null) {
            // Signed in: the summary shows presentName and the icon is the photo drawable when a
            // photo view exists, else ic_play. Signed out: ic_play and an empty summary.
            if (app.signedIn()) {
                prefAccount.setSummary(app.presentName);
                if (app.presentPhotoView != null) {
                    prefAccount.setIcon(app.presentPhotoView.getDrawable());
                }
                else {
                    prefAccount.setIcon(R.drawable.ic_play);
                }
            }
            else {
                prefAccount.setIcon(R.drawable.ic_play);
                prefAccount.setSummary("");
            }

            SignInPreferenceClickListener listener = new SignInPreferenceClickListener(this, prefAccount);
            prefAccount.setOnPreferenceClickListener(listener);
        }

        if (prefCloudBackup != null) {
            prefCloudBackup.setOnPreferenceClickListener(new CloudBackupClickListener(this));
        }

        if (prefCloudRestore != null) {
            prefCloudRestore.setOnPreferenceClickListener(new CloudRestoreClickListener(this));
        }

        if (prefLocalBackup != null) {
            prefLocalBackup.setOnPreferenceClickListener(new BackupClickListener(this));
        }

        if (prefLocalRestore != null) {
            prefLocalRestore.setOnPreferenceClickListener(new RestoreClickListener(this));
        }

        storageDir = "";
        backupFile = "";
        // The backup path is EXTERNAL_STORAGE plus m.green/fliptiles, with fliptiles.db inside;
        // for example a value of /sdcard gives /sdcard/m.green/fliptiles/fliptiles.db.
        String externalPath = System.getenv("EXTERNAL_STORAGE");
        if (externalPath != null) {
            File pathFile = new File(externalPath);
            storageDir = pathFile.getAbsolutePath() + File.separator + "m.green" + File.separator + "fliptiles";
            backupFile = storageDir + File.separator + "fliptiles.db";
        }

        Preference prefSend = findPreference("prefSend");
        if (prefSend != null) {
            prefSend.setOnPreferenceClickListener(new SendClickListener(this));
        }

        Preference prefMore = findPreference("prefMore");
        if (prefMore != null) {
            prefMore.setOnPreferenceClickListener(new MoreClickListener(this));
        }

        // Runs after app is set, since it reads app.snapshotsClient.
        refreshCloudBackupDate();
    }

    public final void initCloudServices(Context context, GoogleSignInAccount account) {

        // Throws NullPointerException with this message when account is null, before any client is
        // replaced.
        Preconditions.checkNotNull(account, "GoogleSignInAccount must not be null");
        // All four clients are built from options for the same account and replace any clients
        // already stored on app, which must already have been set by onCreatePreferences.
        app.achievementsClient = new AchievementsClient(context, ServiceApi.optionsFor(account));
        app.leaderboardsClient = new AuthClient(context, ServiceApi.optionsFor(account));
        app.playersClient = new SignInClient(context, ServiceApi.optionsFor(account));
        app.snapshotsClient = new SnapshotsClient(context, ServiceApi.optionsFor(account));

        SignInClient playersClient = (SignInClient) app.playersClient;

        // Schedules the current-player request on the new players client; AccountLoadCallback
        // receives this fragment and the context when the task completes, whether it succeeded or
        // failed.
        playersClient.scheduleTask(0, TaskUtils.createTask(CurrentPlayerCall.INSTANCE)).addOnCompleteListener(new AccountLoadCallback(this, context));

        // Runs right after the clients are stored on app, without waiting for the player request
        // to finish.
        app.submitAchievementsAndScore();
    }

    public void refreshCloudBackupDate() {
        //update cloud backup's last update time
        Preference prefDate = findPreference("prefCloudBackupDate");
        if (prefDate != null) {
            // The row stays hidden when initCloudServices has not yet created a snapshots client.
            prefDate.setVisible(false);

            SnapshotsClient snapshotsClient = app.snapshotsClient;
            if (snapshotsClient != null) {

                Task<SnapshotsClient.DataOrConflict<Snapshot>> task =
                        snapshotsClient.open(app.SnapshotName, true, 3);

                AccountInfoCallback callback = new AccountInfoCallback(prefDate);
                // continueWith on MAIN_THREAD runs AccountInfoCallback on the UI thread, where the
                // date preference may be changed.
                task.continueWith(TaskExecutors.MAIN_THREAD, callback);
            }
        }
    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater,
                                             ViewGroup parent,
                                             Bundle savedInstanceState) {
        RecyclerView recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState);

        Activity activity = getActivity();

        int divider;
        if (activity != null) {
            // A vertical divider is drawn between preference rows; no divider is added when the
            // fragment has no activity.
            divider = DividerItemDecoration.VERTICAL;
            RecyclerView.ItemDecoration itemDecoration
                    = new DividerItemDecoration(activity, divider);
            recyclerView.addItemDecoration(itemDecoration);
        }

        return recyclerView;
    }

    public final void updateBackupDate() {
        //update backup date
        Preference prefDate = findPreference("prefBackupDate");
        if (prefDate != null) {
            // Hidden first, so it is shown only when the activity is set and the backup file
            // exists.
            prefDate.setVisible(false);

            if (activity != null) {
                File file = new File(backupFile);
                if (file.exists()) {

                    // lastModified gives milliseconds since the epoch, formatted as day.month.year
                    // and 24-hour time; Locale.US keeps the digits and separators the same
                    // whatever the device locale.
                    Date date = new Date(file.lastModified());
                    prefDate.setSummary(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.US).format(date));
                    prefDate.setVisible(true);
                }
            }
        }
    }
}
