/*
 * Wraps one SQLite file: the helper creates and seeds the authors, quotes and settings tables the
 * first time the file is opened. The quote methods return cursors over quotes joined to their
 * author, and getSettings returns the settings row. open must run before any query or update,
 * since all of them use the database it sets; closeDatabase releases it.
 */
package com.velrilia.successquotes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Reads and writes the quotes database: the quotes, their authors and the
 * app's settings row.
 */
public class DAO {

	private static final String DATABASE_NAME = "quotes.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Columns come back as 0 id, 1 text, 2 favourite flag, 3 author name, 4 picture, 5
	 * picture-from-site flag. Callers read them by index, and list adapters need the _id name
	 * kept.
	 */
	private static final String QUOTE_COLUMNS = "SELECT quotes._id, qu_text, qu_favorite, au_name, au_picture, au_picture_sdcard"
			+ " FROM quotes JOIN authors ON authors._id = qu_author";

	private final DatabaseHelper dbHelper;
	private SQLiteDatabase database;

	public DAO(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void closeDatabase() {
		dbHelper.close();
	}

	/** All quotes, or only the favourites when quotesType is 2. */
	public Cursor getQuotes(int quotesType) {
		// Favourites are rows whose flag is anything but "0"; in the seed data that is only quote
		// 3.
		if (quotesType == 2) {
			return database.rawQuery(QUOTE_COLUMNS
					+ " WHERE qu_favorite != ? ORDER BY quotes._id",
					new String[] { "0" });
		}
		return database.rawQuery(QUOTE_COLUMNS + " ORDER BY quotes._id", null);
	}

	/** The quote with this id, already on its row when there is one. */
	public Cursor getOneQuote(String id) {
		Cursor c = database.rawQuery(QUOTE_COLUMNS + " WHERE quotes._id = ?",
				new String[] { id });
		// When no quote has this id, moveToFirst returns false and the cursor holds no row to
		// read.
		c.moveToFirst();
		return c;
	}

	public Cursor getSettings() {
		// There is one settings row, so moving to the first row makes its background value
		// readable at once.
		Cursor c = database.query("settings", null, null, null, null, null, null);
		c.moveToFirst();
		return c;
	}

	public void addOrRemoveFavorites(String id, String isFavorite) {
		ContentValues values = new ContentValues();
		// The flag is stored as text, so "0" and "1" match the string comparison in the favourites
		// filter.
		values.put("qu_favorite", isFavorite);
		database.update("quotes", values, "_id = ?", new String[] { id });
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE authors (_id INTEGER PRIMARY KEY, au_name TEXT, au_picture TEXT, au_picture_sdcard INTEGER)");
			db.execSQL("CREATE TABLE quotes (_id INTEGER PRIMARY KEY, qu_text TEXT, qu_author INTEGER, qu_favorite TEXT)");
			db.execSQL("CREATE TABLE settings (_id INTEGER PRIMARY KEY, background TEXT)");
			Object[][] authors = { { 1, "Amara Okafor", "amara.jpg", 0 },
					{ 2, "Tobias Lind", "tobias.jpg", 0 },
					{ 3, "Mei Arakawa", "mei.jpg", 1 } };
			for (Object[] author : authors) {
				db.execSQL("INSERT INTO authors VALUES (?, ?, ?, ?)", author);
			}
			Object[][] quotes = {
					{ 1, "Small steps taken every day carry you further than one big leap you keep putting off.", 1, "0" },
					{ 2, "Success is the habit of finishing what you started, even on the days when nobody is watching and the work feels slow, dull and far from the goal you set.", 2, "0" },
					{ 3, "Ask for help early; pride costs more time than it saves.", 3, "1" },
					{ 4, "A plan you follow beats a perfect plan you only admire.", 1, "0" } };
			for (Object[] quote : quotes) {
				db.execSQL("INSERT INTO quotes VALUES (?, ?, ?, ?)", quote);
			}
			db.execSQL("INSERT INTO settings (background) VALUES (?)", new Object[] { "1" });
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
