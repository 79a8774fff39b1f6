/*
 * Drives the app's Play Games flows through Robolectric: sign-in, achievements, leaderboard,
 * sign-out and cloud backup, each test starting from a fresh MainActivity. signInResult does the
 * sign-in screen's part: it writes an account into the cache that getLastSignedInAccount reads and
 * returns the result intent. finishSignIn checks that the next started activity is that screen and
 * hands the intent back as its result. The cache is cleared before and after every test, so each
 * one starts signed out. GameTest and SettingsTest helpers supply started-intent lookup, level
 * solving and settings navigation.
 */
package m.green.fliptiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import app.game.GameDatabase;
import app.game.GameState;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zzp;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import remote.RemoteService;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

    /**
     * Class name of the activity started for sign-in; finishSignIn and the sign-out test compare
     * the next started intent against it to prove that the app asked for sign-in.
     */
    static final String SIGN_IN_SCREEN = "com.google.android.gms.auth.api.signin.internal.SignInHubActivity";

    MainActivity main;
    /**
     * The activity's application, cast so tests can read its sign-in state, the player name and
     * the pending-sync flags.
     */
    MyApplication app;

    @Before
    public void startApp() {
        // Clearing comes before the activity is built, so MainActivity starts with no account left
        // from an earlier test.
        zzp.zzd(RuntimeEnvironment.getApplication()).clear();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = (MyApplication) main.getApplication();
    }

    @After
    public void signOut() {
        // Removes any account that signInResult wrote, so it cannot reach the next test.
        zzp.zzd(RuntimeEnvironment.getApplication()).clear();
    }

    /**
     * What the sign-in screen does: keeps the account where the host keeps it and returns it.
     */
    static Intent signInResult(Context context, String name) throws Exception {
        // The display name is what the account preference summary and presentName show afterwards;
        // the other string fields reuse the same name.
        JSONObject json = new JSONObject().put("id", name).put("email", name + "@example.com").put("displayName", name)
                .put("expirationTime", 4102444800L).put("obfuscatedIdentifier", name).put("grantedScopes", new JSONArray());
        GoogleSignInAccount account = GoogleSignInAccount.zaa(json.toString());
        // The sign-in screen stores it through this cache over Storage, which getLastSignedInAccount reads.
        zzp.zzd(context).zzc(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN, account);
        // A failed sign-in passes a googleSignInStatus extra instead of an account, as
        // failedSignInResetsTheAccountEntry does.
        return new Intent().putExtra("googleSignInAccount", account);
    }

    static void finishSignIn(Activity activity, Intent result) {
        // Must follow the click that launches sign-in; any other started activity fails the
        // assertion below.
        Intent started = GameTest.nextStarted();
        assertEquals(SIGN_IN_SCREEN, started.getComponent().getClassName());
        // The result code is RESULT_OK even for the cancelled case, so a failure has to be told by
        // the intent's extras rather than the code.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        // Runs the work posted while the result is handled, so the account is applied before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInFromSettingsShowsThePlayerName() throws Exception {
        SettingsFragment fragment = SettingsTest.openSettings(main, R.id.menu_settings);
        Preference account = fragment.findPreference("prefAccount");
        // The account entry asks for confirmation first; the dialog's positive button is what
        // starts sign-in.
        account.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        finishSignIn(fragment.requireActivity(), signInResult(main, "Ada"));
        assertEquals("Ada", account.getSummary().toString());
        assertEquals("Ada", app.presentName);
    }

    @Test
    public void failedSignInResetsTheAccountEntry() {
        SettingsFragment fragment = SettingsTest.openSettings(main, R.id.menu_settings);
        Preference account = fragment.findPreference("prefAccount");
        // A non-empty summary is set first so that the reset to an empty string can be seen.
        account.setSummary("old");
        account.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        finishSignIn(fragment.requireActivity(), new Intent().putExtra("googleSignInStatus", Status.RESULT_CANCELED));
        assertEquals("", account.getSummary().toString());
        assertEquals("unknown", app.presentName);
        assertFalse(app.signedIn());
    }

    @Test
    public void achievementsAndLeaderboardAskForSignInThenShowWhatASolveSubmitted() throws Exception {
        main.findViewById(R.id.btAchievements).performClick();
        // While signed out, the button records a pending sync and launches sign-in instead of the
        // achievements screen; once finishSignIn completes, that pending request opens the screen.
        assertTrue(app.pendingAchievementSync);
        finishSignIn(main, signInResult(main, "Bo"));
        Intent screen = GameTest.nextStarted();
        assertEquals(RemoteService.ACTION_ACHIEVEMENTS, screen.getAction());
        assertFalse(screen.getStringArrayListExtra("unlocked").contains("beginner"));

        // Level type 3, size 4, number 2; pressing every tile that solve returns completes the
        // level and lets the app submit the solve.
        GameActivity game = GameTest.startGame(new Intent().putExtra("level_type", 3).putExtra("level_size", 4).putExtra("level_num", 2));
        for (int[] p : GameTest.solve(game, game.currentBoard)) {
            GameTest.press(game, p[0], p[1]);
        }
        // Lets the submissions posted by the solve run before the screens are requested.
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.btLeaderboard).performClick();
        screen = GameTest.nextStarted();
        assertEquals(RemoteService.ACTION_LEADERBOARD, screen.getAction());
        assertEquals("stars", screen.getStringExtra("leaderboard"));
        // One solved level gives a score of 1 on the stars leaderboard, and the same solve unlocks
        // beginner and sets one xcross step.
        assertEquals(1L, screen.getLongExtra("score", 0));
        main.findViewById(R.id.btAchievements).performClick();
        screen = GameTest.nextStarted();
        assertTrue(screen.getStringArrayListExtra("unlocked").contains("beginner"));
        assertEquals(1, screen.getBundleExtra("steps").getInt("xcross"));

        // Sign-out also asks for confirmation; afterwards the client is dropped, and the
        // leaderboard button falls back to a pending sync plus a new sign-in.
        shadowOf(main).clickMenuItem(R.id.menu_sign_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.signedIn());
        assertNull(app.achievementsClient);
        main.findViewById(R.id.btLeaderboard).performClick();
        assertTrue(app.pendingLeaderboardSync);
        assertEquals(SIGN_IN_SCREEN, GameTest.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aSignedOutAccountIsRefusedAndTheBackupReportsIt() throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_sign_in);
        finishSignIn(main, signInResult(main, "Di"));
        SettingsFragment fragment = SettingsTest.openSettings(main, R.id.menu_settings);
        // Clearing the cache after sign-in leaves the app holding an account that the cache no
        // longer has, and the cloud backup then fails with a toast.
        zzp.zzd(main).clear();
        SettingsTest.clickAndConfirm(fragment, "prefCloudBackup");
        assertEquals("Cloud backup failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cloudBackupThenRestoreBringsBackTheProgressAndShowsItsDate() throws Exception {
        GameDatabase database = new GameDatabase(main);
        // Going by the assertions below, the arguments are type, size, number, complete and moves:
        // type 4, level 1, done in 3 moves.
        database.saveGame(new GameState(4, 4, 1, true, 3));
        shadowOf(main).clickMenuItem(R.id.menu_sign_in);
        finishSignIn(main, signInResult(main, "Cy"));
        SettingsFragment fragment = SettingsTest.openSettings(main, R.id.menu_settings);

        SettingsTest.clickAndConfirm(fragment, "prefCloudBackup");
        assertTrue(fragment.findPreference("prefCloudBackupDate").isVisible());
        // The date summary starts with two digits, two digits and four digits separated by dots,
        // then a space and more text.
        assertTrue(fragment.findPreference("prefCloudBackupDate").getSummary().toString().matches("\\d\\d\\.\\d\\d\\.\\d{4} .*"));

        // Saved after the backup, so the restore must drop it.
        database.saveGame(new GameState(4, 4, 2, true, 7));
        SettingsTest.clickAndConfirm(fragment, "prefCloudRestore");
        // The restore replaces the data rather than merging it: one row remains, level 1 is
        // complete and level 2 is not.
        assertEquals(1, database.loadGames().size());
        assertTrue(MainActivity.findLevel(4, 1).complete);
        assertFalse(MainActivity.findLevel(4, 2).complete);
        // Type 4 maps to tab index 3, whose label counts 1 finished level out of 30.
        assertEquals("Square 1/30", main.tabLayout.getTabAt(3).getText().toString());
    }
}
