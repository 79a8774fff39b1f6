/*
 * Button handler that closes its dialog, returns the current level type, size and number to the
 * caller with RESULT_OK, and leaves the game through onBackPressed.
 */
package app.game;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import m.green.fliptiles.GameActivity;

public final class GameFinishClickListener implements View.OnClickListener {
    public final GameActivity game;
    public final androidx.appcompat.app.AlertDialog dialog;

    public GameFinishClickListener(GameActivity game, androidx.appcompat.app.AlertDialog dialog) {
        this.game = game;
        this.dialog = dialog;
    }

    @Override public final void onClick(View view) {
        dialog.dismiss();
        // The extras use the same keys, level_type, level_size and level_num, that
        // LevelTileClickListener puts into the intent that starts GameActivity.
        Intent intent = new Intent();
        intent.putExtra("level_type", game.levelType);
        intent.putExtra("level_size", game.levelSize);
        intent.putExtra("level_num", game.levelNum);
        // The result has to be set before onBackPressed finishes the
        // activity.
        game.setResult(Activity.RESULT_OK, intent);
        game.onBackPressed();
    }
}
