/*
 * Robolectric tests that start the real screens from MainActivity, follow the intents those
 * screens start, and drive GameActivity by clicking its tile buttons. solve builds the press set
 * that turns a board all true from flipTiles itself, so the tests need no stored solutions and can
 * check that every shipped board is solvable. Helpers idle the main looper before reading started
 * intents or list views, because clicks and fragment setup post work to it. startApp runs before
 * each test and rebuilds MainActivity's static level table, which several tests change directly.
 */
package m.green.fliptiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.game.GameDatabase;
import app.game.GameState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    MainActivity main;

    @Before
    public void startApp() {
        // setup runs create, start and resume, so the level table and the tabs exist before each
        // test.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Intent nextStarted() {
        // Idling first runs posted work, such as a click handled later, before the next started
        // intent is taken; the result is null if nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static GameActivity startGame(Intent intent) {
        return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    static void press(GameActivity game, int x, int y) {
        // Buttons are looked up by the id name bt<y>_<x>, row first, so x 3, y 0 finds bt0_3.
        game.findViewById(game.getResources().getIdentifier("bt" + y + "_" + x, "id", game.getPackageName())).performClick();
    }

    /**
     * The presses that turn board all true under the game's own flip rule, or null if there are
     * none: Gaussian elimination over GF(2) on the effect of each press.
     */
    static List<int[]> solve(GameActivity game, boolean[][] board) {
        int n = game.levelSize;
        int cells = n * n;
        // One equation per cell, one column per possible press, and the right-hand side in the
        // last column, index cells.
        boolean[][] m = new boolean[cells][cells + 1];
        for (int p = 0; p < cells; p++) {
            // 6 by 6 fits the largest board, and flipTiles marks the cells that one press flips.
            // For example, p 5 on size 4 is the press at x 1, y 1.
            boolean[][] effect = new boolean[6][6];
            game.flipTiles(effect, p % n, p / n);
            for (int c = 0; c < cells; c++) {
                // Row c stands for the cell at y c / n and x c % n, the same mapping used for
                // presses.
                m[c][p] = effect[c / n][c % n];
            }
        }
        for (int c = 0; c < cells; c++) {
            // A cell that starts false must flip an odd number of times, so the right side is its
            // negation.
            m[c][cells] = !board[c / n][c % n];
        }
        List<Integer> pivots = new ArrayList<>();
        int row = 0;
        // Gauss-Jordan over GF(2): each pivot column is cleared in every other row, so the rows
        // end in reduced form.
        for (int col = 0; col < cells && row < cells; col++) {
            int r = row;
            while (r < cells && !m[r][col]) {
                r++;
            }
            // No remaining row has this column set, so this press is a free variable and stays
            // unpressed.
            if (r == cells) {
                continue;
            }
            boolean[] swap = m[r];
            m[r] = m[row];
            m[row] = swap;
            for (int i = 0; i < cells; i++) {
                if (i != row && m[i][col]) {
                    for (int j = 0; j <= cells; j++) {
                        m[i][j] ^= m[row][j];
                    }
                }
            }
            pivots.add(col);
            row++;
        }
        // A zero row with a true right side is a contradiction, so no set of presses solves the
        // board.
        for (int i = row; i < cells; i++) {
            if (m[i][cells]) {
                return null;
            }
        }
        List<int[]> presses = new ArrayList<>();
        // With every free press off, each pivot press is on exactly when its row's right side is
        // true.
        for (int i = 0; i < row; i++) {
            if (m[i][cells]) {
                presses.add(new int[] {pivots.get(i) % n, pivots.get(i) / n});
            }
        }
        return presses;
    }

    static RecyclerView levelList(LevelsActivity levels) {
        shadowOf(Looper.getMainLooper()).idle();
        // Page 0 is the first level type; idling first lets the pager create its fragment.
        return levels.pagerAdapter.getFragment(0).getView().findViewById(R.id.RecyclerView);
    }

    @Test
    public void levelIsPlayedFromTheListToItsSolutionAndSaved() {
        main.findViewById(R.id.btLevels).performClick();
        LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class, nextStarted()).setup().get();
        // tvStar shows completed levels out of 30, and none are complete yet.
        assertEquals("0/30", ((TextView) levels.findViewById(R.id.tvStar)).getText().toString());
        // Position 1 is level 1, because position 0 holds the size-4 header.
        levelList(levels).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = nextStarted();
        assertEquals(1, intent.getIntExtra("level_num", 0));

        GameActivity game = startGame(intent);
        // The presses are computed for the board actually shown, so the expected move count is
        // known in advance.
        List<int[]> presses = solve(game, game.currentBoard);
        assertFalse(presses.isEmpty());
        for (int[] p : presses) {
            // Checking before each press proves the win dialog appears only after the final press.
            assertNull(ShadowDialog.getLatestDialog());
            press(game, p[0], p[1]);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Moves: " + presses.size(), ((TextView) dialog.findViewById(R.id.tvMoves)).getText().toString());

        // A single row is expected, the first level's, since no other game was played.
        GameState saved = new GameDatabase(main).loadGames().get(0);
        assertEquals(1, saved.num);
        assertTrue(saved.complete);
        assertEquals(presses.size(), saved.moves);
        assertEquals(1, ((MyApplication) main.getApplication()).stats.solvedCount);

        dialog.findViewById(R.id.btShare).performClick();
        // Share goes through a chooser, while Rate opens the store page directly.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        dialog.findViewById(R.id.btRate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=m.green.fliptiles", nextStarted().getDataString());
        AdView ad = game.findViewById(R.id.adView);
        assertEquals(AdSize.BANNER, ad.getAdSize());
    }

    @Test
    public void helpShowsThePicturesOfTheSelectedType() {
        // Tab 2 is type 3, and its listener stores selected_type, which the help button passes on.
        main.tabLayout.getTabAt(2).select();
        main.findViewById(R.id.btHelp).performClick();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, nextStarted()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's page index is the type minus 1.
        assertEquals(2, help.viewPager.getCurrentItem());
        assertTrue(help.bottomNav.getMenu().findItem(R.id.menu_levels_xcross).isChecked());
        help.bottomNav.setSelectedItemId(R.id.menu_levels_square);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, help.levelType);
        // The last fragment in the manager is taken as the page shown after the switch.
        View page = help.getSupportFragmentManager().getFragments().get(help.getSupportFragmentManager().getFragments().size() - 1).getView();
        assertEquals(R.drawable.ic_help_square1, shadowOf(((ImageView) page.findViewById(R.id.ivHelp1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_help_square2, shadowOf(((ImageView) page.findViewById(R.id.ivHelp2)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void lockedLevelDoesNotOpen() {
        LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class).setup().get();
        RecyclerView list = levelList(levels);
        // Position 12 is level 11, the first of size 5, after the header at 0, levels 1-10 at 1-10
        // and the size-5 header at 11. Scrolling first makes its view holder exist.
        list.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(12).itemView.performClick();
        // Nothing was started, so the click on the locked level was ignored.
        assertNull(nextStarted());
    }

    @Test
    public void undoAndResetRestoreTheBoard() {
        GameActivity game = startGame(new Intent().putExtra("level_type", 2).putExtra("level_size", 4).putExtra("level_num", 3));
        boolean[][] start = copy(game.currentBoard);
        press(game, 1, 1);
        press(game, 3, 0);
        assertEquals("Moves: 2", game.movesView.getText().toString());
        game.findViewById(R.id.btUndo).performClick();
        assertEquals("Moves: 1", game.movesView.getText().toString());
        // After one undo, one move remains; two presses of the same tile make three moves, and
        // three undos return to the start.
        press(game, 3, 0);
        press(game, 3, 0);
        game.findViewById(R.id.btUndo).performClick();
        game.findViewById(R.id.btUndo).performClick();
        game.findViewById(R.id.btUndo).performClick();
        assertBoard(start, game.currentBoard);
        press(game, 2, 2);
        // Reset brings back the starting board and clears the move count, even after a press.
        game.findViewById(R.id.btReset).performClick();
        assertBoard(start, game.currentBoard);
        assertEquals("Moves: 0", game.movesView.getText().toString());
    }

    @Test
    public void eachTypeFlipsByItsRuleEdgesIncluded() {
        GameActivity game = startGame(new Intent().putExtra("level_type", 1).putExtra("level_size", 4).putExtra("level_num", 1));
        // Patterns read row by row, with rows split by ';' and X for a flipped tile. The corner
        // press at 0,0 shows how cells past the edge are dropped, and the inner press at 1,1 shows
        // the full shape.
        String[] corner = {"XXXX;X...;X...;X...", "XX..;X...;....;....", "X...;.X..;....;....", "XX..;XX..;....;...."};
        String[] inner = {".X..;XXXX;.X..;.X..", ".X..;XXX.;.X..;....", "X.X.;.X..;X.X.;....", "XXX.;XXX.;XXX.;...."};
        for (int type = 1; type <= 4; type++) {
            // Only levelType changes on the one running game, because flipTiles reads it.
            game.levelType = type;
            boolean[][] board = new boolean[6][6];
            game.flipTiles(board, 0, 0);
            assertEquals("type " + type, corner[type - 1], show(board));
            board = new boolean[6][6];
            game.flipTiles(board, 1, 1);
            assertEquals("type " + type, inner[type - 1], show(board));
        }
    }

    @Test
    public void freeModeKeepsTypeAndSizeAcrossStarts() {
        main.findViewById(R.id.btFreeMode).performClick();
        Intent intent = nextStarted();
        ActivityController<GameActivity> first = Robolectric.buildActivity(GameActivity.class, intent).setup();
        // Tab index 2 is type 3 and size 6, because the size tabs start at 4.
        first.get().levelTypeTabs.getTabAt(2).select();
        first.get().levelSizeTabs.getTabAt(2).select();
        // The first game is destroyed before the second starts, so the restored type and size
        // cannot come from the first activity's fields.
        first.pause().stop().destroy();
        GameActivity again = startGame(intent);
        assertEquals(3, again.levelType);
        assertEquals(6, again.levelSize);
        assertTrue(again.freeMode);
        // The bottom-right button of a 6 by 6 board must exist.
        assertNotNull(again.findViewById(R.id.bt5_5));
    }

    @Test
    public void fiveFourByFourWinsUnlockTheFirstFiveByFive() {
        // Four finished 4 by 4 levels are not yet enough to unlock size 5.
        for (int num = 1; num <= 4; num++) {
            MainActivity.findLevel(1, num).complete = true;
        }
        ActivityController<LevelsActivity> levels = Robolectric.buildActivity(LevelsActivity.class).setup();
        assertFalse(MainActivity.findLevel(1, 11).unlocked);
        assertTrue(MainActivity.findLevel(1, 4).unlocked);
        MainActivity.findLevel(1, 5).complete = true;
        // Pausing and resuming makes the list recompute unlocked from the complete flags.
        levels.pause().resume();
        assertTrue(MainActivity.findLevel(1, 11).unlocked);
        // Only the first level of size 5 opens; level 12 and the first 6 by 6 level stay locked.
        assertFalse(MainActivity.findLevel(1, 12).unlocked);
        assertFalse(MainActivity.findLevel(1, 21).unlocked);
    }

    /**
     * The list opened on a stored page, and again after a recreation, redraws that page's cards
     * when the player comes back from a game.
     */
    @Test
    public void resumeRedrawsTheShownPageOpenedOnAStoredType() {
        // commit writes at once, so the list reads type 3 when it is created.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putInt("selected_type", 3).commit();
        ActivityController<LevelsActivity> levels = Robolectric.buildActivity(LevelsActivity.class).setup();
        MainActivity.findLevel(3, 1).complete = true;
        levels.pause().resume();
        assertEquals(R.drawable.ic_star2, stateIcon(levels.get(), 1));
        // The same check runs again on the rebuilt activity.
        levels.recreate();
        MainActivity.findLevel(3, 2).complete = true;
        levels.pause().resume();
        assertEquals(R.drawable.ic_star2, stateIcon(levels.get(), 2));
    }

    static int stateIcon(LevelsActivity levels, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // The shown page's fragment is found by the tag "f" followed by the current item.
        RecyclerView list = levels.getSupportFragmentManager().findFragmentByTag("f" + levels.viewPager.getCurrentItem()).getView().findViewById(R.id.RecyclerView);
        ImageView icon = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivState);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void everyShippedBoardIsSolvableUnderItsRule() {
        GameActivity game = startGame(new Intent().putExtra("level_type", 1).putExtra("level_size", 4).putExtra("level_num", 1));
        for (GameState[] type : MainActivity.levels) {
            for (GameState level : type) {
                // Headers have no board, and levels 10, 20 and 30 get theirs from a scramble, so
                // only resource boards are checked.
                if (level.header || level.num % 10 == 0) {
                    continue;
                }
                game.levelType = level.type;
                game.levelSize = level.size;
                List<int[]> presses = solve(game, level.board);
                assertNotNull("type " + level.type + " level " + level.num, presses);
                // A non-empty press set also shows that no shipped board starts already solved.
                assertFalse("type " + level.type + " level " + level.num, presses.isEmpty());
            }
        }
    }

    static boolean[][] copy(boolean[][] board) {
        // Rows are cloned, so later presses on the game's board leave the copy unchanged; exactly
        // 6 rows are assumed.
        boolean[][] copy = new boolean[6][];
        for (int i = 0; i < 6; i++) {
            copy[i] = board[i].clone();
        }
        return copy;
    }

    static void assertBoard(boolean[][] expected, boolean[][] actual) {
        assertEquals(show(expected), show(actual));
    }

    static String show(boolean[][] board) {
        StringBuilder text = new StringBuilder();
        // Only the top-left 4 by 4 corner is printed, which covers the size-4 boards these tests
        // compare.
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                text.append(board[y][x] ? 'X' : '.');
            }
            text.append(y < 3 ? ";" : "");
        }
        return text.toString();
    }
}
