/*
 * Keeps both kinds of anxiety record in one table, telling them apart by whether label is NULL,
 * and maps each row to and from a TechniqueInfo through toValues and toInfo. Every read goes
 * through query, which fetches the columns in the fixed COLUMNS order that toInfo reads by
 * position. A row can carry a deleted request state instead of being removed, so most lists filter
 * on requeststate, while deleteAnxiety and switchUser remove rows outright. Upload bookkeeping
 * lives in profileguid and requeststate: markSent records a server copy, and mergeProfiles
 * reconciles local rows with a downloaded list inside one transaction. The open() inherited from
 * BaseDao must run before any method here.
 */
package com.seltavia.myoxygen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.seltavia.myoxygen.constants.PostState;
import com.seltavia.myoxygen.constants.SendResult;
import com.seltavia.myoxygen.content.TechniqueInfo;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Class for calling database layer methods to store and retrieve anxiety records: rating records
 * (no label) and things that make the user anxious (with a label). Field to column: title is
 * label, feeling thinking, sensation physical, and the others under their own names (updated is
 * ms as text, profileGuid the server id, 0 = never uploaded).
 */
public class AnxietyDatabase extends BaseDao {

	private static final String TABLE = "Anxiety";

	/**
	 * Order matters: toInfo reads each column by its index in this array, so adding or moving a
	 * name means changing toInfo in step.
	 */
	private static final String[] COLUMNS = {
		"_id", "label", "thinking", "worry", "physical", "avoidance", "updated", "note",
		"reminderdate", "profileguid", "requeststate", "responseresult"
	};

	/**
	 * One-element argument array for the "requeststate<>?" selections; markSent reuses its only
	 * element as a bind value.
	 */
	private static final String[] DELETED = {String.valueOf(PostState.STATE_DELETED.getCode())};

	/**
	 * Constructor
	 */
	public AnxietyDatabase(final Context context) {
		super(context);
	}

	/**
	 * Count the rating records made on a day
	 * @param date any time of the day, local calendar
	 * @return number of rating records updated that day
	 */
	public int getCountForDate(final Date date) {
		// The given time is cut back to local midnight, and the count covers the half-open span
		// [midnight, next midnight). For 14:30 on a day, start is that day's 00:00 and the end is
		// the next day's 00:00, so a record stamped exactly at the next midnight counts for the
		// next day.
		final Calendar day = Calendar.getInstance();
		day.setTime(date);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		final long start = day.getTimeInMillis();
		// Adding a calendar day rather than 24 hours keeps the end at midnight even on a day whose
		// length daylight saving changes.
		day.add(Calendar.DAY_OF_MONTH, 1);
		return (int) DatabaseUtils.queryNumEntries(this.database, TABLE, "label IS NULL AND updated>=? AND updated<?",
				new String[] {String.valueOf(start), String.valueOf(day.getTimeInMillis())});
	}

	/**
	 * Save a rating record
	 * @return the new row id, or -1 on failure
	 */
	public long insertRecord(final TechniqueInfo record) {
		return this.database.insert(TABLE, null, toValues(record));
	}

	/**
	 * List the rating records that are not marked deleted, oldest first
	 */
	public List<TechniqueInfo> getAllRecords() throws IOException, URISyntaxException {
		// Sorted oldest first by updated time; _id breaks ties between records stamped in the same
		// millisecond.
		return query("label IS NULL AND requeststate<>?", DELETED, "updated, _id");
	}

	/**
	 * List the things that make the user anxious
	 * @param visibleOnly true to leave out those marked deleted
	 */
	public List getAnxieties(final boolean visibleOnly) {
		// With visibleOnly false every labelled row comes back, deleted ones included; both
		// branches sort by row id.
		return visibleOnly ? query("label IS NOT NULL AND requeststate<>?", DELETED, "_id") : query("label IS NOT NULL", null, "_id");
	}

