/*
 * Builds the table of every level once in onCreate from four string-array resources, overlays
 * saved progress from GameDatabase, and draws previews in the stored theme colours. The static
 * levels, instance and settingsChanged fields are shared with other screens, which look levels up
 * with findLevel and update this screen through refreshAll. The tabs show each type's completed
 * count and store the chosen type in selected_type, which the help button and updateTabs read
 * back. Buttons and menu items start the other screens through one result launcher. Sign-in
 * results with request code 9001 either hand the account to app or reset it.
 */
package m.green.fliptiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import app.game.AdsPurchaseClickListener;
import app.game.DismissInfoListener;
import app.game.GameDatabase;
import app.game.GameState;
import app.game.MainActivityResultListener;
import app.game.MainBackClickListener;
import app.game.TileBoardDrawable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.material.tabs.TabLayout;

/**
 * The main screen: the four level types as tabs, and the ways to the level list, free mode, help,
 * settings, achievements, the leaderboard and sign-in. It holds the levels of every type.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Per type, in list order: a header before each size, then that size's levels.
     */
    public static GameState[][] levels;
    /**
     * Filled tile colour of the theme, also the tint of the extra previews of levels 10, 20, 30.
     */
    public static int tileColor2;
    /**
     * Set true after the saved progress changes, as the cloud restore does; refreshAll reads it
     * and clears it.
     */
    public static boolean settingsChanged = false;
    /**
     * The live main screen, or null once it is destroyed; while it is null, refreshAll does
     * nothing.
     */
    public static MainActivity instance = null;

    public MyApplication app;
    public Context context;
    public TabLayout tabLayout;
    /**
     * One launcher starts every screen opened from here, so all of their results reach
     * MainActivityResultListener.
     */
    public ActivityResultLauncher<Intent> launcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        app = (MyApplication) getApplication();
        context = this;
        instance = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new MainBackClickListener(this));

        // AndroidX requires the launcher to be registered before the activity is started, so the
        // registration happens here in onCreate.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActivityResultListener(this));
        findViewById(R.id.btLevels).setOnClickListener(this);
        findViewById(R.id.btFreeMode).setOnClickListener(this);
        findViewById(R.id.btHelp).setOnClickListener(this);
        findViewById(R.id.btAchievements).setOnClickListener(this);
        findViewById(R.id.btLeaderboard).setOnClickListener(this);

        // The arrays are in tab order, and index type - 1 picks the array for types 1 to 4.
        int[] boards = {R.array.levels_lines, R.array.levels_cross, R.array.levels_xcross, R.array.levels_square};
        levels = new GameState[4][];
        for (int type = 1; type <= 4; type++) {
            String[] items = getResources().getStringArray(boards[type - 1]);
            // 33 slots: 30 levels plus one header before each of the three sizes.
            GameState[] list = new GameState[33];
            int index = 0;
            // Resource arrays skip levels 10, 20 and 30, so num - 1 - num / 10 maps the other 27
            // levels onto indices 0 to 26. For example, level 9 takes index 8, level 11 takes
            // index 9 and level 29 takes index 26.
            for (int num = 1; num <= 30; num++) {
                // Levels 1-10 are size 4, 11-20 size 5 and 21-30 size 6. For example, num 10 gives
                // 4 + 9 / 10 = 4 and num 11 gives 4 + 10 / 10 = 5.
                int size = 4 + (num - 1) / 10;
                // Levels 1, 11 and 21 open a size group, so a header with num -1 goes before each
                // of them.
                if (num % 10 == 1) {
                    list[index++] = new GameState(type, size, -1, true);
                }
                // Levels 10, 20 and 30 get their board from loadLevel's scramble.
                list[index++] = num % 10 == 0 ? new GameState(type, size, num, false)
                        : new GameState(type, size, num, items[num - 1 - num / 10]);
            }
            levels[type - 1] = list;
        }
        // Saved progress is read only after the table exists, because reloadLevels finds levels in
        // it.
        reloadLevels();
        applySettings(this);

        tabLayout = findViewById(R.id.tabLayout);
        // The tabs are filled before the listener is added, so selecting the stored tab here does
        // not write selected_type back.
        updateTabs();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                // Stored as 1 to 4, one more than the tab position, to match the type numbers.
                editor.putInt("selected_type", tab.getPosition() + 1);
                editor.apply();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // An account kept from an earlier start gets its game clients at once.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            app.onSignedIn(this, account);
        }
    }

    @Override
    public void onDestroy() {
        // Only the current instance clears the field, so an older screen destroyed after a newer
        // one was created leaves the newer one in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_settings) {
            launcher.launch(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.menu_sign_in) {
            app.signIn(this);
        } else if (id == R.id.menu_sign_out) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.msg_sign_out);
            builder.setPositiveButton(R.string.yes, new AdsPurchaseClickListener(this));
            builder.setNegativeButton(R.string.no, DismissInfoListener.INSTANCE);
            builder.show();
        }
        // Every item, handled or not, also goes to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Read on each click, so help opens on the type of the tab selected last.
        int type = PreferenceManager.getDefaultSharedPreferences(this).getInt("selected_type", 1);
        if (id == R.id.btLevels) {
            launcher.launch(new Intent(this, LevelsActivity.class));
        } else if (id == R.id.btFreeMode) {
            // A level_type of -1 starts the game in free mode.
            launcher.launch(new Intent(this, GameActivity.class).putExtra("level_type", -1));
        } else if (id == R.id.btHelp) {
            launcher.launch(new Intent(this, HelpActivity.class).putExtra("level_type", type));
        } else if (id == R.id.btAchievements) {
            // This path needs both a client and a signed-in account. Otherwise the request is kept
            // as a pending flag on app and sign-in starts instead.
            if (app.achievementsClient != null && app.signedIn()) {
                app.loadAchievements(this);
            } else {
                app.pendingAchievementSync = true;
                app.signIn(this);
            }
        } else if (id == R.id.btLeaderboard) {
            // Same pattern as achievements, with its own pending flag.
            if (app.leaderboardsClient != null && app.signedIn()) {
                app.loadLeaderboardScore(this);
            } else {
                app.pendingLeaderboardSync = true;
                app.signIn(this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9001 is the request code of MyApplication.signIn.
        if (requestCode == 9001) {
            try {
                // getResult(ApiException.class) rethrows a failed sign-in as ApiException, and the
                // catch resets the account state through signOut.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                app.onSignedIn(this, account);
            } catch (ApiException e) {
                app.signOut();
            }
        }
    }

    /**
     * Levels take the complete flag and best moves of their saved rows; levels without a row start
     * over.
     */
    public void reloadLevels() {
        // Everything is cleared first, so a level with no saved row, as can happen after a
        // restore, does not keep its old progress.
        for (GameState[] list : levels) {
            for (GameState level : list) {
                level.complete = false;
                level.moves = 0;
            }
        }
        for (GameState saved : new GameDatabase(this).loadGames()) {
            // Rows whose number matches no level of their type get null from findLevel and are
            // skipped.
            GameState level = findLevel(saved.type, saved.num);
            if (level != null) {
                level.complete = saved.complete;
                level.moves = saved.moves;
            }
        }
        // Statistics are updated only after every level holds its final flags.
        app.updateStats();
    }

    public void updateTabs() {
        for (int type = 1; type <= 4; type++) {
            int completed = 0;
            // Headers never get complete set here or in reloadLevels, so the count covers only the
            // 30 levels.
            for (GameState level : levels[type - 1]) {
                if (level.complete) {
                    ++completed;
                }
            }
            // The total is fixed at 30 per type; for example, 7 finished levels show the type name
            // followed by "7/30".
            tabLayout.getTabAt(type - 1).setText(getLevelName(this, type) + " " + completed + "/30");
        }
        int selected = PreferenceManager.getDefaultSharedPreferences(this).getInt("selected_type", 1);
        // The stored type, 1 to 4, maps to tab index 0 to 3.
        tabLayout.selectTab(tabLayout.getTabAt(selected - 1));
    }

    /**
     * Returns null for a number that no level of the type has, such as 0 in free mode.
     */
    public static GameState findLevel(int type, int num) {
        for (GameState level : levels[type - 1]) {
            // Headers are skipped, so a lookup with num -1 never returns a header.
            if (!level.header && level.num == num) {
                return level;
            }
        }
        return null;
    }

    public static String getLevelName(Context context, int type) {
        int[] names = {R.string.level_lines, R.string.level_cross, R.string.level_xcross, R.string.level_square};
        // type must be 1 to 4; any other value throws ArrayIndexOutOfBoundsException.
        return context.getResources().getString(names[type - 1]);
    }

    public static int resolveThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // When the attribute points to a colour resource, resourceId is set and the colour is
        // loaded from it. When it holds a literal colour, resourceId is 0 and data carries the
        // colour value.
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }

    /**
     * Takes the tile colours of the stored theme, as GameActivity.applyPreferences does, and draws
     * the level previews in them.
     */
    public static void applySettings(Activity activity) {
        int[][] themes = {{R.color.colorTheme1Tiles1, R.color.colorTheme1Tiles2},
                {R.color.colorTheme2Tiles1, R.color.colorTheme2Tiles2},
                {R.color.colorTheme3Tiles1, R.color.colorTheme3Tiles2}};
        // prefTheme indexes the three rows of themes, so only 0 to 2 are valid.
        int theme = PreferenceManager.getDefaultSharedPreferences(activity).getInt("prefTheme", 0);
        int tileColor1 = ContextCompat.getColor(activity, themes[theme][0]);
        // tileColor2 is kept in the static field for other code, while tileColor1 is needed only
        // for the previews below.
        tileColor2 = ContextCompat.getColor(activity, themes[theme][1]);
        for (GameState[] list : levels) {
            for (GameState level : list) {
                if (!level.header) {
                    // Every non-header level gets a fresh preview on each call, so calling this
                    // after a theme change redraws all of them.
                    level.preview = new TileBoardDrawable(level.board, level.size, 100, 100, tileColor1, tileColor2);
                }
            }
        }
    }

    /**
     * Brings the main screen, while it exists, up to date; after a change in settings, such as a
     * restore, it first reads the saved levels again.
     */
    public static void refreshAll() {
        if (instance != null) {
            if (settingsChanged) {
                // The flag is cleared before reloading, so one change causes exactly one reload.
                settingsChanged = false;
                instance.reloadLevels();
            }
            instance.updateTabs();
        }
    }
}
