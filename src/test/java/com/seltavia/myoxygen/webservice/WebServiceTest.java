/*
 * Calls SAMWebServiceHelper and PostSyncTask directly against TestSupport's server, with no screen
 * in between. setUp registers one listener that records each result by request id and asserts it
 * arrives on the main looper; resultOf idles until that id appears. record builds an unsent
 * TechniqueInfo, database opens an AnxietyDatabase, and sync runs PostSyncTask to the end. With
 * these, tests can seed rows, sync them and read them back.
 */
package com.seltavia.myoxygen.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.seltavia.myoxygen.TestSupport;
import com.seltavia.myoxygen.constants.PostState;
import com.seltavia.myoxygen.content.TechniqueInfo;
import com.seltavia.myoxygen.dao.AnxietyDatabase;
import com.seltavia.myoxygen.webservice.model.TextRecord;
import com.seltavia.myoxygen.webservice.requests.GetProfiles;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The web service client's rules that no screen reaches: password reset, an update queued before
 * the add's answer, and PostSyncTask's uploads, updates, deletes and reload.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

	private Context context;
	private SAMWebServiceHelper helper;
	/**
	 * Written only on the main looper, as the listener asserts; a second result for the same id
	 * replaces the first.
	 */
	private final Map<Integer, Bundle> results = new HashMap<Integer, Bundle>();

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		context = RuntimeEnvironment.getApplication();
		TestSupport.startServer(context);
		helper = SAMWebServiceHelper.getInstance(context);
		helper.addListener(new OnResultListener() {
			public void onResult(int requestId, int requestType, Bundle bundle) {
				// Fails the test if a result is delivered off the main looper.
				assertEquals(Looper.getMainLooper(), Looper.myLooper());
				results.put(requestId, bundle);
			}
		});
	}

	/** The request's result, once it has reached the listeners on the main looper. */
	private Bundle resultOf(int requestId) {
		TestSupport.idleUntil(() -> results.containsKey(requestId));
		return results.get(requestId);
	}

	private TechniqueInfo record(String label, int level) {
		TechniqueInfo info = new TechniqueInfo();
		info.setTitle(label);
		info.setFeeling(2);
		// Only worry takes the level, so tests can read it back and compare it; the other scores
		// are fixed.
		info.setWorry(level);
		info.setSensation(4);
		info.setAvoidance(5);
		info.setUpdated(String.valueOf(System.currentTimeMillis()));
		// STATE_UNSENT marks the row for PostSyncTask to upload.
		info.setRequestState(PostState.STATE_UNSENT);
		return info;
	}

	private AnxietyDatabase database() {
		AnxietyDatabase db = new AnxietyDatabase(context);
		// Each call opens a new handle, and open must come before any query.
		db.open();
		return db;
	}

	private void sync() throws Exception {
		PostSyncTask task = new PostSyncTask(context);
		task.execute();
		// Blocks for up to 20 seconds and throws TimeoutException past that, so sync returns only
		// after the task has finished.
		task.get(20, TimeUnit.SECONDS);
	}

	@Test
	public void passwordResetNeedsAKnownEmail() {
		// An unknown email gets the server's message as payload rather than a success.
		assertEquals("No account uses this email address.",
				resultOf(helper.startUserReset("bob@example.com")).getString("com.seltavia.myoxygen.extras.payload"));
		TextRecord bob = new TextRecord();
		bob.setUsername("bob1");
		bob.setPassword("secret1");
		bob.setEmail("bob@example.com");
		assertTrue(SAMWebServiceHelper.succeeded(resultOf(helper.startUserAdd(bob))));
		// The same address succeeds once an account with it exists.
		assertTrue(SAMWebServiceHelper.succeeded(resultOf(helper.startUserReset("bob@example.com"))));
	}

	@Test
	public void profileUpdateQueuedBeforeTheAddsAnswerUpdatesTheNewRecord() throws Exception {
		TestSupport.register(context, "alice", "secret1");
		AnxietyDatabase db = database();
		TechniqueInfo info = record("crowds", 3);
		// insertAnxiety returns the row id as a long, which is narrowed to the int setId takes.
		info.setId((int) db.insertAnxiety(info));
		// The add's result is not awaited, so the update below is queued while the add may still
		// be pending.
		helper.startProfileAdd(info);
		info.setWorry(9);
		resultOf(helper.startProfileUpdate(info));

		db.switchUser();
		GetProfiles.getProfiles(context, null);
		List<TechniqueInfo> rows = db.getPosts(true);
		// Exactly one row with worry 9 shows that the update reached the record the add created
		// and did not make a second one.
		assertEquals(1, rows.size());
		assertEquals(9, rows.get(0).getWorry());
	}

	@Test
	public void postSyncTaskUploadsUpdatesDeletesAndReloads() throws Exception {
		TestSupport.register(context, "alice", "secret1");
		AnxietyDatabase db = database();
		TechniqueInfo edited = record("exams", 2);
		edited.setId((int) db.insertAnxiety(edited));
		TechniqueInfo gone = record("heights", 4);
		gone.setId((int) db.insertAnxiety(gone));
		// The first sync uploads both unsent rows.
		sync();
		assertEquals(PostState.STATE_SENT, db.getAnxiety(gone.getId()).getRequestState());

		// Re-read so the copy carries what the first sync stored.
		edited = db.getAnxiety(edited.getId());
		edited.setWorry(10);
		// Marking it unsent again queues it as an update.
		edited.setRequestState(PostState.STATE_UNSENT);
		db.updateAnxiety(edited.getId(), edited);
		gone = db.getAnxiety(gone.getId());
		// STATE_DELETED queues the row for deletion.
		gone.setRequestState(PostState.STATE_DELETED);
		db.updateAnxiety(gone.getId(), gone);
		TechniqueInfo fresh = record("flying", 6);
		fresh.setId((int) db.insertAnxiety(fresh));
		sync();

		// A deleted row is removed from the local database after sync.
		assertNull(db.getAnxiety(gone.getId()));
		TechniqueInfo updated = db.getAnxiety(edited.getId());
		assertEquals(10, updated.getWorry());
		assertEquals(PostState.STATE_SENT, updated.getRequestState());
		TechniqueInfo uploaded = db.getAnxiety(fresh.getId());
		assertEquals(PostState.STATE_SENT, uploaded.getRequestState());
		// The freshly uploaded row now carries a positive profile guid.
		assertTrue(uploaded.getProfileGuid() > 0);
		// Two rows remain: edited and fresh.
		assertEquals(2, db.getPosts(true).size());
	}
}
