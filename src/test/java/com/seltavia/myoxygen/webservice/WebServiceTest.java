package com.seltavia.myoxygen.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.seltavia.myoxygen.TestSupport;
import com.seltavia.myoxygen.constants.ListType;
import com.seltavia.myoxygen.constants.PostState;
import com.seltavia.myoxygen.content.Article;
import com.seltavia.myoxygen.content.TechniqueInfo;
import com.seltavia.myoxygen.dao.AnxietyDatabase;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.webservice.model.PostFilter;
import com.seltavia.myoxygen.webservice.model.PostListType;
import com.seltavia.myoxygen.webservice.model.TextRecord;
import com.seltavia.myoxygen.webservice.parser.PostJsonParser;
import com.seltavia.myoxygen.webservice.requests.AddProfileBatch;
import com.seltavia.myoxygen.webservice.requests.GetProfiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The web service client against the server stand-in: accounts, Social Cloud posts and the
 * anxiety record sync.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

	private static final String STATUS = "com.seltavia.myoxygen.extras.statuscode";
	private static final String RESPONSE = "com.seltavia.myoxygen.extras.responsecode";
	private static final String PAYLOAD = "com.seltavia.myoxygen.extras.payload";

	private Context context;
	private SAMWebServiceHelper helper;
	private final Map<Integer, Bundle> results = new HashMap<Integer, Bundle>();

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		context = RuntimeEnvironment.getApplication();
		TestSupport.startServer(context);
		helper = SAMWebServiceHelper.getInstance(context);
		helper.addListener(new OnResultListener() {
			public void onResult(int requestId, int requestType, Bundle bundle) {
				assertEquals(Looper.getMainLooper(), Looper.myLooper());
				results.put(requestId, bundle);
			}
		});
	}

	/** Idles the main looper until the request's result has been delivered. */
	private Bundle await(int requestId) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!results.containsKey(requestId) && System.currentTimeMillis() < end) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("no result for request " + requestId, results.containsKey(requestId));
		return results.get(requestId);
	}

	private static boolean succeeded(Bundle result) {
		return result.getInt(STATUS) == 200 && result.getInt(RESPONSE) == 1;
	}

	private TextRecord account(String username, String password) {
		TextRecord user = new TextRecord();
		user.setDescription(username);
		user.setKeyword(password);
		user.setHelpText("");
		return user;
	}

	private String register(String username) throws Exception {
		assertTrue(succeeded(await(helper.startUserAdd(account(username, "secret1")))));
		return AppPreferences.getInstance(context).getUser().getLabel();
	}

	private List<Article> list(PostListType type, int page, int size, ListType parsedAs) throws Exception {
		PostFilter filter = new PostFilter();
		filter.setTitle(AppPreferences.getInstance(context).getUser().getLabel());
		filter.setListType(type);
		filter.setVotes(page);
		filter.setScore(size);
		Bundle result = await(helper.startPostGet(filter));
		assertTrue(succeeded(result));
		return PostJsonParser.parseFilteredPosts(result.getString(PAYLOAD), parsedAs);
	}

	private static List<String> bodies(List<Article> posts) {
		List<String> bodies = new ArrayList<String>();
		for (Article post : posts) {
			bodies.add(post.getTitle());
		}
		return bodies;
	}

	private int post(String body, int parentId) throws Exception {
		Bundle result = await(helper.startPostAdd("subject", body, -1, parentId));
		assertTrue(succeeded(result));
		return new JSONObject(result.getString(PAYLOAD)).getInt("postid");
	}

	private TechniqueInfo record(String label, int level) {
		TechniqueInfo info = new TechniqueInfo();
		info.setTitle(label);
		info.setMinutes(2);
		info.setLevel(level);
		info.setPriority(4);
		info.setPosition(5);
		info.setFooter(String.valueOf(System.currentTimeMillis()));
		info.setRequestState(PostState.STATE_UNSENT);
		return info;
	}

	private AnxietyDatabase database() {
		AnxietyDatabase db = new AnxietyDatabase(context);
		db.open();
		return db;
	}

	/** Uploads rows the way the callers do (ThingsTMMAnxiousActivity.syncUnsent). */
	private void uploadBatch(String guid, TechniqueInfo... rows) throws Exception {
		JSONArray array = new JSONArray();
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (TechniqueInfo row : rows) {
			array.put(new JSONObject().put("userguid", guid).put("thinking", row.getMinutes()).put("worry", row.getLevel())
					.put("avoidance", row.getPosition()).put("physical", row.getPriority()).put("label", row.getTitle())
					.put("updated", "2024-03-01 10:00:00"));
			ids.add(row.getId());
		}
		AddProfileBatch.addProfileBatch(context, array.toString(), ids);
	}

	@Test
	public void registerThenLogInStoresTheUser() throws Exception {
		int id = helper.startUserAdd(account("alice", "secret1"));
		assertTrue(helper.hasPendingRequest(id));
		assertTrue(succeeded(await(id)));
		assertFalse(helper.hasPendingRequest(id));
		String guid = AppPreferences.getInstance(context).getUser().getLabel();
		assertTrue(guid.length() > 0);

		AppPreferences.getInstance(context).clearUser();
		TextRecord login = account("alice", "secret1");
		login.setHelpText(null);
		assertTrue(succeeded(await(helper.startAuthenticate(login))));
		TextRecord stored = AppPreferences.getInstance(context).getUser();
		assertEquals(guid, stored.getLabel());
		assertEquals("alice", stored.getDescription());
		assertEquals("secret1", stored.getKeyword());
		assertEquals("", stored.getHelpText());
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
		register("alice");
		AppPreferences.getInstance(context).clearUser();
		Bundle result = await(helper.startAuthenticate(account("alice", "wrong12")));
		assertEquals(200, result.getInt(STATUS));
		assertEquals(0, result.getInt(RESPONSE));
		assertEquals("Incorrect password.", result.getString(PAYLOAD));
		assertFalse(AppPreferences.getInstance(context).isLoggedIn());
	}

	@Test
	public void accountEditReplacesOnlyTheGivenFields() throws Exception {
		register("alice");
		TextRecord changes = new TextRecord();
		changes.setLabel("alicia");
		assertTrue(succeeded(await(helper.startUserUpdate(changes))));
		TextRecord stored = AppPreferences.getInstance(context).getUser();
		assertEquals("alicia", stored.getDescription());
		assertEquals("secret1", stored.getKeyword());
		assertTrue(succeeded(await(helper.startAuthenticate(account("alicia", "secret1")))));
	}

	@Test
	public void passwordResetNeedsAKnownEmailAndDeletedAccountsCannotLogIn() throws Exception {
		assertEquals("No account uses this email address.", await(helper.startUserReset("bob@example.com")).getString(PAYLOAD));
		TextRecord bob = account("bob1", "secret1");
		bob.setHelpText("bob@example.com");
		assertTrue(succeeded(await(helper.startUserAdd(bob))));
		assertTrue(succeeded(await(helper.startUserReset("bob@example.com"))));

		assertTrue(succeeded(await(helper.startUserDelete())));
		assertEquals("No account with this username.", await(helper.startAuthenticate(account("bob1", "secret1"))).getString(PAYLOAD));
	}

	@Test
	public void toolRatingIsRefusedLoggedOutAndShownOnTheToolsEntry() throws Exception {
		assertEquals("Please log in first.", await(helper.startSelfhelpToolRate(81, 4)).getString(PAYLOAD));
		register("alice");
		assertTrue(succeeded(await(helper.startSelfhelpToolRate(81, 4))));

		PostFilter filter = new PostFilter();
		filter.setTitle(AppPreferences.getInstance(context).getUser().getLabel());
		filter.setListType(PostListType.NEWEST);
		filter.setReplies(1);
		List<Article> tools = PostJsonParser.parseFilteredPosts(await(helper.startPostGet(filter)).getString(PAYLOAD),
				ListType.TYPE_SELFHELP_TOOLS);
		assertEquals(1, tools.size());
		assertEquals(81, tools.get(0).getPriority());
		assertEquals(4.0f, tools.get(0).getRating(), 0.001f);
		assertTrue(list(PostListType.NEWEST, 1, 20, ListType.TYPE_MOST_RECENT).isEmpty());
	}

	@Test
	public void postsAreListedByPageAndByListType() throws Exception {
		register("alice");
		post("one", -1);
		int second = post("two", -1);
		post("three", -1);
		assertTrue(succeeded(await(helper.startPostRate(String.valueOf(second), 5))));

		assertEquals("[three, two]", bodies(list(PostListType.NEWEST, 1, 2, ListType.TYPE_MOST_RECENT)).toString());
		assertEquals("[one]", bodies(list(PostListType.NEWEST, 2, 2, ListType.TYPE_MOST_RECENT)).toString());
		List<Article> rated = list(PostListType.RATING, 1, 20, ListType.TYPE_TOP_RATING);
		assertEquals("[two, three, one]", bodies(rated).toString());
		assertEquals(5.0f, rated.get(0).getRating(), 0.001f);
	}

	@Test
	public void replyFlagAndDeleteAreSeenInTheNextList() throws Exception {
		register("alice");
		int first = post("first", -1);
		int second = post("second", -1);
		int third = post("third", -1);
		post("a reply", first);
		assertTrue(succeeded(await(helper.startPostFlag(String.valueOf(second)))));
		assertTrue(succeeded(await(helper.startPostDelete(String.valueOf(third)))));

		PostFilter filter = new PostFilter();
		filter.setTitle(AppPreferences.getInstance(context).getUser().getLabel());
		filter.setListType(PostListType.NEWEST);
		Bundle result = await(helper.startPostGet(filter));
		List<Article> posts = PostJsonParser.parseFilteredPosts(result.getString(PAYLOAD), ListType.TYPE_MOST_RECENT);
		assertEquals("[second, first]", bodies(posts).toString());
		assertEquals(1, posts.get(1).getVersion());
		JSONArray entries = new JSONObject(result.getString(PAYLOAD)).getJSONArray("posts");
		assertEquals("1", entries.getJSONObject(0).getString("Flags"));
		assertTrue(entries.getJSONObject(1).isNull("Flags"));

		filter.setPosition(first);
		List<Article> replies = PostJsonParser.parseFilteredPosts(await(helper.startPostGet(filter)).getString(PAYLOAD), null);
		assertEquals("[a reply]", bodies(replies).toString());
		assertEquals("alice", replies.get(0).getText());

		Bundle again = await(helper.startPostDelete(String.valueOf(third)));
		assertEquals("This post no longer exists.", again.getString(PAYLOAD));
	}

	@Test
	public void batchIsUploadedAndReadBackThroughGetProfiles() throws Exception {
		String guid = register("alice");
		AnxietyDatabase db = database();
		TechniqueInfo spiders = record("spiders", 7);
		spiders.setId((int) db.insertAnxiety(spiders));
		TechniqueInfo rating = record(null, 3);
		rating.setId((int) db.insertRecord(rating));
		uploadBatch(guid, spiders, rating);
		assertEquals(PostState.STATE_SENT, db.getAnxiety(spiders.getId()).getRequestState());
		assertTrue(db.getAnxiety(rating.getId()).getSortOrder() > 0);

		db.switchUser();
		GetProfiles.getProfiles(context, null);
		List<TechniqueInfo> rows = db.getPosts(true);
		assertEquals(2, rows.size());
		TechniqueInfo thing = rows.get(0).getTitle() != null ? rows.get(0) : rows.get(1);
		assertEquals("spiders", thing.getTitle());
		assertEquals(7, thing.getLevel());
		assertEquals(PostState.STATE_SENT, thing.getRequestState());
	}

	@Test
	public void profileUpdateQueuedBeforeTheAddsAnswerUpdatesTheNewRecord() throws Exception {
		register("alice");
		AnxietyDatabase db = database();
		TechniqueInfo info = record("crowds", 3);
		info.setId((int) db.insertAnxiety(info));
		helper.startPostAdd(info);
		info.setLevel(9);
		await(helper.startProfileUpdate(info));

		db.switchUser();
		GetProfiles.getProfiles(context, null);
		List<TechniqueInfo> rows = db.getPosts(true);
		assertEquals(1, rows.size());
		assertEquals(9, rows.get(0).getLevel());
	}

	@Test
	public void postSyncTaskUploadsUpdatesDeletesAndReloads() throws Exception {
		String guid = register("alice");
		AnxietyDatabase db = database();
		TechniqueInfo edited = record("exams", 2);
		edited.setId((int) db.insertAnxiety(edited));
		TechniqueInfo gone = record("heights", 4);
		gone.setId((int) db.insertAnxiety(gone));
		uploadBatch(guid, edited, gone);

		edited = db.getAnxiety(edited.getId());
		edited.setLevel(10);
		edited.setRequestState(PostState.STATE_UNSENT);
		db.updateAnxiety(edited.getId(), edited);
		gone = db.getAnxiety(gone.getId());
		gone.setRequestState(PostState.STATE_DELETED);
		db.updateAnxiety(gone.getId(), gone);
		TechniqueInfo fresh = record("flying", 6);
		fresh.setId((int) db.insertAnxiety(fresh));

		PostSyncTask task = new PostSyncTask(context);
		task.execute();
		task.get(20, TimeUnit.SECONDS);

		assertNull(db.getAnxiety(gone.getId()));
		TechniqueInfo updated = db.getAnxiety(edited.getId());
		assertEquals(10, updated.getLevel());
		assertEquals(PostState.STATE_SENT, updated.getRequestState());
		TechniqueInfo uploaded = db.getAnxiety(fresh.getId());
		assertEquals(PostState.STATE_SENT, uploaded.getRequestState());
		assertTrue(uploaded.getSortOrder() > 0);
		assertEquals(2, db.getPosts(true).size());
	}
}
