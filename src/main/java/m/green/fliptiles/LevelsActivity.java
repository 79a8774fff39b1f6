package m.green.fliptiles;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationBarView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.appcompat.app.AppCompatActivity;

import app.game.GameState;
import app.game.LevelsBackClickListener;

import java.util.ArrayList;
import java.util.List;

public class LevelsActivity extends AppCompatActivity implements NavigationBarView.OnItemSelectedListener {

    public static final int INITIAL_INDEX = 0;

    public SharedPreferences preferences;
    public ViewPager2 viewPager;
    public int selectedType = 1;

    public BottomNavigationView bottomNav;

    /**
     * Only levels that are not headers count toward the total. For example, 7 complete out of
     * 25 such levels shows "7/25". selectedType must be 1..4, or the array index fails.
     */
    public void updateStarCount() {
        int stars = 0;
        int completed = 0;
        GameState[] levels = MainActivity.levels[selectedType - 1];
        for (GameState levelInfo : levels) {
            if (!levelInfo.header) {
                ++stars;
                if (levelInfo.complete) {
                    ++completed;
                }
            }
        }

        String text = "" + completed + "/" + stars;
        TextView tvStar = findViewById(R.id.tvStar);
        tvStar.setText(text);
    }

    public static class LevelPagerAdapter extends FragmentStateAdapter  {

        /**
         * Fragments are appended in the order the adapter creates them, not by page position.
         */
        public final List<Fragment> fragments = new ArrayList<>();

        public final FragmentManager fragmentManager;

        public LevelPagerAdapter(FragmentActivity activity) {

            super(activity);
            this.fragmentManager = activity.getSupportFragmentManager();
        }

        @Override
        public int getItemCount() {
            return 4;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean containsItem(long itemId) {
            return true;
        }

        /**
         * The adapter adds each page's fragment under the tag "f" and its item id, and a recreated
         * activity restores it under the same tag, so this finds the page's own fragment whatever
         * the creation order. It returns null while that page's fragment has not been created.
         */
        public Fragment getFragment(int position) {
            return fragmentManager.findFragmentByTag("f" + getItemId(position));
        }

        @Override
        public Fragment createFragment(int position) {
            Bundle args = new Bundle();
            args.putInt("level_type", position + 1);
            Fragment fragment = new LevelsFragment();
            fragment.setArguments(args);
            fragments.add(fragment);
            return fragment;
        }
    }

    public LevelPagerAdapter pagerAdapter;

    public LevelSelectionListener currentFragment;

    public interface LevelSelectionListener {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_levels);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new LevelsBackClickListener(this));

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The stored value is 1-based, and the default of 1 opens the first page.
        selectedType = preferences.getInt("selected_type", 1);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Instantiate a ViewPager2 and a PagerAdapter.
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new LevelPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(selectedType - 1);

        bottomNav = findViewById(R.id.bottomNav);
        bottomNav.setOnItemSelectedListener(this);

        switch (selectedType - 1) {
            case 0:
                bottomNav.getMenu().findItem(R.id.menu_levels_lines).setChecked(true);
                break;
            case 1:
                bottomNav.getMenu().findItem(R.id.menu_levels_cross).setChecked(true);
                break;
            case 2:
                bottomNav.getMenu().findItem(R.id.menu_levels_xcross).setChecked(true);
                break;
            case 3:
                bottomNav.getMenu().findItem(R.id.menu_levels_square).setChecked(true);
                break;
            default:
                break;
        }

        // This can be null if the fragment for this page has not been created yet; onResume looks
        // it up again.
        currentFragment = (LevelsFragment)pagerAdapter.getFragment(selectedType - 1);

