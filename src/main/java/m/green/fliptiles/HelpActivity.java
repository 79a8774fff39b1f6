/*
 * Shows the help pages for the four level types in a swipeable pager, with a bottom navigation bar
 * kept in step with it. The starting page comes from the intent's level_type extra, and after
 * recreation the saved value replaces it. Swiping updates levelType and checks the matching tab,
 * and tapping a tab moves the pager. levelType is 1-based while pager positions are 0-based, so
 * each conversion between them adds or subtracts one.
 */
package m.green.fliptiles;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationBarView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.appcompat.app.AppCompatActivity;

import app.game.HelpBackClickListener;
import app.game.HelpFragment;

public class HelpActivity extends AppCompatActivity implements NavigationBarView.OnItemSelectedListener {
    public static final int INITIAL_INDEX = 0;

    public ViewPager2 viewPager;
    /**
     * Holds the 1-based type of the shown page. It starts at 1, but onCreate replaces it with the
     * intent extra, which is 0 when the extra is absent.
     */
    public int levelType = 1;

    public BottomNavigationView bottomNav;

    public static class HelpPagerAdapter extends FragmentStateAdapter {

        public HelpPagerAdapter(FragmentActivity activity) {
            super(activity);

        }

        @Override
        public int getItemCount() {
            // There are four pages, one per level type, matching the four tabs handled below.
            return 4;
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, and every id is reported as present, so the adapter keeps and
            // restores a fragment for each of the four pages instead of discarding any as stale.
            return position;
        }

        @Override
        public boolean containsItem(long itemId) {
            return true;
        }

        @Override
        public Fragment createFragment(int position) {
            Bundle args = new Bundle();
            // Each fragment gets its 1-based type, so page 2 gets level_type 3.
            args.putInt("level_type", position + 1);
            Fragment fragment = new HelpFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new HelpBackClickListener(this));

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields 0, and the switch below then matches no case and checks no
            // tab.
            levelType = intent.getIntExtra("level_type", 0);
        }

        // Instantiate a ViewPager2 and a PagerAdapter.
        viewPager = findViewById(R.id.viewPager);
        HelpPagerAdapter pagerAdapter = new HelpPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(levelType - 1);

        bottomNav = findViewById(R.id.bottomNav);
        bottomNav.setOnItemSelectedListener(this);

        // The initial tab is checked by hand because the page callback is registered only
        // afterwards and misses this first selection. For example, levelType 3 gives case 2 and
        // checks the xcross tab.
        switch (levelType - 1) {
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
                        // This keeps levelType in step with both swipes and tab taps, so
                        // onSaveInstanceState stores the page actually shown.
                        levelType =  position + 1;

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

                    }
                }
        );
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        levelType = savedInstanceState.getInt("level_type");
        // This runs before the superclass call. If it changes the page, the registered callback
        // also re-checks the matching tab.
        viewPager.setCurrentItem(levelType - 1);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // The value is saved under the same key the intent uses and holds the 1-based type.
        savedInstanceState.putInt("level_type", levelType);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        final int INDEX_LINES = 0;
        final int INDEX_CROSS = INDEX_LINES + 1;
        final int INDEX_XCROSS = INDEX_CROSS + 1;
        final int INDEX_SQUARE = INDEX_XCROSS + 1;

        // Each tab maps to a 0-based page, and the page change that follows runs onPageSelected,
        // which updates levelType. An unknown id leaves the page as it is, and returning true
        // still lets the tab show as selected.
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
