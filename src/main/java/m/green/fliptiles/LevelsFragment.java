/*
 * Shows the levels of one level type in a grid: the type comes from the "level_type" argument, and
 * the list is row levelType-1 of MainActivity.levels, which both the adapter and the span lookup
 * read. The grid is 3 columns wide in portrait and 4 in landscape, and an entry whose num is -1
 * fills a whole row.
 */
package m.green.fliptiles;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.game.LevelHostCallback;

public class LevelsFragment extends Fragment implements LevelsActivity.LevelSelectionListener {
    public static final int DEFAULT_LEVEL_TYPE = 0;
    public Context context;
    public int levelType;
    public LevelAdapter adapter;

    public LevelsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args!= null) {
            // level_type is 1-based, since onCreateView reads MainActivity.levels[levelType-1];
            // without arguments the field keeps its default.
            levelType = args.getInt("level_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_levels, container, false);

        RecyclerView recyclerView = fragmentView.findViewById(R.id.RecyclerView);

        // context was stored by onAttach, which runs before onCreateView.
        GridLayoutManager layoutManager = new GridLayoutManager(context, getSpanCount(-1));
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the same array the adapter binds, so each position maps to the same entry
                // in both.
                return getSpanCount(MainActivity.levels[levelType-1][position].num);
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        adapter = new LevelAdapter(context, MainActivity.levels[levelType-1]);
        // The adapter's listener is a LevelHostCallback holding this fragment.
        adapter.listener = new LevelHostCallback(this);
        recyclerView.setAdapter(adapter);

        return fragmentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    //-1 gives the full row width: 4 columns in landscape, 3 otherwise
    public final int getSpanCount(int levelNum) {
        // Any num other than -1 takes one column; for example num 7 in landscape gets 1 of the 4
        // spans.
        int span = 1;
        int displayOrientation = getResources().getConfiguration().orientation;

        if (levelNum == -1) {
            if (displayOrientation == Configuration.ORIENTATION_LANDSCAPE)
                span = 4;
            else
                span = 3;
        }

        return span;
    }
}