	/**
	 * Get a record by id
	 * @return the record, or null when no row has this id
	 */
	public TechniqueInfo getAnxiety(final int id) {
		// _id is the primary key, so the list holds at most one record.
		final List<TechniqueInfo> list = query("_id=?", new String[] {String.valueOf(id)}, null);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Update every column of a record
	 * @return true if a row changed
	 */
	public boolean updateAnxiety(final int id, final TechniqueInfo anxiety) {
		// toValues writes every column but _id, so a null request state or result on the object
		// resets the row to unsent with no result.
		return this.database.update(TABLE, toValues(anxiety), "_id=?", new String[] {String.valueOf(id)}) > 0;
	}

	/**
	 * Save a thing that makes the user anxious
	 * @return the new row id, or -1 on failure
	 */
	public long insertAnxiety(final TechniqueInfo anxiety) {
		return this.database.insert(TABLE, null, toValues(anxiety));
	}

	/**
	 * Delete a record
	 */
	public void deleteAnxiety(final long id) {
		this.database.delete(TABLE, "_id=?", new String[] {String.valueOf(id)});
	}

	/**
	 * List the records of both kinds
	 * @param includeDeleted false to leave out those marked deleted
	 */
	public List<TechniqueInfo> getPosts(final boolean includeDeleted) {
		return includeDeleted ? query(null, null, "_id") : query("requeststate<>?", DELETED, "_id");
	}

	/**
	 * Another account has logged in: its records come from the server, so the local ones go.
	 */
	public void switchUser() {
		// Removes rows of both kinds, sent or not, with no filter on profileguid.
		this.database.delete(TABLE, null, null);
	}

	/**
	 * The same account (or the first one) has logged in: the local records stay.
	 */
	public void keepUser() {
	}

	/**
	 * Record that the server holds a record under the given profile id. A row marked deleted keeps
	 * its state, so its delete is still sent.
	 */
	public void markSent(final int id, final int profileGuid) {
		// The profile id is written unconditionally, so a deleted row also keeps its link to the
		// server copy; the state change follows as a separate update.
		final ContentValues guid = new ContentValues();
		guid.put("profileguid", profileGuid);
		this.database.update(TABLE, guid, "_id=?", new String[] {String.valueOf(id)});
		final ContentValues sent = new ContentValues();
		sent.put("requeststate", PostState.STATE_SENT.getCode());
		sent.put("responseresult", SendResult.RESULT_SENT.getValue());
		// The extra requeststate condition leaves a deleted row's state and result untouched by
		// this second update.
		this.database.update(TABLE, sent, "_id=? AND requeststate<>?", new String[] {String.valueOf(id), DELETED[0]});
	}

	/**
	 * Merge the user's records downloaded from the server. A sent local row with the same profile
	 * id is overwritten in place (its id, the reminder's alarm code, stays); an unsent or deleted
	 * one is kept for its own request; others are inserted. Sent rows the server no longer has
	 * are deleted; rows never uploaded are untouched.
	 */
	public void mergeProfiles(final List<TechniqueInfo> profiles) {
		// Every downloaded profile id, used after the loop to find sent rows the server no longer
		// holds.
		final Set<Integer> downloaded = new HashSet<Integer>();
		// All inserts, overwrites and deletions commit together; if anything throws,
		// endTransaction runs without setTransactionSuccessful and every change is rolled back.
		this.database.beginTransaction();
		try {
			for (final TechniqueInfo profile : profiles) {
				downloaded.add(profile.getProfileGuid());
				final Cursor cursor = this.database.query(TABLE, new String[] {"_id", "requeststate"},
						"profileguid=?", new String[] {String.valueOf(profile.getProfileGuid())}, null, null, null);
				// No row shares this profile id, so the downloaded record becomes a new row; its
				// own request state is stored, or unsent when it has none.
				if (cursor.getCount() == 0) {
					this.database.insert(TABLE, null, toValues(profile));
				}
				while (cursor.moveToNext()) {
					// Only sent rows are overwritten; an unsent or deleted row with this id stays
					// as it is, so its pending request is not lost.
					if (cursor.getInt(1) == PostState.STATE_SENT.getCode()) {
						this.database.update(TABLE, toValues(profile), "_id=?", new String[] {String.valueOf(cursor.getLong(0))});
					}
				}
				cursor.close();
			}
			// Rows never uploaded have profileguid 0 and are excluded by profileguid>0. For
			// example, with downloaded ids {5, 7} and sent local rows carrying 5 and 9, row 5 was
			// overwritten above and row 9 is collected here for deletion.
			final Cursor sent = this.database.query(TABLE, new String[] {"_id", "profileguid"},
					"profileguid>0 AND requeststate=?", new String[] {String.valueOf(PostState.STATE_SENT.getCode())}, null, null, null);
			final List<Long> gone = new ArrayList<Long>();
			while (sent.moveToNext()) {
				if (!downloaded.contains(sent.getInt(1))) {
					gone.add(sent.getLong(0));
				}
			}
			sent.close();
			// Deletion waits until the cursor is closed, so no row is removed while the cursor is
			// still reading.
			for (final Long id : gone) {
				deleteAnxiety(id);
			}
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}
	}

	/**
	 * Shared reader for every list: a null selection returns all rows, and a null orderBy leaves
	 * the order to SQLite.
	 */
	private List<TechniqueInfo> query(final String selection, final String[] args, final String orderBy) {
		final List<TechniqueInfo> list = new ArrayList<TechniqueInfo>();
		final Cursor cursor = this.database.query(TABLE, COLUMNS, selection, args, null, null, orderBy);
		while (cursor.moveToNext()) {
			list.add(toInfo(cursor));
		}
		cursor.close();
		return list;
	}

	/**
	 * Columns of a record; the id is not written. No state means unsent with no result.
	 */
	private static ContentValues toValues(final TechniqueInfo info) {
		final ContentValues values = new ContentValues();
		values.put("label", info.getTitle());
		values.put("thinking", info.getFeeling());
		values.put("worry", info.getWorry());
		values.put("physical", info.getSensation());
		values.put("avoidance", info.getAvoidance());
		// updated must hold decimal milliseconds; other text, or null, makes Long.parseLong throw
		// NumberFormatException before any insert or update runs.
		values.put("updated", Long.parseLong(info.getUpdated()));
		values.put("note", info.getNote());
		values.put("reminderdate", info.getReminderDate());
		values.put("profileguid", info.getProfileGuid());
		// The default keeps requeststate non-null, which matters because a "requeststate<>?"
		// filter never matches a NULL column in SQL.
		values.put("requeststate", (info.getRequestState() != null ? info.getRequestState() : PostState.STATE_UNSENT).getCode());
		values.put("responseresult", (info.getResponseResult() != null ? info.getResponseResult() : SendResult.RESULT_NONE).getValue());
		return values;
	}

	/**
	 * Record at the cursor, read in the order of COLUMNS.
	 */
	private static TechniqueInfo toInfo(final Cursor cursor) {
		final TechniqueInfo info = new TechniqueInfo();
		info.setId(cursor.getInt(0));
		info.setTitle(cursor.getString(1));
		info.setFeeling(cursor.getInt(2));
		info.setWorry(cursor.getInt(3));
		info.setSensation(cursor.getInt(4));
		info.setAvoidance(cursor.getInt(5));
		// The INTEGER column is read back as a long and turned into the same text form that
		// toValues parses.
		info.setUpdated(String.valueOf(cursor.getLong(6)));
		info.setNote(cursor.getString(7));
		info.setReminderDate(cursor.getString(8));
		info.setProfileGuid(cursor.getInt(9));
		// A stored code with no matching enum constant comes back as null.
		info.setRequestState(toPostState(cursor.getInt(10)));
		info.setResponseResult(toSendResult(cursor.getInt(11)));
		return info;
	}
}
