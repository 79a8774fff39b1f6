/*
 * SQLite store of per-level progress in a single "games" table keyed by type and number. saveGame
 * upserts one GameState by counting matching rows and then inserting or updating, and loadGames
 * reads every row back, ordered by type then number, into GameState objects. Each method opens the
 * database and closes it before returning, so calls do not share an open connection.
 */
package app.game;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Suppresses the lint warning that getColumnIndex can return -1; every column name looked up here
 * is one the queries return.
 */
@SuppressLint("Range")
public class GameDatabase extends SQLiteOpenHelper {
	private final static String g_table_name = "games";
	private final static String g_type = "g_type";
	private final static String g_size = "g_size";
	private final static String g_num = "g_num";
	private final static String g_complete = "g_complete";
	private final static String g_moves = "g_moves";

	public Context context;
	
	public GameDatabase(Context context) {
		// Database file "fliptiles" at schema version 1; raising the version calls onUpgrade,
		// which is empty and leaves the table as it is.
		super(context, "fliptiles", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite primary key on (g_type, g_num) allows one row per level; g_size is stored
		// but not part of the key, and g_complete holds the boolean as 0 or 1.
		String games_table = "CREATE TABLE " + g_table_name + " (" +
				g_type + " INTEGER, " +
				g_size + " INTEGER, " +
				g_num + " INTEGER, " +
				g_complete + " INTEGER, " +
				g_moves + " INTEGER, " +
				"PRIMARY KEY(" + g_type + "," + g_num + ") );";
		db.execSQL("PRAGMA auto_vacuum = FULL");
		db.execSQL(games_table);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	public void saveGame(GameState game) {
		SQLiteDatabase db = this.getWritableDatabase();
		// type and num are ints, so concatenation yields plain numbers, e.g. type 2 and num 15
		// give "... WHERE g_type=2 AND g_num=15".
		String countQuery = "SELECT  count(*) as game_cnt FROM " + g_table_name + " WHERE " + g_type + "=" + game.type + " AND " + g_num + "=" + game.num;
		Cursor cursor = db.rawQuery(countQuery, null);
		int recCount = 0;
		if(cursor != null){
			// count(*) returns exactly one row, so moveToFirst lands on it; recCount stays 0 if
			// that value is null.
			cursor.moveToFirst();
			if (! cursor.isNull(cursor.getColumnIndex("game_cnt")))
				recCount = cursor.getInt(cursor.getColumnIndex("game_cnt"));
			cursor.close();
		}
		ContentValues values = new ContentValues();
		values.put(g_type, game.type);
		values.put(g_size, game.size);
		values.put(g_num, game.num);
		values.put(g_complete, game.complete);
		values.put(g_moves, game.moves);
		// Because of the primary key, the count is 0 or 1: 0 inserts a new row, anything else
		// updates the existing one.
		if(recCount == 0) {  //no record yet
			// add new record
			db.insert(g_table_name, null, values);
		} else {
			// Updating row
			db.update(g_table_name, values, g_type + " = ? and " + g_num + " = ?", new String[]{String.valueOf(game.type), String.valueOf(game.num)});
		}
		db.close(); // Closing database connection
	}

	public ArrayList<GameState> loadGames() {
		ArrayList<GameState> games = new ArrayList<>();
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery = "SELECT  * FROM " + g_table_name + " ORDER BY " + g_type + ", " + g_num;
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		// Move to first row
		GameState temp_game;
		// An empty table makes moveToFirst return false, so an empty list is returned.
		if (cursor.moveToFirst()) {
			do {
				// complete is true only when the stored integer is 1; header and unlocked come
				// back false and the board stays all false, as this constructor sets them.
				temp_game = new GameState(cursor.getInt(cursor.getColumnIndex(g_type))
						, cursor.getInt(cursor.getColumnIndex(g_size))
						, cursor.getInt(cursor.getColumnIndex(g_num))
						, (cursor.getInt(cursor.getColumnIndex(g_complete)) == 1)
						, cursor.getInt(cursor.getColumnIndex(g_moves)));
				games.add(temp_game);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return games;
	}

}
