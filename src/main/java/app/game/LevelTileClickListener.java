/*
 * Click handler for a level tile: it looks up the tile's level in MainActivity.levels and, only
 * when that level is unlocked, starts GameActivity with the level's type, size and number.
 */
package app.game;

import android.content.Intent;
import android.view.View;

import m.green.fliptiles.GameActivity;
import m.green.fliptiles.LevelAdapter;
import m.green.fliptiles.LevelsFragment;
import m.green.fliptiles.MainActivity;

public final class LevelTileClickListener implements View.OnClickListener {
    public final LevelAdapter adapter;
    public final LevelAdapter.LevelViewHolder holder;

    public LevelTileClickListener(LevelAdapter adapter, LevelAdapter.LevelViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override public final void onClick(View view) {
        LevelAdapter.LevelClickListener listener = adapter.listener;
        // Read at click time, so it matches the item currently bound to this holder.
        int position = holder.getBindingAdapterPosition();
        // Assumes the adapter's listener is a LevelHostCallback; any other listener type throws
        // ClassCastException.
        LevelsFragment levelHost = ((LevelHostCallback) listener).levelHost;
        // Types count from 1 and rows from 0, so type 2 at position 5 reads levels[1][5].
        GameState level = MainActivity.levels[levelHost.levelType - 1][position];
        // Only unlocked levels can be started
        if (level.unlocked) {
            Intent intent = new Intent(levelHost.context, GameActivity.class);
            intent.putExtra("level_type", levelHost.levelType);
            intent.putExtra("level_size", level.size);
            intent.putExtra("level_num", level.num);
            levelHost.startActivity(intent);
        }
    }
}
