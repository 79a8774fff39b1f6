/*
 * Runs one board of the tile-flipping puzzle: it shows a square grid of buttons, flips groups of
 * tiles on each tap according to the level type, and records every move so it can be undone.
 * onCreate reads the level from the Intent or from the free-mode preferences, then calls
 * loadLevel, resetBoard, buildBoard and refreshTiles in that order: the start board is filled
 * first, copied into the current board, then the buttons are created, and only then can tiles be
 * coloured. All methods share the three 6x6 boolean arrays and the static move history. A board of
 * all true tiles counts as solved; the level's stored result is then updated and a dialog offers
 * the next steps. Saved instance state keeps both boards and the move list so that a recreated
 * activity continues the same game.
 */
package m.green.fliptiles;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import app.game.BackClickListener;
import app.game.GameActivityResultListener;
import app.game.GameDatabase;
import app.game.GameFinishClickListener;
import app.game.GameState;
import app.game.NewGameClickListener;
import app.game.NextLevelClickListener;
import app.game.RateClickListener;
import app.game.ShareClickListener;
import app.game.SoundCompletionListener;
import app.game.TileBoardDrawable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import app.client.ActivityClient;
import service.ActivityService;
import service.ServiceApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class GameActivity extends AppCompatActivity
    implements View.OnClickListener
{
    /**
     * Database helper created in onCreate; on a solved level it stores the updated GameState
     * through saveGame.
     */
    public GameDatabase repository;
    public MyApplication app;
    /**
     * One Point per tap, in board coordinates (x = column, y = row), oldest first; its size is the
     * move counter shown on screen. It is static, so every instance of this activity shares one
     * list, and resetBoard and restartLevel clear it.
     */
    public static ArrayList<Point> moveHistory = new ArrayList<>();
    /**
     * Static option flags, refreshed from the default shared preferences by applyPreferences; the
     * values written here hold only until that method runs.
     */
    public static boolean animationEnabled = true;
    public static boolean soundEnabled = false;
    public static Uri soundUri = null;
    public static boolean vibrationEnabled = false;
    public static boolean cloudBackupEnabled = true;
    public int tileColor1;
    public int tileColor2;
    public LinearLayout titleLayout;
    public LinearLayout mainLayout;
    public TextView movesView;
    public TextView bestMovesView;
    public int levelType=1;
    public int levelSize=4;
    public TabLayout levelTypeTabs;
    public TabLayout levelSizeTabs;
    public MediaPlayer player = null;
    public boolean freeMode = false;
    /**
     * Board the level starts from, indexed [row][column]; only the top-left levelSize x levelSize
     * square is read, so levelSize must stay at most 6 or the loops index past the arrays.
     */
    public boolean[][] startBoard = {
            {false, false, false, false, false, false},
            {false, false, false, false, false, false},
            {false, false, false, false, false, false},
            {false, false, false, false, false, false},
            {false, false, false, false, false, false},
            {false, false, false, false, false, false},
    };
    /**
     * Board the player is changing, same layout as startBoard; true tiles are drawn in tileColor2,
     * false tiles in tileColor1, and the level is solved when every used tile is true.
     */
    public boolean[][] currentBoard = {
            {false, false, false, false, false, false},
            {false, false, false, false, false, false},
            {false, false, false, false, false, false},
            {false, false, false, false, false, false},
            {false, false, false, false, false, false},
            {false, false, false, false, false, false},
    };
    /**
     * Marks tiles whose colour may have changed since the last refreshTiles; flipTiles, resetBoard
     * and restartLevel set entries, and refreshTiles clears every used entry after drawing.
     */
    public boolean[][] dirtyTiles = {
            {false, false, false, false, false, false},
            {false, false, false, false, false, false},
            {false, false, false, false, false, false},
            {false, false, false, false, false, false},
            {false, false, false, false, false, false},
            {false, false, false, false, false, false},
    };
    public int levelNum = 0;
    public Context context;
    /**
     * Set when the solved dialog has been shown, so further taps on a solved board do not show it
     * again; only the Reset button clears it.
     */
    public boolean levelSolved = false;
    public ImageView subtitleImage1;
    public ImageView subtitleImage2;
    public ImageView subtitleImage3;
    
//Activity Life Cycle
//--------------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before the findViewById calls below, which otherwise return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        
        // App and ext context
        app = (MyApplication) getApplication();
        // Kept so the anonymous tab listeners can reach the shared preferences.
        context = this;
        
        // Get last signed in account
        GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(GameActivity.this);
        // With no signed-in account no service client is created and popups keep their defaults.
        if(signedInAccount != null) {
            // Popups
            ActivityService client = ServiceApi.getActivityClient(this, signedInAccount);
            View view = findViewById(android.R.id.content);
            ActivityClient gamesClient = (ActivityClient) client;
            gamesClient.setViewForPopups(view);
            gamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }
        
        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The navigation (back) arrow of the toolbar is handled by BackClickListener.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        
        // Audio stream type
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // Level database
        repository = new GameDatabase(this);
        
        // Views
        titleLayout = findViewById(R.id.llTitle);
        // Plain findViewById lookups; the board buttons are not among them because buildBoard
        // creates them at runtime.
        mainLayout = findViewById(R.id.llMain);
        levelTypeTabs = findViewById(R.id.tabLayout1);
        levelSizeTabs = findViewById(R.id.tabLayout2);
        movesView = findViewById(R.id.tvMoves);
        bestMovesView = findViewById(R.id.tvMovesBest);
        subtitleImage1 = findViewById(R.id.ivSubtitle1);
        subtitleImage2 = findViewById(R.id.ivSubtitle2);
        subtitleImage3 = findViewById(R.id.ivSubtitle3);
        // Undo and Reset share onClick with the board buttons and are told apart there by view id.
        View buttonUndo = findViewById(R.id.btUndo);
        View buttonReset = findViewById(R.id.btReset);
        buttonUndo.setOnClickListener(this);
        buttonReset.setOnClickListener(this);
    
        // Apply app preferences
        applyPreferences();
    
        // Level parameters
        Intent intent = getIntent();
        // Missing extras default to 0, so a level type of 0 leaves neither layout hidden and no
        // subtitle image set.
        if(intent != null)
        {
            levelType = intent.getIntExtra("level_type", 0);
            levelSize = intent.getIntExtra("level_size", 0);
            levelNum = intent.getIntExtra("level_num", 0);
        }
        
        // Setup screen depending on whether the Activity runs in Free Mode
        if(this.levelType != -1) {  // regular level, not in Free Mode
            // A regular level hides the main (tab) layout, so type and size cannot be changed;
            // free mode hides the title layout instead.
            mainLayout.setVisibility(View.GONE);
        } else {  // Free Mode
            titleLayout.setVisibility(View.GONE);
        }
        // This switch runs before free mode replaces levelType, so in free mode the value is still
        // -1, no case matches and the subtitle image stays as in the layout.
        switch(this.levelType) {
            case 1:
                subtitleImage2.setImageResource(R.drawable.ic_tiles1_clear);
                break;
            case 2:
                subtitleImage2.setImageResource(R.drawable.ic_tiles2_clear);
                break;
            case 3:
                subtitleImage2.setImageResource(R.drawable.ic_tiles3_clear);
                break;
            case 4:
                subtitleImage2.setImageResource(R.drawable.ic_tiles4_clear);
                break;
        }
        // Free mode restores the type and size last picked on the tabs, with 1 and 4 when nothing
        // was saved yet.
        if(this.levelType == -1)  // Free Mode
        {
            freeMode = true;
            // Start the GameActivity in Free Mode
            // Get the last used level type from the app preferences
            this.levelType = 1;  // Default type
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            this.levelType = prefs.getInt("prefLevelType", 1);
            this.levelSize = prefs.getInt("prefLevelSize", 4);
        }
        // A size of -1 from the Intent selects the default 4x4 board; other sizes are used as they
        // come.
        if(levelSize == -1) {
            levelSize = 4;  // Default size
        }
    
        // Tabs: select appropriate tab
        levelTypeTabs.selectTab(levelTypeTabs.getTabAt(levelType - 1), true);
        // The listener is added only after the first selectTab, so the initial selection does not
        // reset the board before the level has been loaded.
        levelTypeTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position 0 is type 1, so types run from 1 upward in tab order.
                levelType = tab.getPosition() + 1;
                if (freeMode) {
                    // Save level type in app preferences
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putInt("prefLevelType", levelType);
                    editor.apply();
                }
                // A new type keeps the grid size, so the buttons are reused; the board is reset
                // from the unchanged startBoard and repainted without animation.
                resetBoard();
                refreshTiles(false,-1,-1);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    
        // Size tabs: select appropriate tab and rebuild the board on change
        levelSizeTabs.selectTab(levelSizeTabs.getTabAt(levelSize - 4), true);
        // Tab position 0 is size 4, so position 2 gives a 6x6 board, the largest the arrays hold.
        levelSizeTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Same mapping as the initial selection above, which subtracts 4 from the size to
                // pick the tab.
                levelSize = tab.getPosition() + 4;
                if (freeMode) {
                    // Save level size in app preferences
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putInt("prefLevelSize", levelSize);
                    editor.apply();
                }
                // A new size needs new buttons, so buildBoard runs between the reset and the
                // repaint; refreshTiles finds tiles only through the buttons buildBoard creates.
                resetBoard();
                buildBoard();
                refreshTiles(false,-1,-1);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        
        // Register settings listener
        settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new GameActivityResultListener(GameActivity.this));
        
        // Load and build current level
        loadLevel();
        // loadLevel must come first because resetBoard copies startBoard into currentBoard;
        // refreshTiles needs the buttons from buildBoard.
        resetBoard();
        buildBoard();
        refreshTiles(false, -1, -1);
        
        // Ads
        AdView mAdView = findViewById(R.id.adView);
        // Requests a banner ad for the layout's ad view with default request settings.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        mAdView.loadAd(adRequestBuilder.build());
    }
    
    /**
     * Stops and releases any sound player so no audio continues after the activity leaves the
     * foreground; playSound creates a new one when needed.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        
        // Stop sound
        if(player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Written under the same keys the Intent uses for the level parameters.
        savedInstanceState.putInt("level_type", levelType);
        savedInstanceState.putInt("level_size", levelSize);
        savedInstanceState.putInt("level_num", levelNum);
        // All six rows of each board are stored, not just levelSize, as "tiles0".."tiles5" and
        // "start0".."start5"; the count under "tiles" tells the restore loop how many rows to
        // read.
        savedInstanceState.putInt("tiles", currentBoard.length);
        for(int i=0; i < currentBoard.length; i++) {
            savedInstanceState.putBooleanArray("tiles" + i, currentBoard[i]);
            savedInstanceState.putBooleanArray("start" + i, startBoard[i]);
        }
        // Save undo list
        ArrayList<Integer> undoX = new ArrayList<>();
        // Points are stored as two parallel integer lists of equal length, paired again by index
        // in onRestoreInstanceState.
        ArrayList<Integer> undoY = new ArrayList<>();
        for (Point point : moveHistory)
        {
            undoX.add(point.x);
            undoY.add(point.y);
        }
        // For moves (1,0) then (2,3), undoListX is [1,2] and undoListY is [0,3].
        savedInstanceState.putIntegerArrayList("undoListX", undoX);
        savedInstanceState.putIntegerArrayList("undoListY", undoY);
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Called after onCreate, so these values overwrite what onCreate read from the Intent;
        // freeMode is not saved and keeps the value onCreate derived.
        levelType = savedInstanceState.getInt("level_type");
        levelSize = savedInstanceState.getInt("level_size");
        levelNum = savedInstanceState.getInt("level_num");
        // Each row is replaced by the array from the bundle rather than copied into the existing
        // one.
        int tiles = savedInstanceState.getInt("tiles");
        for(int i=0; i < tiles; i++) {
            currentBoard[i] = savedInstanceState.getBooleanArray("tiles" + i);
        }
        // Restore undo list
        ArrayList<Integer> undoX = savedInstanceState.getIntegerArrayList("undoListX");
        ArrayList<Integer> undoY = savedInstanceState.getIntegerArrayList("undoListY");
        // The static list is cleared first so the restored moves are not appended to moves kept
        // from the previous instance.
        moveHistory.clear();
        // If either list is missing, the move history stays empty.
        if(undoX != null && undoY != null) {
            for (int i = 0; i < undoX.size(); i++) {
                int x = undoX.get(i);
                int y = undoY.get(i);
                Point point = new Point();
                point.x = x;
                point.y = y;
                moveHistory.add(point);
            }
        }
        // Refreshes the subtitle and best-score text for the restored level; it also overwrites
        // startBoard, which is why the saved start rows are read back after it.
        loadLevel();
        // loadLevel scrambles levels 10, 20 and 30 anew, so the saved start board replaces it for
        // Reset.
        for(int i=0; i < tiles; i++) {
            // Restoring after loadLevel keeps the start board the game was really played from, so
            // Reset returns to the same scrambled layout.
            startBoard[i] = savedInstanceState.getBooleanArray("start" + i);
        }
        // Rebuilds the buttons for the restored size without resetting the board, so the restored
        // currentBoard and move list are kept.
        buildBoard();
        // Select appropriate tab
        levelTypeTabs.selectTab(levelTypeTabs.getTabAt(levelType - 1), true);
        // Size tab position is levelSize minus 4, the inverse of the size tab listener.
        levelSizeTabs.selectTab(levelSizeTabs.getTabAt(levelSize - 4), true);
        refreshTiles(false,-1,-1);
        // Called last, after the board has been rebuilt and painted from the restored state.
        super.onRestoreInstanceState(savedInstanceState);
    }
    
//Menu
//--------------------------------------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning true makes the menu inflated from menu_game visible.
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_game, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the settings item is handled here; the launcher's result goes to the
        // GameActivityResultListener registered in onCreate.
        if(item.getItemId() == R.id.menu_settings)
        {
            Intent intent = new Intent(GameActivity.this, SettingsActivity.class);
            // The result callback is the GameActivityResultListener registered in onCreate for
            // this launcher.
            settingsLauncher.launch(intent, null);
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Assigned in onCreate before the activity starts, as registerForActivityResult requires; it
     * is null until then.
     */
    public ActivityResultLauncher<Intent> settingsLauncher;
    
