/*
 * Keeps a one-column SQLite table of message ids: isMessageShown looks an id up, and addMessage
 * stores it.
 */
package com.dralerex.rinatv.utility;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Remembers the ids of the provider's messages that were already shown
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "rinatv";
	private static final int DATABASE_VERSION = 1;

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created; the primary key keeps each id only
		// once.
		db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean isMessageShown(int id) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM messages WHERE id = ?", new String[]{String.valueOf(id)});
		// moveToFirst is true only when a row matched.
		boolean shown = cursor.moveToFirst();
		cursor.close();
		return shown;
	}

	public void addMessage(int id) {
		// INSERT OR IGNORE makes adding an already recorded id a no-op instead of a constraint
		// error.
		getWritableDatabase().execSQL("INSERT OR IGNORE INTO messages (id) VALUES (?)", new Object[]{id});
	}
}
