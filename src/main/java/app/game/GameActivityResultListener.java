/*
 * Activity-result callback that ignores the result it gets. The game reapplies its preferences and
 * redraws its tiles, then MainActivity's settings are reapplied to the game, marked as changed and
 * refreshed through refreshAll.
 */
package app.game;

import androidx.activity.result.ActivityResultCallback;

import m.green.fliptiles.GameActivity;
import m.green.fliptiles.MainActivity;

public final class GameActivityResultListener implements ActivityResultCallback {
    public final GameActivity game;

    public GameActivityResultListener(GameActivity game) {
        this.game = game;
    }

    @Override public final void onActivityResult(Object result) {
        game.applyPreferences();
        game.refreshTiles(false, -1, -1);
        MainActivity.applySettings(game);
        MainActivity.settingsChanged = true;
        MainActivity.refreshAll();
    }
}
