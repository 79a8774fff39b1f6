/*
 * Holds app-wide sign-in state for the game services together with the player's progress stats.
 * updateStats fills the stats by scanning MainActivity.levels, and submitAchievementsAndScore
 * pushes them as achievement steps, unlocks and a leaderboard score. onSignedIn builds the four
 * service clients from one account, loads the player, submits progress and then runs any
 * achievement or leaderboard load flagged as pending. signOut drops the clients and player
 * details. The load and submit methods do nothing until onSignedIn has created the clients,
 * because each one checks its client for null.
 */
package m.green.fliptiles;

import app.client.AuthClient;
import app.client.SignInClient;
import app.client.CurrentPlayerCall;
import app.client.SnapshotsClient;

import api.ApiClientBase;
import app.client.AchievementsClient;
import app.client.IntentRequestAction;
import app.client.TaskUtils;
import app.client.TimestampAction;
import app.task.TaskApiMethod;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import game.AchievementsLoadListener;
import app.game.CloudBackupFailureListener;
import game.LeaderboardScoreListener;
import app.game.GameState;
import game.PlayerInfoListener;
import game.SnapshotLoadListener;

import service.ServiceApi;
import service.AuthService;
import service.SignInService;
import service.Snapshot;

import shared.RemoteCallForwarder;

public class MyApplication extends Application {

    public SignInService playersClient;

    public AchievementsClient achievementsClient;

    public AuthService leaderboardsClient;
    public GoogleSignInClient signInClient;
    public SnapshotsClient snapshotsClient = null;

    /**
     * When a flag is true, onSignedIn runs the matching load and clears the flag. signOut clears
     * both flags.
     */
    public boolean pendingAchievementSync = false;
    public boolean pendingLeaderboardSync = false;
    /**
     * Set to the unknown string resource at startup and again on sign out.
     */
    public String presentName = "";
    public Uri presentPhotoUri = null;
    public ImageView presentPhotoView = null;

    /**
     * LevelStats contains the user achievements for the purpose of calculating achievement updates
     */
    public static class LevelStats {
        /**
         * updateStats only ever sets these booleans to true, never back to false, while it
         * overwrites the counts on every call.
         */
        public boolean anyCompleted = false;
        public boolean anyRandomCompleted = false;
        public boolean linesMastered = false;
        public int linesCount = 0;
        public boolean crossMastered = false;
        public int crossCount = 0;
        public boolean xcrossMastered = false;
        public int xcrossCount = 0;
        public boolean squareMastered = false;
        public int squareCount = 0;
        public boolean championMastered = false;
        public int solvedCount = 0;
        public int totalStars = 0;
    };

    /**
     * There is one shared instance. updateStats refreshes it in place, and
     * submitAchievementsAndScore reads it.
     */
    public final LevelStats stats = new LevelStats();

    /**
     * Recounts completed levels across all four groups of MainActivity.levels. Completions are
     * tallied by each level's type field, not by the group the level sits in, and a type outside
     * 1..4 counts only toward the total. For example, 30 completed type-1 levels set
     * linesMastered, and 120 completions in all set championMastered.
     */
    public void updateStats() {

        int totalComplete = 0;
        int randomComplete = 0;

        int lines = 0;
        int cross = 0;
        int xcross = 0;
        int square = 0;

        for (int i = 0; i < 4; ++i) {

            int levelsComplete = 0;
            int random = 0;

            for (GameState l : MainActivity.levels[i]
            ) {
                if (l.complete) {
                    switch (l.type) {
                        case 1:
                            ++lines;
                            break;
                        case 2:
                            ++cross;
                            break;
                        case 3:
                            ++xcross;
                            break;
                        case 4:
                            ++square;
                            break;
                        default:
                            break;
                    }

                    ++levelsComplete;

                    // A completed level numbered 10, 20 or 30 counts toward randomComplete, and
                    // any such level sets anyRandomCompleted.
                    if (l.num == 10 | l.num == 20 | l.num == 30) {
                        ++random;
                    }
                }
            }

            // Per-group tallies are summed here, so the totals span all four groups.
            totalComplete += levelsComplete;
            randomComplete += random;

        }

        if (totalComplete > 0) {
            stats.anyCompleted = true;
        }

        if (randomComplete > 0) {
            stats.anyRandomCompleted = true;
        }

        stats.linesCount = lines;
        stats.crossCount = cross;
        stats.xcrossCount = xcross;
        stats.squareCount = square;

        stats.solvedCount = totalComplete;

        // A type counts as mastered at exactly 30 completions.
        if (lines == 30) {
            stats.linesMastered = true;
        }

        if (cross == 30) {
            stats.crossMastered = true;
        }

        if (xcross == 30) {
            stats.xcrossMastered = true;
        }

        if (square == 30) {
            stats.squareMastered = true;
        }

        // 120 is the four per-type thresholds of 30 added together.
        if (totalComplete == 120) {
            stats.championMastered = true;
        }

        // The leaderboard score is the same number as solvedCount.
        stats.totalStars = totalComplete;

    }