        viewPager.registerOnPageChangeCallback(
                new ViewPager2.OnPageChangeCallback() {

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // This is set before updateStarCount, which reads selectedType.
                        selectedType =  position + 1;
                        updateStarCount();
                        // Persisting the 1-based type makes the next launch reopen this page;
                        // apply() writes in the background.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("selected_type", selectedType);
                        editor.apply();
                        switch (position) {
                            case 0:
                                bottomNav.getMenu().findItem(R.id.menu_levels_lines).setChecked(true);
                                break;
                            case 1:
                                bottomNav.getMenu().findItem(R.id.menu_levels_cross).setChecked(true);
                                break;
                            case 2:
                                bottomNav.getMenu().findItem(R.id.menu_levels_xcross).setChecked(true);
                                break;
                            case 3:
                                bottomNav.getMenu().findItem(R.id.menu_levels_square).setChecked(true);
                                break;
                            default:
                                break;
                        }

                        // This tracks the shown page, and it may be null as described above.
                        currentFragment = (LevelsFragment)pagerAdapter.getFragment(position);
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        // This recomputes unlock state for each of the four level types each time the activity
        // resumes, so completions made in other screens take effect.
        for (int i = 0; i < 4; ++i) {
            // Count completed levels per board size

            int fourCount = 0;
            int fiveCount = 0;
            int sixCount = 0;

            for (GameState level : MainActivity.levels[i]
            ) {
                // Only completed levels feed the per-size counts.
                if (!level.complete) {
                    continue;
                }
                switch (level.size) {
                    case 4:
                        ++fourCount;
                        break;
                    case 5:
                        ++fiveCount;
                        break;
                    case 6:
                        ++sixCount;
                        break;
                    default:
                        break;
                }
            }
            boolean complete4s = fourCount > 0;
            // "More than four" means at least five completed levels of that size.
            boolean many4s = fourCount > 4;
            boolean complete5s = fiveCount > 0;
            boolean many5s = fiveCount > 4;
            boolean complete6s = sixCount > 0;

            // unlocked is only ever set to true here and never cleared. Level 1 (size 4) is always
            // unlocked. Level 11 (size 5) unlocks after five 4-size completions, and level 21
            // (size 6) after five 5-size completions. Once any level of a size is complete, every
            // level of that size is marked unlocked.
            for (GameState level : MainActivity.levels[i]
            ) {
                switch (level.size) {
                    case 4:
                        if (complete4s || level.num == 1) {
                            level.unlocked = true;
                        }
                        break;
                    case 5:
                        if (complete5s || (many4s && level.num == 11)) {
                            level.unlocked = true;
                        }
                        break;
                    case 6:
                        if (complete6s || (many5s && level.num == 21)) {
                            level.unlocked = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // This must run after the unlocked flags are updated so the counts match.
        updateStarCount();

        // The shown page's fragment is created, or restored, after onCreate, and the first page
        // selection comes before the page change listener, so it is looked up here.
        currentFragment = (LevelsFragment)pagerAdapter.getFragment(selectedType - 1);
        if (currentFragment != null) {
            RecyclerView.Adapter adapter = ((LevelsFragment)currentFragment).adapter;
            if (adapter != null) {
                // Only the current page's list is refreshed here.
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        selectedType = savedInstanceState.getInt("level_type");
        viewPager.setCurrentItem(selectedType - 1);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putInt("level_type", selectedType);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // These indexes must follow the page order produced by the adapter.
        final int INDEX_LINES = 0;
        final int INDEX_CROSS = INDEX_LINES + 1;
        final int INDEX_XCROSS = INDEX_CROSS + 1;
        final int INDEX_SQUARE = INDEX_XCROSS + 1;

        switch (item.getItemId()) {
            case R.id.menu_levels_lines:
                viewPager.setCurrentItem(INDEX_LINES);
                break;
            case R.id.menu_levels_cross:
                viewPager.setCurrentItem(INDEX_CROSS);
                break;
            case R.id.menu_levels_xcross:
                viewPager.setCurrentItem(INDEX_XCROSS);
                break;
            case R.id.menu_levels_square:
                viewPager.setCurrentItem(INDEX_SQUARE);
                break;
            default:
                break;
        }
        return true;
    }
}
