/*
 * Holds the levels fragment in the adapter's listener slot; LevelTileClickListener casts the
 * listener back to this type to reach levelHost.
 */
package app.game;

import m.green.fliptiles.LevelAdapter;
import m.green.fliptiles.LevelsFragment;

public final class LevelHostCallback implements LevelAdapter.LevelClickListener {
    public final LevelsFragment levelHost;

    public LevelHostCallback(LevelsFragment levelHost) {
        this.levelHost = levelHost;
    }

}
