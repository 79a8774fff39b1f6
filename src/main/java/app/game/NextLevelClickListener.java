/*
 * Button handler that closes its dialog and moves the game to the next level in place. It raises
 * the level number, clears the solved flag, reloads and rebuilds the board, and reselects the type
 * and size tabs. At level 30 or above it instead returns the current level to the caller with
 * RESULT_OK and leaves.
 */
package app.game;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import m.green.fliptiles.GameActivity;
import m.green.fliptiles.MainActivity;

public final class NextLevelClickListener implements View.OnClickListener {
    public final GameActivity game;
    public final androidx.appcompat.app.AlertDialog dialog;

    public NextLevelClickListener(GameActivity game, androidx.appcompat.app.AlertDialog dialog) {
        this.game = game;
        this.dialog = dialog;
    }

    @Override public final void onClick(View view) {
        dialog.dismiss();
        int levelNum = game.levelNum;
        // Advance to the next level, or go back to the level list after the last one
        if (levelNum < 30) {
            // Writes game.levelNum and keeps the same value locally, so level 7 becomes 8 in both.
            int nextLevel = game.levelNum = levelNum + 1;
            game.levelSolved = false;
            GameState level = MainActivity.findLevel(game.levelType, nextLevel);
            // When findLevel returns null, levelSize keeps its current value.
            if (level != null) {
                game.levelSize = level.size;
            }
            game.loadLevel();
            game.resetBoard();
            game.buildBoard();
            TabLayout typeTabs = game.levelTypeTabs;
            typeTabs.selectTab(typeTabs.getTabAt(game.levelType - 1), true);
            TabLayout sizeTabs = game.levelSizeTabs;
            // Size tabs start at size 4, so size 6 selects tab 2; type tabs start at 1, so type 1
            // selects tab 0.
            sizeTabs.selectTab(sizeTabs.getTabAt(game.levelSize - 4), true);
            game.refreshTiles(false, -1, -1);
        } else {
            Intent intent = new Intent();
            intent.putExtra("level_type", game.levelType);
            intent.putExtra("level_size", game.levelSize);
            intent.putExtra("level_num", game.levelNum);
            game.setResult(Activity.RESULT_OK, intent);
            game.onBackPressed();
        }
    }
}