//Game Logic
//--------------------------------------------------------------------------------------------------
    public void loadLevel()
    {
        // Get level description
        String levelName;
        // Free mode shows a fixed title; otherwise the subtitle combines the type name, the word
        // for level and the level number.
        if(freeMode) {
            levelName = getResources().getString(R.string.level_free_mode);
        } else {
            levelName = MainActivity.getLevelName(this, this.levelType) + " - " +
                    getResources().getString(R.string.level) + " " + levelNum;
        }
        // Show level description as sub title
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle(levelName);
    
        // Look up level
        bestMovesView.setText("");
        // With no matching level, startBoard keeps whatever it held before, for example all false
        // on a fresh activity.
        GameState state = MainActivity.findLevel(this.levelType, levelNum);
        if (state != null) {
            // Copy level board to start board
            for(int y=0; y<this.levelSize; y++) {
                // Copies only the first levelSize cells of each of the first levelSize rows; the
                // rest of the 6x6 start board is left as it was.
                System.arraycopy(state.board[y], 0, this.startBoard[y], 0, this.levelSize);
            }
            // Update best score for this level
            if(state.moves > 0) {
                String best = "(" + getResources().getString(R.string.best_score) + ": " + state.moves + ")";
                bestMovesView.setText(best);
            }
        }
    
        // Levels 10, 20 and 30 start from a full board scrambled by random flips
        if(levelNum == 10 || levelNum == 20 || levelNum == 30)
        {
            // Fill the whole start board
            for(int y=0; y<this.levelSize; y++) {
                for(int x=0; x<this.levelSize; x++) {
                    // Starts from the solved state (all true); since every flip toggles a fixed
                    // set of tiles and undoes itself, replaying the same flips solves the board,
                    // so the scrambled level is always solvable.
                    startBoard[y][x] = true;
                }
            }
            // Now flip tiles randomly 5 times the board size plus one
            for(int i=0; i<(this.levelSize*5+1); i++)
            {
                // For a 4x4 board the loop makes 4*5+1 = 21 random flips; coordinates are drawn in
                // 0..levelSize-1, so every flip lands on the board.
                int x = new Random().nextInt(this.levelSize);
                int y = new Random().nextInt(this.levelSize);
                // Flips go through flipTiles, so the scramble uses the pattern of the current
                // level type and also marks the tiles dirty.
                flipTiles(startBoard, y, x);
            }
        }
    }
    
    /**
     * Handles the Undo and Reset buttons and every board button, distinguishing them by view id.
     */
    @Override
    public void onClick(View view) {
        int buttonId = view.getId();
        
        if (buttonId == R.id.btUndo) {
            // Undo the last move (if any)
            if(moveHistory.size() > 0)
            {
                // Get field to undo
                int x = moveHistory.get(moveHistory.size() - 1).x;
                // Undo re-applies the same flip at the last move's position; each flip toggles a
                // fixed set of tiles, so doing it twice leaves those tiles as before.
                int y = moveHistory.get(moveHistory.size() - 1).y;
                // Flip the tiles back
                flipTiles(currentBoard, x, y);
                // The move is removed only after the flip, and the counter then shows the shorter
                // list.
                moveHistory.remove(moveHistory.size() - 1);
                String moves = getResources().getString(R.string.moves) + ": " + moveHistory.size();
                movesView.setText(moves);
                // Refresh tiles, animating the flipped ones
                refreshTiles(true, x, y);
                // Sound and vibration respond to undo as to any other move.
                if (soundEnabled) {
                    playSound();
                }
                if (vibrationEnabled) {
                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
            }
        } else if (buttonId == R.id.btReset) {
            // Reset level
            restartLevel();
            // Animates only tiles that restartLevel marked dirty, that is those that differed from
            // the start board; levelSolved is cleared so solving again shows the dialog.
            refreshTiles(true,-1,-1);
            levelSolved = false;
            if(soundEnabled) {
                playSound();
            }
            if(vibrationEnabled) {
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
        } else if (buttonId == R.id.bt0_0
                || buttonId == R.id.bt0_1
                || buttonId == R.id.bt0_2
                || buttonId == R.id.bt0_3
                || buttonId == R.id.bt0_4
                || buttonId == R.id.bt0_5
                || buttonId == R.id.bt1_0
                || buttonId == R.id.bt1_1
                || buttonId == R.id.bt1_2
                || buttonId == R.id.bt1_3
                || buttonId == R.id.bt1_4
                || buttonId == R.id.bt1_5
                || buttonId == R.id.bt2_0
                || buttonId == R.id.bt2_1
                || buttonId == R.id.bt2_2
                || buttonId == R.id.bt2_3
                || buttonId == R.id.bt2_4
                || buttonId == R.id.bt2_5
                || buttonId == R.id.bt3_0
                || buttonId == R.id.bt3_1
                || buttonId == R.id.bt3_2
                || buttonId == R.id.bt3_3
                || buttonId == R.id.bt3_4
                || buttonId == R.id.bt3_5
                || buttonId == R.id.bt4_0
                || buttonId == R.id.bt4_1
                || buttonId == R.id.bt4_2
                || buttonId == R.id.bt4_3
                || buttonId == R.id.bt4_4
                || buttonId == R.id.bt4_5
                || buttonId == R.id.bt5_0
                || buttonId == R.id.bt5_1
                || buttonId == R.id.bt5_2
                || buttonId == R.id.bt5_3
                || buttonId == R.id.bt5_4
                || buttonId == R.id.bt5_5) {
            // Buttons on board pressed
            int buttonNum = (Integer) view.getTag();
            // The tag set in buildBoard is row * levelSize + column; for a 5x5 board, tag 13 gives
            // x = 13 % 5 = 3 and y = (13 - 3) / 5 = 2, the button in row 2, column 3.
            int x = buttonNum % this.levelSize;
            int y = (buttonNum - x) / this.levelSize;
            Point point = new Point();
            point.x = x;
            point.y = y;
            // The move is recorded before the flip, so the counter already includes this tap.
            moveHistory.add(point);
            String moves = getResources().getString(R.string.moves) + ": " + moveHistory.size();
            movesView.setText(moves);
            // refreshTiles gets the tapped position so the animation spreads outward from it.
            flipTiles(currentBoard, x, y);
            refreshTiles(true, x, y);
            if(soundEnabled) {
                playSound();
            }
            if(vibrationEnabled) {
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
    
            // Level solved?
            // No dialog if level in free mode or already solved
            boolean solved;
    
            // Free mode never counts as solved, and a solved level is not checked again.
            if(freeMode || levelSolved) {
                solved = false;
            } else {
                // Starts as solved and drops to false at the first false tile within the levelSize
                // x levelSize square.
                solved = true;
                for (int i = 0; i < this.levelSize; i++) {
                    for (int j = 0; j < this.levelSize; j++) {
                        if (currentBoard[i][j] != true) {
                            solved = false;
                            break;
                        }
                    }
                }
            }
            if (solved) {
                // Set before any saving or dialog work so a later tap on the same board skips this
                // block.
                levelSolved = true;
    
                // update level in database
                GameState gs = MainActivity.findLevel(this.levelType, levelNum);
                // Marks the level complete and keeps the lowest move count: a stored 0 (no best
                // yet) or a larger count is replaced, a smaller one is kept.
                if (gs != null) {
                    gs.complete = true;
                    if (gs.moves == 0 | gs.moves > moveHistory.size()) {
                        gs.moves = moveHistory.size();
                    }
                    // Writes the updated state through the database helper created in onCreate.
                    repository.saveGame(gs);
                }
    
                // update stats
                app.updateStats();
                // submit achievements and scores
                app.submitAchievementsAndScore();
    
                // Trigger automatic cloud back up
                if(cloudBackupEnabled) {
                    // Automatic backup runs only when the cloud backup preference is on (default
                    // on).
                    app.loadSnapshot(this, true, null);
                }
    
                // Show congratulation dialog and let user choose next level
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater inflater = this.getLayoutInflater();
                // The dialog layout is inflated without a parent because the AlertDialog supplies
                // its own container.
                View dialogView = inflater.inflate(R.layout.dialog_game, null);
                builder.setView(dialogView);
                TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
                TextView tvMoves = dialogView.findViewById(R.id.tvMoves);
                View btClose = dialogView.findViewById(R.id.btClose);
                View btRepeat = dialogView.findViewById(R.id.btRepeat);
                View btNext = dialogView.findViewById(R.id.btNext);
                View btShare = dialogView.findViewById(R.id.btShare);
                View btRate = dialogView.findViewById(R.id.btRate);
    
                // Preview board
                ImageView ivTiles1 = dialogView.findViewById(R.id.ivTiles1);
                ImageView ivTiles2 = dialogView.findViewById(R.id.ivPreview2);
                ImageView ivTiles3 = dialogView.findViewById(R.id.ivPreview3);
                if (gs != null) {
                    // The preview draws the level's stored board, not the scrambled start board,
                    // sized 100 by 100 with the current tile colours.
                    Drawable tiles = new TileBoardDrawable(gs.board, gs.size, 100, 100, tileColor1, tileColor2);
                    ivTiles1.setImageDrawable(tiles);
                }
                if(levelNum == 10 || levelNum == 20 || levelNum == 30) {
                    // Levels 10, 20 and 30: show the extra preview images
                    ivTiles2.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPreview)));
                    ivTiles3.setImageTintList(ColorStateList.valueOf(MainActivity.tileColor2));
                    ivTiles2.setVisibility(View.VISIBLE);
                    ivTiles3.setVisibility(View.VISIBLE);
                }
    
                String message = getResources().getString(R.string.level_congratulations) + "\n" +
                        MainActivity.getLevelName(this, this.levelType) + " - " +
                        getResources().getString(R.string.level) + " " + levelNum + " " +
                        getResources().getString(R.string.level_completed);
                tvMessage.setText(message);
                tvMoves.setText(getResources().getString(R.string.moves) + ": " + moveHistory.size());
                AlertDialog alertDialog = builder.create();
    
                // The dialog object is passed to the listeners that act on the dialog itself;
                // share and rate receive only the activity.
                btNext.setOnClickListener(new NextLevelClickListener(GameActivity.this, alertDialog));
                btClose.setOnClickListener(new GameFinishClickListener(GameActivity.this, alertDialog));
                btRepeat.setOnClickListener(new NewGameClickListener(GameActivity.this, alertDialog));
                btShare.setOnClickListener(new ShareClickListener(GameActivity.this));
                btRate.setOnClickListener(new RateClickListener(GameActivity.this));
    
                // Show dialog
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }
        }
    }
    
    /**
     * Toggles the tiles affected by a tap at column x, row y on the given board and marks each one
     * dirty. Type 1 flips the whole row and column, type 2 the tile and its orthogonal neighbours,
     * type 3 the tile and its diagonal neighbours, type 4 the tile and all eight neighbours;
     * neighbours outside the board are skipped. Any other type changes nothing.
     */
    public void flipTiles(boolean [][] board, int x, int y)
    {
        switch(this.levelType) {
            case 1:
                // Flip the tile's row and column
                board[y][x] = !board[y][x];
                // Toggled here once and then once more by each loop below, three times in total,
                // so the tapped tile ends up flipped like the rest of its row and column; without
                // this line it would end unchanged.
                dirtyTiles[y][x] = true;  // tile is dirty, to be refreshed
                // Flip entire column
                for(int i=0; i < this.levelSize; i++) {
                    // Every row of column x is toggled, including row y.
                    board[i][x] = !board[i][x];
                    dirtyTiles[i][x] = true;
                }
                // Flip entire row
                for(int i=0; i < this.levelSize; i++) {
                    // Every column of row y is toggled, including column x.
                    board[y][i] = !board[y][i];
                    dirtyTiles[y][i] = true;
                }
                break;
            // On a 4x4 board a tap at (0,0) changes only three tiles: the corner, (0,1) and (1,0).
            case 2:
                // Flip the tile and its direct neighbours
                board[y][x] = !board[y][x];
                dirtyTiles[y][x] = true;  // tile is dirty, to be refreshed
                // Flip four other tiles
                if(y>0) {
                    // Each bound check keeps the neighbour inside 0..levelSize-1; cells beyond
                    // levelSize in the 6x6 array are never touched.
                    board[y-1][x] = !board[y-1][x];
                    dirtyTiles[y-1][x] = true;  // tile is dirty, to be redrawn
                }
                if(y<this.levelSize-1) {
                    board[y+1][x] = !board[y+1][x];
                    dirtyTiles[y+1][x] = true;
                }
                if(x>0) {
                    board[y][x-1] = !board[y][x-1];
                    dirtyTiles[y][x-1] = true;
                }
                if(x<this.levelSize-1) {
                    board[y][x+1] = !board[y][x+1];
                    dirtyTiles[y][x+1] = true;
                }
                break;
            // Tiles change only along the diagonals, so a tile changes only together with tiles of
            // the same x + y parity.
            case 3:
                // Flip the tile and its diagonal neighbours
                // Flip center tile
                board[y][x] = !board[y][x];
                dirtyTiles[y][x] = true;  // tile is dirty, to be refreshed
                // Flip four other tiles
                if(y>0 && x>0) {
                    board[y-1][x-1] = !board[y-1][x-1];
                    dirtyTiles[y-1][x-1] = true;  // tile is dirty, to be redrawn
                }
                if(y>0 && x<this.levelSize-1) {
                    board[y-1][x+1] = !board[y-1][x+1];
                    dirtyTiles[y-1][x+1] = true;
                }
                if(y<this.levelSize-1 && x>0) {
                    board[y+1][x-1] = !board[y+1][x-1];
                    dirtyTiles[y+1][x-1] = true;
                }
                if(y<this.levelSize-1 && x<this.levelSize-1) {
                    board[y+1][x+1] = !board[y+1][x+1];
                    dirtyTiles[y+1][x+1] = true;
                }
                break;
            // Covers the full 3x3 square around the tap; in a corner only four tiles change, on an
            // edge six.
            case 4:
                // Flip the tile and all eight neighbours
                // Flip center tile
                board[y][x] = !board[y][x];
                dirtyTiles[y][x] = true;  // tile is dirty, to be refreshed
                // Flip four other tiles in plus shape
                if(y>0) {
                    board[y-1][x] = !board[y-1][x];
                    dirtyTiles[y-1][x] = true;  // tile is dirty, to be redrawn
                }
                if(y<this.levelSize-1) {
                    board[y+1][x] = !board[y+1][x];
                    dirtyTiles[y+1][x] = true;
                }
                if(x>0) {
                    board[y][x-1] = !board[y][x-1];
                    dirtyTiles[y][x-1] = true;
                }
                if(x<this.levelSize-1) {
                    board[y][x+1] = !board[y][x+1];
                    dirtyTiles[y][x+1] = true;
                }
                // Flip the four diagonal tiles
                if(y>0 && x>0) {
                    board[y-1][x-1] = !board[y-1][x-1];
                    dirtyTiles[y-1][x-1] = true;  // tile is dirty, to be redrawn
                }
                if(y>0 && x<this.levelSize-1) {
                    board[y-1][x+1] = !board[y-1][x+1];
                    dirtyTiles[y-1][x+1] = true;
                }
                if(y<this.levelSize-1 && x>0) {
                    board[y+1][x-1] = !board[y+1][x-1];
                    dirtyTiles[y+1][x-1] = true;
                }
                if(y<this.levelSize-1 && x<this.levelSize-1) {
                    board[y+1][x+1] = !board[y+1][x+1];
                    dirtyTiles[y+1][x+1] = true;
                }
                break;
        }
    }
    
    /**
     * Replaces the table's buttons with a fresh levelSize x levelSize grid of square size and
     * updates the move counter; currentBoard is not read, so refreshTiles must follow to colour
     * the new buttons.
     */
    public void buildBoard()
    {
        // Get display size
        Display display = getWindowManager().getDefaultDisplay();
        // The board side is taken from the smaller display dimension so the grid fits in both
        // orientations.
        Point size = new Point();
        display.getSize(size);
        // Get size of toolbar
        int tbSize = 0;
        int paddings = 0;
        // In landscape the height limits the board, so the action bar height plus 50dp is
        // subtracted as well as 40dp of padding.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // Get size of action bar
            final TypedValue tv = new TypedValue();
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                tbSize = TypedValue.complexToDimensionPixelSize(tv.data,
                        getResources().getDisplayMetrics());
            }
            // The 50dp is added even when the theme gives no action bar size, in which case tbSize
            // is only that value.
            tbSize += (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
            paddings = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        } else {
            // In portrait only 80dp of padding is subtracted; on a 1080-pixel-wide screen at
            // density 3 that is 240 px, giving an 840-pixel board.
            paddings = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        }
        TableLayout tableLayout = findViewById(R.id.tlTopLeft);
        // Old buttons are removed first, so a rebuild after a size change does not leave extra
        // rows or columns.
        tableLayout.removeAllViews();
        // The same value is used for width and height, so the grid is square.
        int boardSize = Math.min(size.x, size.y) - paddings - tbSize;
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                boardSize, boardSize);
        // Centers the square table inside its frame.
        frameLayoutParams.gravity = Gravity.CENTER;
        tableLayout.setLayoutParams(frameLayoutParams);
        // Build square grid
        int idx = 0;
        // A 5dp margin on every side of each button leaves a 10dp gap between neighbouring tiles.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        for(int i=0; i < this.levelSize; i++) {
            TableRow tr = new TableRow(this);
            // Height 0 with weight 1 gives every row an equal share of the table height.
            TableLayout.LayoutParams trParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                    0, 1.0f);
            tr.setLayoutParams(trParams);
            // Build row
            for(int j=0; j < this.levelSize; j++) {
                Button bt = new Button(this);
                // Width 0 with weight 1 gives every button an equal share of the row width.
                TableRow.LayoutParams btParams = new TableRow.LayoutParams(0,
                        TableRow.LayoutParams.MATCH_PARENT, 1.0f);
                bt.setLayoutParams(btParams);
                // The margins are set on the params object already attached to the button, so they
                // still take effect.
                btParams.setMargins(margin,margin,margin,margin);
                // The id comes from the name bt<row>_<column>, the same name refreshTiles resolves
                // and the ids onClick checks; only rows and columns 0 to 5 have such ids.
                bt.setId(getResources().getIdentifier("bt" + i + "_" + j, "id", getPackageName()));
                // The tag counts buttons row by row from 0, which onClick decodes back into x and
                // y.
                bt.setTag(idx);
                bt.setOnClickListener(this);
                tr.addView(bt);
                idx++;
            }
            tableLayout.addView(tr);
        }
        // Shows the current history length, so a rebuild after restoring state keeps the right
        // count.
        String moves = getResources().getString(R.string.moves) + ": " + moveHistory.size();
        movesView.setText(moves);
    }
    
    public void applyPreferences()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Animation defaults to on, vibration to off and automatic cloud backup to on when the
        // preference is missing.
        animationEnabled = prefs.getBoolean("prefAnimation", true);
        // Sound counts as enabled whenever a sound URI has been chosen; an empty string means no
        // sound.
        soundEnabled = !prefs.getString("prefSoundUri", "").isEmpty();
        // The URI is parsed even when sound is off; playSound runs only while soundEnabled is
        // true.
        soundUri = Uri.parse(prefs.getString("prefSoundUri", ""));
        vibrationEnabled = prefs.getBoolean("prefVibration", false);
        cloudBackupEnabled = prefs.getBoolean("prefCloudBackupAuto", true);
    
        // Tile colors depend on preferred theme
        int theme = prefs.getInt("prefTheme", 0);
        // Each theme supplies a pair of tile colours; a theme value other than 0, 1 or 2 leaves
        // the colours as they were.
        switch(theme)
        {
            case 0:
                tileColor1 = getResources().getColor(R.color.colorTheme1Tiles1);
                tileColor2 = getResources().getColor(R.color.colorTheme1Tiles2);
                break;
            case 1:
                tileColor1 = getResources().getColor(R.color.colorTheme2Tiles1);
                tileColor2 = getResources().getColor(R.color.colorTheme2Tiles2);
                break;
            case 2:
                tileColor1 = getResources().getColor(R.color.colorTheme3Tiles1);
                tileColor2 = getResources().getColor(R.color.colorTheme3Tiles2);
                break;
        }
        // The outer subtitle images take the colour of true tiles and the middle one the colour of
        // false tiles.
        subtitleImage1.setImageTintList(ColorStateList.valueOf(tileColor2));
        subtitleImage2.setImageTintList(ColorStateList.valueOf(tileColor1));
        subtitleImage3.setImageTintList(ColorStateList.valueOf(tileColor2));
    }
    
    /**
     * Plays the chosen sound from the start, cutting off any sound still running, because only one
     * player is kept.
     */
    public final void playSound()
    {
        // Any sound still playing?
        if(player != null) {
            // The old player is stopped and released before a new one is created, so quick taps
            // never run two players at once.
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        // start new player
        player = new MediaPlayer();
        // Uses the music stream, the same stream onCreate assigns to the volume keys, so those
        // keys change this sound's volume.
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // prepare() loads synchronously before start(); an IOException while setting or
            // preparing the source is caught and the sound is simply not played.
            player.setDataSource(getApplicationContext(), soundUri);
            player.prepare();
            // The completion listener is attached before playback starts so it is in place before
            // the sound can end.
            player.setOnCompletionListener(new SoundCompletionListener(GameActivity.this));
            player.start();
        } catch (IOException ioe) {
        }
    }
    
    // Copy the start board to the current board and mark all tiles dirty
    public void resetBoard()
    {
        for(int i=0; i<this.levelSize; i++) {
            for (int j=0; j<this.levelSize; j++) {
                // Every used tile is marked dirty, so an animated refresh would flip them all; the
                // callers here repaint without animation.
                currentBoard[i][j] = startBoard[i][j];
                dirtyTiles[i][j] = true;
            }
        }
        // Clears the undo list, which also resets the move count to 0.
        moveHistory.clear();
        String moves = getResources().getString(R.string.moves) + ": 0";
        movesView.setText(moves);
    }
    
    /**
     * Returns the current board to the start board and clears the move list, like resetBoard, but
     * marks only tiles whose value actually changes, so the Reset animation flips just those
     * tiles.
     */
    public void restartLevel()
    {
        for(int i=0; i<this.levelSize; i++) {
            for (int j=0; j<this.levelSize; j++) {
                if(currentBoard[i][j] != startBoard[i][j]) {
                    dirtyTiles[i][j] = true;
                }
                // The copy is done for every tile; the comparison above only decides which tiles
                // get animated.
                currentBoard[i][j] = startBoard[i][j];
            }
        }
        moveHistory.clear();
        String moves = getResources().getString(R.string.moves) + ": 0";
        movesView.setText(moves);
    }
    
    // Update the tile colours of the board. With animation enabled, dirty tiles are flipped
    // with an animation staggered by their distance from the tile at (x, y).
    public void refreshTiles(boolean doAnimation, int x, int y)
    {
        // Fill board with tiles
        for(int i=0; i<this.levelSize; i++) {
            for (int j=0; j<this.levelSize; j++) {
                int color;
                // Buttons are found by their resource name, so a tile whose button is missing is
                // skipped but still has its dirty flag cleared below.
                final View v = this.findViewById(getResources().getIdentifier("bt" + i + "_" + j, "id", getPackageName()));
                if(v != null) {
                    // True tiles take tileColor2 and false tiles tileColor1, matching the solved
                    // check, which requires every tile true.
                    if (currentBoard[i][j]) {
                        color = tileColor2;
                    } else {
                        color = tileColor1;
                    }
                    // Without animation, or for a tile that did not change, the colour is set at
                    // once.
                    if(animationEnabled && doAnimation && dirtyTiles[i][j])
                    {
                        // if animation option enabled, flip tiles with animation
                        final Animation animationDown = AnimationUtils.loadAnimation(this, R.anim.anim_down);
                        final Animation animationFlip = AnimationUtils.loadAnimation(this, R.anim.anim_flip);
                        final Animation animationUp = AnimationUtils.loadAnimation(this, R.anim.anim_up);
                        final int fColor = color;  // final var for listener
                        // Use start offset to have a staggered start time for animation
                        int delay = Math.max(Math.abs(x - j), Math.abs(y - i));  // Offset only where necessary
                        // The delay is the Chebyshev distance from the tapped tile plus one, so
                        // each ring starts 50 ms after the previous one and the first ring starts
                        // 100 ms after the tapped tile. Tapping (x=1, y=1) delays tile (row 3,
                        // column 2) by max(1, 2) + 1 = 3 steps, 150 ms. With x = y = -1 from
                        // Reset, tile (0,0) waits 2 steps and tile (3,3) 5 steps.
                        if(delay > 0) {
                            delay++;
                        }
                        // Only the first animation is offset; the flip and up animations are
                        // started by the listeners below as each one ends.
                        animationDown.setStartOffset(50 * delay); // delay in milliseconds
                        // Completing first down animation: flip tile and show flip animation
                        animationDown.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The new colour is set only when the down animation ends, so the
                                // tile shows its old colour until it has turned away.
                                v.setBackgroundColor(fColor);
                                v.startAnimation(animationFlip);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        // Completing flip animation: show up animation
                        animationFlip.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The up animation completes the three-part sequence down, flip,
                                // up.
                                v.startAnimation(animationUp);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
    
                        // Starts the chain with the staggered down animation; the color captured
                        // in fColor is applied later by its listener.
                        v.startAnimation(animationDown);
    
                    } else {
                        v.setBackgroundColor(color);
                    }
                }
                // Every used tile is cleared, whether drawn, animated or skipped, so the next
                // refresh animates only tiles changed after this one.
                dirtyTiles[i][j] = false;
            }
        }
    }

}
