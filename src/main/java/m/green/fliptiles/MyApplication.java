package m.green.fliptiles;

import app.client.f_2;
import app.client.i_2;
import app.client.j_2;
import app.client.l_2;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import d3.p_2;

import h4.g_2;
import h4.q_2;
import h4.w_2;

import game.AchievementsLoadListener;
import app.game.CloudBackupFailureListener;
import game.LeaderboardScoreListener;
import m.green.fliptiles.LevelInfo;
import game.PlayerInfoListener;
import game.SnapshotLoadListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import n3.e_2;
import n3.h_2;
import n3.n_2;
import n3.o_2;

import t3.y51;

/**
 * The client fields stay null until onSignedIn runs and are nulled again by signOut, so every use
 * checks for null first.
 */
public class MyApplication extends Application {

    public n_2 playersClient;

    public n3.a_2 achievementsClient;

    public h_2 leaderboardsClient;
    public w2.a_2 signInClient;
    public o_2 snapshotsClient = null;

    /**
     * These flags ask onSignedIn to load achievements or the leaderboard once; each is cleared
     * before its load runs.
     */
    public boolean pendingAchievementSync = false;
    public boolean pendingLeaderboardSync = false;
    public String presentName = "";
    public Uri presentPhotoUri = null;
    public ImageView presentPhotoView = null;

    /**
     * LevelStats contains the user achievements for the purpose of calculating achievement updates
     */
    public static class LevelStats {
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

    public final LevelStats stats = new LevelStats();

    /**
     * The counts are overwritten on every call, but the boolean flags are only ever set to true,
     * so a mastered or completed flag stays set even if the counts later drop.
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

            for (LevelInfo l : MainActivity.levels[i]
            ) {
                if (l.complete) {
                    // Counting is by l.type, not by the array index i.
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

                    // Levels 10, 20 and 30 count as random. The non-short-circuit | gives the same
                    // result as || here.
                    if (l.num == 10 | l.num == 20 | l.num == 30) {
                        ++random;
                    }
                }
            }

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

        // A type is mastered at exactly 30 completed levels of that type; champion needs 120,
        // which is four types times 30.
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

        if (totalComplete == 120) {
            stats.championMastered = true;
        }

        // totalStars is always equal to solvedCount.
        stats.totalStars = totalComplete;

    }

    // Savegame
    public String SnapshotName = "default";
    public ProgressDialog progressDialog = null;

    public static final Scope DRIVE_APPDATA_SCOPE = new Scope("https://www.googleapis.com/auth/drive.appdata");

    /**
     * This does nothing until onSignedIn has created snapshotsClient.
     */
    public void loadSnapshot(Context context, boolean refresh, SettingsFragment fragment) {
        if (snapshotsClient != null) {
            g_2<o_2.a_2<r3.a_2>> task =
                    ((l_2) snapshotsClient).f(SnapshotName, true, -1);
                    CloudBackupFailureListener failureListener = new CloudBackupFailureListener(context);
                    w_2 taskImpl = (w_2) task;
                    taskImpl.e(h4.i_2.a, failureListener);
                    taskImpl.c(new SnapshotLoadListener(this, context, fragment, refresh));

        }
    }

    public void onSignedIn(Context context, GoogleSignInAccount signedInAccount) {
        z2.a_2<e_2.a_2> gamesApi = e_2.a;
        // This throws on a null account before any client is created.
        p_2.h(signedInAccount, "GoogleSignInAccount must not be null");

        achievementsClient = new a4.o_2(this, e_2.b(signedInAccount));

        leaderboardsClient = new f_2(this, e_2.b(signedInAccount));

        playersClient = new i_2(this, e_2.b(signedInAccount));

        snapshotsClient =
                        new l_2(this, e_2.b(signedInAccount));

        // Load the current player
        ((i_2)playersClient).d(0, a4.e_2.a(j_2.j)).c(new PlayerInfoListener(this, context));

        // This submits whatever stats currently holds, so updateStats should run before sign-in
        // completes.
        submitAchievementsAndScore();

        if (pendingAchievementSync) {
            // Clearing the flag first makes the deferred load run only once.
            pendingAchievementSync = false;
            loadAchievements(context);
        }

        if (pendingLeaderboardSync) {
            pendingLeaderboardSync = false;
            loadLeaderboardScore(context);
        }
    }