    // Savegame
    public String SnapshotName = "default";
    public ProgressDialog progressDialog = null;

    /**
     * onCreate adds this to the games sign-in options so the account also grants Drive app data
     * access.
     */
    public static final Scope DRIVE_APPDATA_SCOPE = new Scope("https://www.googleapis.com/auth/drive.appdata");

    /**
     * Does nothing until onSignedIn has created snapshotsClient. It opens the snapshot named
     * SnapshotName and reports a failure on the main thread through CloudBackupFailureListener.
     * Completion, whether successful or not, goes to SnapshotLoadListener with the refresh flag
     * and the fragment.
     */
    public void loadSnapshot(Context context, boolean refresh, SettingsFragment fragment) {
        if (snapshotsClient != null) {
            Task<SnapshotsClient.DataOrConflict<Snapshot>> task =
                    snapshotsClient.open(SnapshotName, true, -1);
                    CloudBackupFailureListener failureListener = new CloudBackupFailureListener(context);
                    task.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);
                    task.addOnCompleteListener(new SnapshotLoadListener(this, context, fragment, refresh));

        }
    }

    /**
     * The account must not be null, or the precondition check throws. Every client is built from
     * options for this same account, and all of them exist before submitAchievementsAndScore and
     * the pending loads run, since those return early on a null client.
     */
    public void onSignedIn(Context context, GoogleSignInAccount signedInAccount) {
        Preconditions.checkNotNull(signedInAccount, "GoogleSignInAccount must not be null");

        achievementsClient = new AchievementsClient(this, ServiceApi.optionsFor(signedInAccount));

        leaderboardsClient = new AuthClient(this, ServiceApi.optionsFor(signedInAccount));

        playersClient = new SignInClient(this, ServiceApi.optionsFor(signedInAccount));

        snapshotsClient =
                        new SnapshotsClient(this, ServiceApi.optionsFor(signedInAccount));

        // Load the current player
        ((SignInClient)playersClient).scheduleTask(0, TaskUtils.createTask(CurrentPlayerCall.INSTANCE)).addOnCompleteListener(new PlayerInfoListener(this, context));

        submitAchievementsAndScore();

        // A flagged load runs once here. Clearing the flag first stops it from running again on a
        // later sign-in.
        if (pendingAchievementSync) {
            pendingAchievementSync = false;
            loadAchievements(context);
        }

        if (pendingLeaderboardSync) {
            pendingLeaderboardSync = false;
            loadLeaderboardScore(context);
        }
    }

    /**
     * Sends progress only when an account is signed in and achievementsClient exists. Incremental
     * achievements get the current counts as steps, while each one-off achievement is unlocked
     * only when its flag is set. For example, a squareCount of 12 sets 12 steps but unlocks
     * nothing.
     */
    public void submitAchievementsAndScore() {

        if (signedIn() && achievementsClient != null) {
            // Incremental achievements
            achievementsClient.setSteps(getString(R.string.achievement_champion), stats.solvedCount);
            achievementsClient.setSteps(getString(R.string.achievement_square), stats.squareCount);
            achievementsClient.setSteps(getString(R.string.achievement_xcross), stats.xcrossCount);
            achievementsClient.setSteps(getString(R.string.achievement_lines), stats.linesCount);
            achievementsClient.setSteps(getString(R.string.achievement_cross), stats.crossCount);

            // Normal achievements
            if (stats.championMastered) {
                achievementsClient.unlock(getString(R.string.achievement_champion));
            }
            if (stats.squareMastered) {
                achievementsClient.unlock(getString(R.string.achievement_square));
            }
            if (stats.xcrossMastered) {
                achievementsClient.unlock(getString(R.string.achievement_xcross));
            }
            if (stats.crossMastered) {
                achievementsClient.unlock(getString(R.string.achievement_cross));
            }
            if (stats.linesMastered) {
                achievementsClient.unlock(getString(R.string.achievement_lines));
            }
            if (stats.anyRandomCompleted) {
                achievementsClient.unlock(getString(R.string.achievement_random));
            }
            if (stats.anyCompleted) {
                achievementsClient.unlock(getString(R.string.achievement_beginner));
            }

        }

        // The score is submitted only once at least one level is complete.
        if (signedIn() && achievementsClient != null) {
            if (stats.totalStars > 0) {
                // Submit highscore
                ((AuthClient) leaderboardsClient).runTask(new TimestampAction(getString(R.string.leaderboard_stars), stats.totalStars));
            }
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Starts from the games sign-in defaults and then adds the Drive app data scope.
        GoogleSignInOptions signInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;

        signInOptions = new GoogleSignInOptions.Builder(signInOptions).requestScopes(DRIVE_APPDATA_SCOPE).build();

        signInClient = GoogleSignIn.getClient(this, signInOptions);


        presentName = getResources().getString(R.string.unknown);
    }

    /**
     * Checks the stored last signed-in account, not the client fields, so it can be true before
     * onSignedIn has built the clients. The methods here therefore also check their client for
     * null.
     */
    public boolean signedIn() {
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    /**
     * Clears only the clients and player details; signInClient and stats stay as they are. After
     * this, every load and submit method returns without doing anything.
     */
    public void signOut() {
        achievementsClient = null;
        leaderboardsClient = null;
        playersClient = null;
        snapshotsClient = null;
        presentName = getResources().getString(R.string.unknown);

        presentPhotoUri = null;
        presentPhotoView = null;

        pendingAchievementSync = false;
        pendingLeaderboardSync = false;
    }

    public void signIn(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;

        final int RC_SIGN_IN = 9001;
        // The sign-in result comes back to that activity's onActivityResult with request code
        // 9001.
        activity.startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Only a successful task reaches AchievementsLoadListener, which runs on the main thread;
     * nothing here handles failure.
     */
    public void loadAchievements(Context context){
        if (achievementsClient != null) {

            if (signedIn()) {
                Task task =
                        achievementsClient.scheduleTask(0, TaskUtils.createTask(AchievementsClient.ACHIEVEMENTS_SCREEN));
                AchievementsLoadListener listener = new AchievementsLoadListener(this, context);
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
            }

        }
    }

    /**
     * Builds a request for the stars leaderboard and passes only a successful result to
     * LeaderboardScoreListener on the main thread.
     */
    public void loadLeaderboardScore(Context context){
        if (leaderboardsClient != null) {

            if (signedIn()) {
                String leaderboardId = getString(R.string.leaderboard_stars);
                ApiClientBase client = (AuthClient) leaderboardsClient;
                IntentRequestAction request = new IntentRequestAction(leaderboardId, -1, -1);
                TaskApiMethod.Builder builder = new TaskApiMethod.Builder<>();
                builder.call = new RemoteCallForwarder(request, 7);
                Task result = client.scheduleTask(0, builder.build());
                LeaderboardScoreListener listener = new LeaderboardScoreListener(this, context);
                result.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
            }

        }
    }

}
