/*
 * Holds one level: its type, size and number, a fixed 6 by 6 board of tile states, progress flags,
 * move count and an optional preview drawable. Three constructors cover parsing a level from a
 * board string, creating a header entry, and restoring saved progress; toString writes only type,
 * size, num, complete and moves as JSON.
 */
package app.game;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GameState implements Serializable {
	public int type;
	public int size;
	public int num;
	/**
	 * Always 6 by 6 whatever size is; cells not set by the board string stay false.
	 */
	public boolean[][] board = new boolean[6][6];
	public boolean header;
	public boolean unlocked;
	public boolean complete;
	public int moves;
	public Drawable preview;

	public GameState(int type
			, int size
			, int num
			, String board) {
		this.type = type;
		this.size = size;
		this.num = num;
		this.header = false;
		this.unlocked = false;
		this.complete = false;
		this.moves = 0;
		// Rows are separated by ";" and cells by ",": "1,0;0,1" sets board[0][0] and board[1][1].
		// Rows or cells past the sixth are skipped by the bounds checks below.
		String[] boardLines = board.split(";");
		String[][] boardItems = new String[boardLines.length][];
		for (int i = 0; i < boardLines.length; i++) {
			boardItems[i] = boardLines[i].split(",");
		}
		for (int i = 0; i < boardItems.length; i++) {
			for (int j = 0; j < boardItems[i].length; j++) {
				if (i < this.board.length) {
					if (j < this.board[i].length) {
						// Only the exact token "1" marks a tile; "0", " 1" or "true" all give
						// false.
						this.board[i][j] = boardItems[i][j].equals("1");
					}
				}
			}
		}
	}

	public GameState(int type
			, int size
			, int num
			, boolean header) {
		this.type = type;
		this.size = size;
		this.num = num;
		this.header = header;
		this.unlocked = false;
		this.complete = false;
		this.moves = 0;
	}

	public GameState(int type
			, int size
			, int num
			, boolean complete
			, int moves) {
		this.type = type;
		this.size = size;
		this.num = num;
		this.header = false;
		this.unlocked = false;
		this.complete = complete;
		this.moves = moves;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("type", this.type);
			json.put("size", this.size);
			json.put("num", this.num);
			json.put("complete", this.complete);
			json.put("moves", this.moves);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}
}