    public void submitAchievementsAndScore() {

        // Incremental values come first, then an unlock for each flag that is set.
        if (signedIn() && achievementsClient != null) {
            // Incremental achievements
            ((a4.o_2) achievementsClient).f(getString(R.string.achievement_champion), stats.solvedCount);
            ((a4.o_2) achievementsClient).f(getString(R.string.achievement_square), stats.squareCount);
            ((a4.o_2) achievementsClient).f(getString(R.string.achievement_xcross), stats.xcrossCount);
            ((a4.o_2) achievementsClient).f(getString(R.string.achievement_lines), stats.linesCount);
            ((a4.o_2) achievementsClient).f(getString(R.string.achievement_cross), stats.crossCount);

            // Normal achievements
            if (stats.championMastered) {
                ((a4.o_2) achievementsClient).g(getString(R.string.achievement_champion));
            }
            if (stats.squareMastered) {
                ((a4.o_2) achievementsClient).g(getString(R.string.achievement_square));
            }
            if (stats.xcrossMastered) {
                ((a4.o_2) achievementsClient).g(getString(R.string.achievement_xcross));
            }
            if (stats.crossMastered) {
                ((a4.o_2) achievementsClient).g(getString(R.string.achievement_cross));
            }
            if (stats.linesMastered) {
                ((a4.o_2) achievementsClient).g(getString(R.string.achievement_lines));
            }
            if (stats.anyRandomCompleted) {
                ((a4.o_2) achievementsClient).g(getString(R.string.achievement_random));
            }
            if (stats.anyCompleted) {
                ((a4.o_2) achievementsClient).g(getString(R.string.achievement_beginner));
            }

        }

        if (signedIn() && achievementsClient != null) {
            // Only a positive star total is submitted to the leaderboard.
            if (stats.totalStars > 0) {
                // Submit highscore
                ((f_2) leaderboardsClient).e(new a4.h_2(getString(R.string.leaderboard_stars), stats.totalStars));
            }
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();

        GoogleSignInOptions signInOptions = GoogleSignInOptions.u;

        HashSet<Scope> scopeSet = new HashSet<Scope>();
        Map<Integer, x2.a_2> extensions = new HashMap<Integer, x2.a_2>();
        Objects.requireNonNull(signInOptions, "null reference");
        boolean serverAuthCodeRequested = signInOptions.n;
        boolean forceRefreshToken = signInOptions.o;
        Account account = signInOptions.l;
        String logOutScopes = signInOptions.q;
        boolean requestIdToken = signInOptions.m;
        extensions = GoogleSignInOptions.k0(signInOptions.r);
        String serverClientId = signInOptions.p;
        String hostedDomain = signInOptions.s;
        Scope scope = DRIVE_APPDATA_SCOPE;
        Scope[] scopeArray = new Scope[0];

        // The default scopes are copied into a fresh set so the shared default options object is
        // not modified.
        scopeSet = new HashSet<Scope>(signInOptions.k);

        scopeSet.add(scope);

        scopeSet.addAll(Arrays.asList(scopeArray));

        if (scopeSet.contains(GoogleSignInOptions.y)) {
            Scope replacedScope = GoogleSignInOptions.x;
            if (scopeSet.contains(replacedScope)) {
                scopeSet.remove(replacedScope);
            }
        }

        // scopeSet already holds the Drive appdata scope and is never empty, so this reduces to
        // requestIdToken alone.
        if (requestIdToken && (account == null || !scopeSet.isEmpty())) {
            scopeSet.add(GoogleSignInOptions.w);
        }

        // The rebuilt options keep every default setting and add the Drive appdata scope for cloud
        // saves.
        signInOptions = new GoogleSignInOptions(3, new ArrayList(scopeSet), account, requestIdToken, serverAuthCodeRequested, forceRefreshToken, serverClientId, logOutScopes, extensions, hostedDomain);

        signInClient = new w2.a_2(this, signInOptions);


        // This is the same placeholder name that signOut restores.
        presentName = getResources().getString(R.string.unknown);
    }

    public boolean signedIn() {
        return f2.e_2.a(this) != null;
    }

    /**
     * This only resets local state; it does not call signInClient.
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
        Activity activity = (Activity) context;

        // The calling activity must be an Activity, or the cast above fails. It must also match
        // this request code in onActivityResult.
        final int RC_SIGN_IN = 9001;
        activity.startActivityForResult(signInClient.e(), RC_SIGN_IN);
    }

    /**
     * This does nothing unless a client exists and an account is signed in.
     */
    public void loadAchievements(Context context){
        if (achievementsClient != null) {

            if (signedIn()) {
                g_2 task =
                        ((a4.o_2) achievementsClient).d(0, a4.e_2.a(a4.n_2.j));
                AchievementsLoadListener listener = new AchievementsLoadListener(this, context);
                w_2 taskImpl = (w_2) task;
                Executor executor = h4.i_2.a;
                taskImpl.b.a(new q_2<>(executor, listener));
                taskImpl.s();
            }

        }
    }

    /**
     * This does nothing unless a client exists and an account is signed in. The request asks for
     * the stars leaderboard.
     */
    public void loadLeaderboardScore(Context context){
        if (leaderboardsClient != null) {

            if (signedIn()) {
                String leaderboardId = getString(R.string.leaderboard_stars);
                z2.c_2 client = (f_2) leaderboardsClient;
                a4.g_2 request = new a4.g_2(leaderboardId, -1, -1);
                a3.o_2.a_2 builder = new a3.o_2.a_2<>();
                builder.a = new y51(request, 7);
                g_2 result = client.d(0, builder.a());
                LeaderboardScoreListener listener = new LeaderboardScoreListener(this, context);
                w_2 taskImpl = (w_2) result;
                Executor executor = h4.i_2.a;
                taskImpl.b.a(new q_2<>(executor, listener));
                taskImpl.s();
            }

        }
    }

}
