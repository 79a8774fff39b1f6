/*
 * Robolectric tests of the settings screen: local backup and restore, a restore with no backup
 * file, the tile theme, the mail and store links, and the sound picker with its off switch. The
 * static helpers are shared with PlayGamesTest. openSettings reaches the screen through a menu
 * item as the user would, clickAndConfirm clicks a preference and accepts its confirmation dialog,
 * and snackbarText reads the message the screen shows. Each helper drains the main looper, so
 * dialogs, fragments and posted results are in place before the next step.
 */
package m.green.fliptiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import app.game.GameDatabase;
import app.game.GameState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    MainActivity main;

    @Before
    public void startApp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Opens settings from the screen's menu, as the user does.
     */
    static SettingsFragment openSettings(Activity from, int menuId) {
        // The click only records a started intent; Robolectric does not launch the activity
        // itself, so it is built from that intent next.
        shadowOf(from).clickMenuItem(menuId);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, GameTest.nextStarted()).setup().get();
        // Lets the fragment transaction run, so that the tag lookup finds the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) settings.getSupportFragmentManager().findFragmentByTag("my_settings_fragment");
    }

    static void clickAndConfirm(SettingsFragment fragment, String key) {
        // Suits only preferences whose click opens an AlertDialog; otherwise getLatestDialog
        // returns an older dialog or null, and the next line fails.
        fragment.findPreference(key).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String snackbarText(SettingsFragment fragment) {
        shadowOf(Looper.getMainLooper()).idle();
        // The message view of a Material Snackbar, looked up in the settings activity's window.
        return ((TextView) fragment.requireActivity().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void backupThenRestoreBringsBackTheProgress() {
        GameDatabase database = new GameDatabase(main);
        // Type 1, size 4, level 1, complete in 5 moves; the moves value is checked again after the
        // restore to prove that it survives the round trip.
        database.saveGame(new GameState(1, 4, 1, true, 5));
        SettingsFragment fragment = openSettings(main, R.id.menu_settings);
        clickAndConfirm(fragment, "prefBackup");
        assertEquals("Backup completed", snackbarText(fragment));
        // backupFile is the path that the backup writes to; the restore-failure test deletes it to
        // force the error.
        assertTrue(new File(fragment.backupFile).exists());

        database.saveGame(new GameState(1, 4, 2, true, 9));
        clickAndConfirm(fragment, "prefRestore");
        assertEquals("Restore completed", snackbarText(fragment));
        shadowOf(main).receiveResult(new Intent(main, SettingsActivity.class), Activity.RESULT_CANCELED, null);

        assertTrue(MainActivity.findLevel(1, 1).complete);
        assertEquals(5, MainActivity.findLevel(1, 1).moves);
        assertFalse(MainActivity.findLevel(1, 2).complete);
        assertEquals("Lines 1/30", main.tabLayout.getTabAt(0).getText().toString());
    }

    @Test
    public void restoreWithoutBackupReportsTheErrorAndKeepsTheProgress() {
        GameDatabase database = new GameDatabase(main);
        database.saveGame(new GameState(2, 4, 1, true, 4));
        SettingsFragment fragment = openSettings(main, R.id.menu_settings);
        // With the file gone, the restore has nothing to read and must leave the database
        // untouched.
        new File(fragment.backupFile).delete();
        clickAndConfirm(fragment, "prefRestore");
        assertEquals("Restore failed", snackbarText(fragment));
        assertEquals(1, database.loadGames().size());
    }

    @Test
    public void themeTwoChangesTheGameTileColours() {
        // The game screen is started for type 1, size 4, level 1, so the theme is changed from the
        // game's own menu.
        GameActivity game = Robolectric.buildActivity(GameActivity.class,
                new Intent().putExtra("level_type", 1).putExtra("level_size", 4).putExtra("level_num", 1)).setup().get();
        SettingsFragment fragment = openSettings(game, R.id.menu_settings);
        fragment.findPreference("prefTheme").performClick();
        // The theme dialog applies the choice when the radio button is clicked, with no confirm
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.rbTheme2).performClick();
        assertEquals("Theme 2", fragment.findPreference("prefTheme").getTitle().toString());

        shadowOf(game).receiveResult(new Intent(game, SettingsActivity.class), Activity.RESULT_CANCELED, null);
        // The first tile's colour follows its state: a true currentBoard[0][0] gives the theme's
        // second tile colour, false the first.
        int tile = ((ColorDrawable) game.findViewById(R.id.bt0_0).getBackground()).getColor();
        int expected = ContextCompat.getColor(game, game.currentBoard[0][0] ? R.color.colorTheme2Tiles2 : R.color.colorTheme2Tiles1);
        assertEquals(expected, tile);
        // The static colour in MainActivity changes too, so screens opened later use the new
        // theme.
        assertEquals(ContextCompat.getColor(game, R.color.colorTheme2Tiles2), MainActivity.tileColor2);
    }

    @Test
    public void sendAndMoreOpenMailAndTheStore() {
        SettingsFragment fragment = openSettings(main, R.id.menu_settings);
        fragment.findPreference("prefSend").performClick();
        Intent mail = GameTest.nextStarted();
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        assertEquals("Flip Tiles", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        fragment.findPreference("prefMore").performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=m.green", GameTest.nextStarted().getDataString());
    }

    @Test
    public void soundIsPickedAndCleared() {
        SettingsFragment fragment = openSettings(main, R.id.menu_settings);
        fragment.findPreference("prefSoundUri").performClick();
        Intent picker = GameTest.nextStarted();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        // The shadow media player needs media info for this URI (100 ms long, no preparation
        // delay) before the app can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, sound), new ShadowMediaPlayer.MediaInfo(100, 0));
        shadowOf(fragment.requireActivity()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
        assertEquals(sound.toString(), PreferenceManager.getDefaultSharedPreferences(main).getString("prefSoundUri", ""));
        assertEquals("7", fragment.findPreference("prefSoundUri").getSummary().toString());
        GameActivity game = Robolectric.buildActivity(GameActivity.class,
                new Intent().putExtra("level_type", 1).putExtra("level_size", 4).putExtra("level_num", 1)).setup().get();
        // A tile press plays the picked sound, which proves that the preference reached the game
        // screen.
        GameTest.press(game, 0, 0);
        assertTrue(game.player.isPlaying());

        fragment.getListView().findViewById(R.id.onoffToggle).performClick();
        // The default of x lets this check tell an empty stored string from a missing key.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(main).getString("prefSoundUri", "x"));
        assertEquals("No sound", fragment.findPreference("prefSoundUri").getSummary().toString());
    }

    @Test
    public void settingsOpenWhenTheStoredSoundIsGone() {
        // commit writes at once, before the fragment reads the value; no media info is registered
        // for this URI, so the media player does not know it and the summary shows No sound.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("prefSoundUri", "content://media/internal/audio/media/404").commit();
        SettingsFragment fragment = openSettings(main, R.id.menu_settings);
        assertEquals("No sound", fragment.findPreference("prefSoundUri").getSummary().toString());
    }
}
