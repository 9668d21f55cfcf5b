/*
 * Exercises AnxietyDatabase and MenuDataDao against Robolectric's SQLite, building rows the way
 * the app's screens and tasks do through the helpers at the bottom. Each test resets the
 * singletons and works on a new application. The tests pin down day counting, ordering, soft and
 * hard deletion, user switching, how markSent and mergeProfiles treat each send state, and that
 * menu queries close their cursors.
 */
package com.seltavia.myoxygen.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.seltavia.myoxygen.TestSupport;
import com.seltavia.myoxygen.constants.PostState;
import com.seltavia.myoxygen.constants.SendResult;
import com.seltavia.myoxygen.content.MenuEntry;
import com.seltavia.myoxygen.content.TechniqueInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

/**
 * The app's local data (rating records, things that make the user anxious, menu entries), driven
 * through the DAOs the way the app's tasks call them.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

	/**
	 * A fixed base time in milliseconds, so stored updated values can be compared as exact
	 * strings.
	 */
	private static final long T0 = 1700000000000L;

	private Context context;

	@Before
	public void setUp() {
		TestSupport.reset();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void ratingRecordsCountedPerDayAndListedOldestFirst() {
		// Midnight of a local calendar day and midnight of the next one bound the day that
		// getCountForDate counts.
		Calendar day = Calendar.getInstance();
		day.set(2024, Calendar.FEBRUARY, 14, 0, 0, 0);
		day.set(Calendar.MILLISECOND, 0);
		long start = day.getTimeInMillis();
		day.add(Calendar.DAY_OF_MONTH, 1);
		long next = day.getTimeInMillis();

		AnxietyDatabase db = anxietyDb();
		// Five records straddle the day. start, start plus 12 h and next minus 1 fall inside it;
		// start minus 1 falls on the previous day and next on the following one.
		long noon = saveRecord(db, start + 12 * 3600000L, 7);
		saveRecord(db, next - 1, 2);
		saveRecord(db, start, 3);
		saveRecord(db, start - 1, 4);
		saveRecord(db, next, 5);
		// A titled thing inside the day is not counted, so the count below is 3 and not 4.
		db.insertAnxiety(thing("exams", start + 1000));

		assertEquals(3, db.getCountForDate(new java.util.Date(start + 5 * 3600000L)));
		// One hour before start falls on the previous day, where only the record at start minus 1
		// lies.
		assertEquals(1, db.getCountForDate(new java.util.Date(start - 3600000L)));

		// Marking the noon record deleted hides it from getAllRecords, which leaves four of the
		// five.
		TechniqueInfo deleted = db.getAnxiety((int) noon);
		deleted.setRequestState(PostState.STATE_DELETED);
		db.updateAnxiety((int) noon, deleted);
		List<TechniqueInfo> records = allRecords(db);
		assertEquals(4, records.size());
		// getAllRecords lists oldest first by updated time, whatever the insertion order: start
		// minus 1, start, next minus 1, next.
		long[] updated = {start - 1, start, next - 1, next};
		for (int i = 0; i < 4; i++) {
			assertEquals(String.valueOf(updated[i]), records.get(i).getUpdated());
			assertNull(records.get(i).getTitle());
			assertEquals(PostState.STATE_UNSENT, records.get(i).getRequestState());
			assertEquals(SendResult.RESULT_NONE, records.get(i).getResponseResult());
		}
		// Index 1 is the record saved at start with bar 3, so its four ratings are 3, 4, 5 and 6.
		assertEquals(3, records.get(1).getFeeling());
		assertEquals(4, records.get(1).getWorry());
		assertEquals(5, records.get(1).getSensation());
		assertEquals(6, records.get(1).getAvoidance());
	}

	@Test
	public void thingsInsertedUpdatedListedWithoutDeletedAndDeleted() {
		AnxietyDatabase db = anxietyDb();
		saveRecord(db, T0, 5);
		TechniqueInfo exams = thing("exams", T0);
		exams.setNote("revise");
		exams.setReminderDate("Mon 11/03/2024 09:30AM");
		// The thing helper sets ratings 2 to 5, which the reads below expect back, along with the
		// note and the reminder string stored verbatim.
		int examsId = (int) db.insertAnxiety(exams);
		int flightId = (int) db.insertAnxiety(thing("flight", T0 + 1));

		TechniqueInfo read = db.getAnxiety(examsId);
		assertEquals(examsId, read.getId());
		assertEquals("exams", read.getTitle());
		assertEquals("revise", read.getNote());
		assertEquals("Mon 11/03/2024 09:30AM", read.getReminderDate());
		assertEquals(String.valueOf(T0), read.getUpdated());
		assertEquals(2, read.getFeeling());
		assertEquals(3, read.getWorry());
		assertEquals(4, read.getSensation());
		assertEquals(5, read.getAvoidance());
		// A new row has server id 0 until markSent or a merge assigns one.
		assertEquals(0, read.getProfileGuid());

		read.setTitle("final exams");
		// An empty reminder string is stored as empty, not as null.
		read.setReminderDate("");
		read.setFeeling(9);
		read.setUpdated(String.valueOf(T0 + 5000));
		assertTrue(db.updateAnxiety(examsId, read));
		// updateAnxiety returns false when no row has the id, as with 9999.
		assertFalse(db.updateAnxiety(9999, read));
		TechniqueInfo updated = db.getAnxiety(examsId);
		assertEquals("final exams", updated.getTitle());
		assertEquals("", updated.getReminderDate());
		assertEquals(9, updated.getFeeling());
		assertEquals(String.valueOf(T0 + 5000), updated.getUpdated());

		// DeleteAnxietyTask, uploaded and logged in: only marked
		TechniqueInfo flight = db.getAnxiety(flightId);
		flight.setRequestState(PostState.STATE_DELETED);
		db.updateAnxiety(flightId, flight);
		// getAnxieties(true) hides rows in the deleted state and getAnxieties(false) lists them.
		// getPosts also counts the rating record: 3 rows with the deleted one, 2 without.
		assertEquals(Arrays.asList("final exams"), titles(db.getAnxieties(true)));
		assertEquals(Arrays.asList("final exams", "flight"), titles(db.getAnxieties(false)));
		assertEquals(3, db.getPosts(true).size());
		assertEquals(2, db.getPosts(false).size());

		// DeleteAnxietyTask otherwise: removed
		db.deleteAnxiety((long) examsId);
		assertNull(db.getAnxiety(examsId));
		// After the hard delete, getAnxieties(true) is empty, because the only other thing,
		// flight, is in the deleted state.
		assertEquals(0, db.getAnxieties(true).size());
		int nextId = (int) db.insertAnxiety(thing("dentist", T0));
		assertTrue(nextId > flightId);
	}

	@Test
	public void switchUserDropsLocalRowsAndKeepUserKeepsThem() {
		AnxietyDatabase db = anxietyDb();
		saveRecord(db, T0, 5);
		db.insertAnxiety(thing("exams", T0));

		// Each call builds and opens a new AnxietyDatabase, as separate tasks would. keepUser
		// leaves both rows; switchUser removes rating records and things alike.
		anxietyDb().keepUser();
		assertEquals(2, anxietyDb().getPosts(true).size());

		anxietyDb().switchUser();
		assertEquals(0, anxietyDb().getPosts(true).size());
		assertEquals(0, anxietyDb().getCountForDate(new java.util.Date(T0)));
	}

	@Test
	public void markSentSetsServerIdAndStateButLeavesDeletedRowsToBeDeleted() {
		AnxietyDatabase db = anxietyDb();
		int sent = (int) db.insertAnxiety(thing("exams", T0));
		TechniqueInfo flight = thing("flight", T0);
		flight.setRequestState(PostState.STATE_DELETED);
		int deleted = (int) db.insertAnxiety(flight);

		// markSent stores the server id on any row but changes state and result only for rows not
		// in the deleted state. An unknown id such as 9999 is ignored without an exception.
		db.markSent(sent, 7);
		db.markSent(deleted, 8);
		db.markSent(9999, 9);

		TechniqueInfo a = db.getAnxiety(sent);
		assertEquals(7, a.getProfileGuid());
		assertEquals(PostState.STATE_SENT, a.getRequestState());
		assertEquals(SendResult.RESULT_SENT, a.getResponseResult());
		TechniqueInfo b = db.getAnxiety(deleted);
		assertEquals(8, b.getProfileGuid());
		assertEquals(PostState.STATE_DELETED, b.getRequestState());
		assertEquals(SendResult.RESULT_NONE, b.getResponseResult());
		// Both rows remain; the deleted one still waits for its delete request.
		assertEquals(2, db.getPosts(true).size());
	}

	@Test
	public void mergeProfilesOverwritesSentKeepsPendingInsertsNewAndDropsGone() {
		AnxietyDatabase db = anxietyDb();
		// The local rows cover each case by server id: 1 sent, 2 edited but unsent, 3 deleted
		// here, 4 sent but missing from the download, 0 never uploaded.
		int sentId = local(db, "old", 1, PostState.STATE_SENT);
		int unsentId = local(db, "edited here", 2, PostState.STATE_UNSENT);
		int deletedId = local(db, "deleted here", 3, PostState.STATE_DELETED);
		int goneId = local(db, "deleted elsewhere", 4, PostState.STATE_SENT);
		int newId = local(db, "not uploaded", 0, PostState.STATE_UNSENT);

		// The download holds guids 1, 2 and 3 plus a new 5; guid 4 is missing.
		db.mergeProfiles(Arrays.asList(download("new", 1), download("server 2", 2),
				download("server 3", 3), download(null, 5)));

		// Guid 1 was sent, so the server's copy replaces its title, ratings and updated time while
		// keeping the same local row id.
		TechniqueInfo overwritten = db.getAnxiety(sentId);
		assertEquals("new", overwritten.getTitle());
		assertEquals(1, overwritten.getProfileGuid());
		assertEquals(8, overwritten.getFeeling());
		assertEquals(String.valueOf(T0 + 5), overwritten.getUpdated());
		// Pending local states win: the unsent edit under guid 2 and the local deletion under guid
		// 3 keep their own data.
		assertEquals("edited here", db.getAnxiety(unsentId).getTitle());
		assertEquals(PostState.STATE_DELETED, db.getAnxiety(deletedId).getRequestState());
		assertEquals("deleted here", db.getAnxiety(deletedId).getTitle());
		// A sent row whose guid the server no longer lists is deleted. The row with guid 0 stays,
		// as it was never uploaded.
		assertNull(db.getAnxiety(goneId));
		assertEquals("not uploaded", db.getAnxiety(newId).getTitle());

		List<TechniqueInfo> rows = db.getPosts(true);
		assertEquals(5, rows.size());
		// The fifth row from getPosts is the one inserted for guid 5, already marked sent. Its
		// null title makes it the single rating record that getAllRecords lists.
		TechniqueInfo inserted = rows.get(4);
		assertTrue(inserted.getId() > newId);
		assertNull(inserted.getTitle());
		assertEquals(5, inserted.getProfileGuid());
		assertEquals(PostState.STATE_SENT, inserted.getRequestState());
		assertEquals(SendResult.RESULT_SENT, inserted.getResponseResult());
		assertEquals(1, allRecords(db).size());
	}

	@Test
	public void menuEntriesKeepTheirStoredResultAndLeaveNoCursorOpen() {
		MenuDataDao dao = new MenuDataDao(context);
		dao.open();
		// Errors recorded before this point form the baseline, so only cursors leaked by the calls
		// below change the count.
		int guards = ShadowCloseGuard.getErrors().size();
		// TouchRecordTask's first visit, then ToolkitToggleTask's toggle
		MenuEntry visit = new MenuEntry();
		visit.setTechniqueId(110);
		visit.setRate(-1);
		visit.setRateDate(-1);
		visit.setLastAccessed(T0);
		visit.setPostId(-1);
		visit.setRequestState(PostState.STATE_UNSENT);
		visit.setResponseResult(SendResult.RESULT_SENT);
		dao.insertEntry(visit);
		MenuEntry entry = dao.findByTechnique(110);
		entry.setToolkit(true);
		dao.updateEntry(110, entry);

		// The result read back after the toggle must still be the one stored at insert.
		assertEquals(SendResult.RESULT_SENT, dao.findByTechnique(110).getResponseResult());
		// Technique 104 has no entry, so findByTechnique gives null and getRate gives 0, while 110
		// returns its stored -1.
		assertNull(dao.findByTechnique(104));
		// The toggled entry is the only toolkit entry returned, with lastaccessed as the ordering
		// column.
		assertEquals(1, dao.listToolkitRated("lastaccessed").size());
		assertEquals(-1, dao.getRate(110));
		assertEquals(0, dao.getRate(104));
		assertEquals("cursors left open", guards, ShadowCloseGuard.getErrors().size());
	}

	// ---- the DAO calls of the app's tasks ----

	private AnxietyDatabase anxietyDb() {
		// Every call opens a new DAO object; the tests use this to act like separate tasks.
		AnxietyDatabase db = new AnxietyDatabase(context);
		db.open();
		return db;
	}

	/** HowsAnxietyNOWActivity.saveToDatabase at time now; the bars are bar, bar+1, bar+2, bar+3. */
	private static long saveRecord(AnxietyDatabase db, long now, int bar) {
		TechniqueInfo record = new TechniqueInfo();
		record.setTitle(null);
		record.setUpdated(String.valueOf(now));
		record.setFeeling(bar);
		record.setWorry(bar + 1);
		record.setSensation(bar + 2);
		record.setAvoidance(bar + 3);
		record.setRequestState(PostState.STATE_UNSENT);
		record.setResponseResult(SendResult.RESULT_NONE);
		// Rating records keep a null title. The merge test shows that a null-titled row is listed
		// by getAllRecords while titled rows are not.
		return db.insertRecord(record);
	}

	/** AddYourAnxietyActivity.saveAnxiety, a new thing. */
	private static TechniqueInfo thing(String title, long now) {
		TechniqueInfo anxiety = new TechniqueInfo();
		anxiety.setTitle(title);
		anxiety.setFeeling(2);
		anxiety.setWorry(3);
		anxiety.setSensation(4);
		anxiety.setAvoidance(5);
		anxiety.setRequestState(PostState.STATE_UNSENT);
		anxiety.setResponseResult(SendResult.RESULT_NONE);
		anxiety.setUpdated(String.valueOf(now));
		return anxiety;
	}

	private static int local(AnxietyDatabase db, String title, int profileGuid, PostState state) {
		// Sets the server id and state directly, so mergeProfiles meets rows as if earlier syncs
		// had left them.
		TechniqueInfo row = thing(title, T0);
		row.setProfileGuid(profileGuid);
		row.setRequestState(state);
		return (int) db.insertAnxiety(row);
	}

	/** A profile as PostJsonParser.parsePosts makes it. */
	private static TechniqueInfo download(String label, int profileGuid) {
		TechniqueInfo post = new TechniqueInfo();
		post.setProfileGuid(profileGuid);
		// Every download carries updated T0 plus 5 and ratings 8, 7, 6, 5. No local row uses these
		// values, so an overwrite is visible.
		post.setUpdated(String.valueOf(T0 + 5));
		post.setFeeling(8);
		post.setWorry(7);
		post.setSensation(6);
		post.setAvoidance(5);
		post.setTitle(label);
		post.setRequestState(PostState.STATE_SENT);
		post.setResponseResult(SendResult.RESULT_SENT);
		return post;
	}

	/** getAllRecords as SyncUnsentRecordsTask calls it. */
	private static List<TechniqueInfo> allRecords(AnxietyDatabase db) {
		try {
			return db.getAllRecords();
		} catch (Exception e) {
			// Any exception becomes an AssertionError that fails the test with its cause.
			throw new AssertionError(e);
		}
	}

	private static List<String> titles(List things) {
		List<String> titles = new ArrayList<>();
		for (Object thing : things) {
			// Each element is cast to TechniqueInfo; an element of any other type fails with
			// ClassCastException.
			titles.add(((TechniqueInfo) thing).getTitle());
		}
		return titles;
	}
}
