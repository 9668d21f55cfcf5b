/*
 * Gives every DAO a handle on one shared SQLite database: the first open() builds a single
 * process-wide helper, and each later call, from any subclass, gets its writable database from
 * that same helper. DatabaseHelper creates the MenuData and Anxiety tables on first use.
 * toPostState and toSendResult turn the integer codes stored in requeststate and responseresult
 * back into enum constants.
 */
package com.seltavia.myoxygen.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seltavia.myoxygen.constants.PostState;
import com.seltavia.myoxygen.constants.SendResult;

/**
 * Base class of the data access objects: every one of them works on the app's single database.
 */
public class BaseDao {

	/**
	 * The helper for the whole process. Nothing ever closes it, so every DAO shares one open
	 * database.
	 */
	private static SQLiteOpenHelper helper;

	/**
	 * Application context the helper is made with.
	 */
	private final Context context;

	/**
	 * The open database, set by open().
	 */
	SQLiteDatabase database;

	/**
	 * Constructor
	 * @param context any context; its application context is kept
	 */
	public BaseDao(final Context context) {
		// The helper lives in a static field for the whole process, so it is built from the
		// application context rather than from an activity that may be destroyed.
		this.context = context.getApplicationContext();
	}

	/**
	 * Opens the app's database for reading and writing, creating its tables on first use.
	 */
	public void open() {
		// database stays null until this runs, so a subclass must call open() before any query.
		this.database = getHelper(this.context).getWritableDatabase();
	}

	/**
	 * The request state stored under this code in a requeststate column, or null for none.
	 */
	static PostState toPostState(final int code) {
		// Linear scan of the enum constants; a code that no constant carries gives null.
		for (final PostState state : PostState.values()) {
			if (state.getCode() == code) {
				return state;
			}
		}
		return null;
	}

	/**
	 * The send result stored under this value in a responseresult column, or null for none.
	 */
	static SendResult toSendResult(final int value) {
		for (final SendResult result : SendResult.values()) {
			if (result.getValue() == value) {
				return result;
			}
		}
		return null;
	}

	/**
	 * synchronized so two threads opening DAOs at once cannot each build a helper; only the first
	 * caller's context is ever used.
	 */
	private static synchronized SQLiteOpenHelper getHelper(final Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context);
		}
		return helper;
	}

	/**
	 * Creates the tables of MenuDataDao and AnxietyDatabase in one database file.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(final Context context) {
			// onCreate runs only when this file does not exist yet, so on an existing install a
			// changed table layout takes effect only if this version number rises.
			super(context, "myoxygen.db", null, 1);
		}

		@Override
		public void onCreate(final SQLiteDatabase db) {
			// MenuData holds technique and post ids, a rating with its date, last access, toolkit,
			// and the same two upload state columns as Anxiety.
			db.execSQL("CREATE TABLE MenuData (_id INTEGER PRIMARY KEY AUTOINCREMENT, techniqueid INTEGER, "
					+ "postid INTEGER, rate INTEGER, ratedate INTEGER, lastaccessed INTEGER, toolkit INTEGER, "
					+ "requeststate INTEGER, responseresult INTEGER)");
			// A row with a NULL label is a rating record, one with a label is a thing that makes
			// the user anxious.
			db.execSQL("CREATE TABLE Anxiety (_id INTEGER PRIMARY KEY AUTOINCREMENT, label TEXT, "
					+ "thinking INTEGER, worry INTEGER, physical INTEGER, avoidance INTEGER, updated INTEGER, "
					+ "note TEXT, reminderdate TEXT, profileguid INTEGER NOT NULL DEFAULT 0, "
					+ "requeststate INTEGER, responseresult INTEGER)");
		}

		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
			// Only version 1 exists.
		}
	}
}
