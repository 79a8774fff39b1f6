/*
 * Supplies the level grid with one card per GameState entry, choosing a header layout or a level
 * layout from the entry's header flag. onCreateViewHolder inflates the layout for the view type
 * that getItemViewType reports and attaches a LevelTileClickListener to every row, header rows
 * included. onBindViewHolder then fills the shared LevelViewHolder from levels[position]. The
 * levels array is indexed directly by adapter position and its length is the item count, so it is
 * the single source for types, binding and count.
 */
package m.green.fliptiles;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.game.GameState;
import app.game.LevelTileClickListener;

/**
 * Binds MainActivity level entries to grid cards. An entry with header set is drawn as a
 * header row instead of a level tile.
 */
public class LevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for resources and colours during binding, and cast to AppCompatActivity by each holder
     * to register its context menu.
     */
    public final Context context;
    /**
     * Public and non-final: assigning a new array changes what getItemCount, getItemViewType and
     * binding read.
     */
    public GameState[] levels;

    public LevelAdapter(Context context, GameState[] levels) {
        this.context = context;
        this.levels = levels;
    }

    public LevelClickListener listener;
    public interface LevelClickListener {
    }

    //headers use view type 1, levels view type 0
    @Override
    public int getItemViewType(int position)
    {
        if (levels[position].header) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both view types use LevelViewHolder; for headers only numberText is written later, so
        // that is the only lookup a header layout must satisfy.
        LevelViewHolder viewHolder;
        if(viewType == 1) {
            View row = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.listitem_header, viewGroup, false);
            viewHolder = new LevelViewHolder(row);
        }
        else {
            View row = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.listitem_level, viewGroup, false);
            viewHolder = new LevelViewHolder(row);
        }

        // The listener is attached once per created holder, not per bind, so a recycled holder
        // keeps the same listener object across positions.
        viewHolder.itemView.setOnClickListener(new LevelTileClickListener(this, viewHolder));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder creates nothing but LevelViewHolder instances.
        LevelViewHolder levelViewHolder = (LevelViewHolder)holder;
        GameState levelInfo = levels[position];

        if (levelInfo.header) {
            // Header text is the level type name, a space, then the board size label; size 5 gives
            // name + " " + the 5x5 string, and any size other than 4, 5 or 6 leaves only the name
            // and its trailing space.
            String title = MainActivity.getLevelName(context, levelInfo.type) + " ";

            switch (levelInfo.size) {
                case 5:
                    title = title + context.getResources().getString(R.string.text_5x5);
                    break;
                case 6:
                    title = title + context.getResources().getString(R.string.text_6x6);
                    break;
                case 4:
                    title = title + context.getResources().getString(R.string.text_4x4);
                    break;
            }

            levelViewHolder.numberText.setText(title);
        }
        else {
            // Levels numbered 10, 20 and 30 show two extra tinted preview images, with preview3
            // taking its tint from MainActivity.tileColor2.
            if (levelInfo.num == 10 || levelInfo.num == 20 || levelInfo.num == 30) {
                levelViewHolder.preview2.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPreview)));
                levelViewHolder.preview3.setImageTintList(ColorStateList.valueOf(MainActivity.tileColor2));
                levelViewHolder.preview2.setVisibility(View.VISIBLE);
                levelViewHolder.preview3.setVisibility(View.VISIBLE);
            } else {
                // Hiding them here is needed because holders are recycled: a holder last bound to
                // level 10 would otherwise keep showing both images when rebound to level 11.
                levelViewHolder.preview2.setVisibility(View.GONE);
                levelViewHolder.preview3.setVisibility(View.GONE);
            }

            levelViewHolder.preview1.setImageDrawable(levelInfo.preview);
            levelViewHolder.numberText.setText(String.valueOf(levelInfo.num));
            // A move count of zero leaves the text blank; otherwise it reads the localized moves
            // label, a colon and the count, so 12 moves becomes label + ": 12".
            if (levelInfo.moves == 0) {
                levelViewHolder.movesText.setText("");
            } else {
                levelViewHolder.movesText.setText(context.getResources().getString(R.string.moves) + ": " + levelInfo.moves);
            }

            // Unlocked and complete gives a green card with ic_star2. Unlocked only gives a blue card
            // with ic_star. Locked gives a gray card, secondary text colour and the lock icon.
            if (levelInfo.unlocked) {
                if (levelInfo.complete) {
                    levelViewHolder.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorGreen));
                    levelViewHolder.stateIcon.setImageResource(R.drawable.ic_star2);
                } else {
                    levelViewHolder.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorBlue));
                    levelViewHolder.stateIcon.setImageResource(R.drawable.ic_star);
                }

                // Resetting the primary colour matters for recycled holders last bound to a locked
                // level, which still carry the secondary colour.
                levelViewHolder.numberText.setTextColor(MainActivity.resolveThemeColor(context, android.R.attr.textColorPrimary));
            } else {
                levelViewHolder.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorGray));
                levelViewHolder.numberText.setTextColor(MainActivity.resolveThemeColor(context, android.R.attr.textColorSecondary));
                levelViewHolder.stateIcon.setImageResource(R.drawable.ic_lock);
            }
        }
    }

    @Override
    public int getItemCount() {
        return levels.length;
    }

    /**
     * Non-static inner class so it can reach the adapter's context; that context must be an
     * AppCompatActivity or the cast in the constructor throws ClassCastException.
     */
    public class LevelViewHolder extends RecyclerView.ViewHolder {
        public final CardView card;
        public final ImageView preview1;
        public final ImageView preview2;
        public final ImageView preview3;
        public final TextView numberText;
        public final TextView movesText;
        public final ImageView stateIcon;

        public LevelViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.cvMain);
            preview1 = itemView.findViewById(R.id.ivPreview1);
            preview2 = itemView.findViewById(R.id.ivPreview2);
            preview3 = itemView.findViewById(R.id.ivPreview3);
            numberText = itemView.findViewById(R.id.tvNum);
            movesText = itemView.findViewById(R.id.tvMoves);
            stateIcon = itemView.findViewById(R.id.ivState);
            // Lets the hosting activity build the context menu for a long press on this row.
            itemView.setOnCreateContextMenuListener((AppCompatActivity)context);
        }
    }
}
