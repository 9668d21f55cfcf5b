/*
 * Exercises SocialCloudActivity, PostDetailActivity and AddSocialPostActivity against the server
 * started in setUp. Data is seeded straight through SAMWebServiceHelper.sendRequest with the
 * helpers under SERVER, and the screens are then driven with clicks, scrolls and synthetic pulls.
 * Answers arrive asynchronously, so checks go through awaitEquals and TestSupport.idleUntil, which
 * idle the main looper until a Supplier's value matches. Row helpers build views from the list
 * adapter and skip position 0, the pull-to-refresh header, and the last position, the footer. A
 * detail screen is built from the intent the list started for result, and returnToList hands its
 * result back.
 */
package com.seltavia.myoxygen.ui.activities.socialcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.TestSupport;
import com.seltavia.myoxygen.constants.ListType;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.server.WebServiceStandIn;
import com.seltavia.myoxygen.ui.customviews.pulltorefresh.PullToRefreshListView;
import com.seltavia.myoxygen.webservice.SAMWebServiceHelper;
import com.seltavia.myoxygen.webservice.model.TextRecord;

import java.io.Closeable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The Social Cloud against the server stand-in: the four lists, paging, pull to refresh and the
 * post detail with its replies, rating, reporting and deleting.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialCloudTest {

	/**
	 * The application context, used for preferences, strings and server calls.
	 */
	private Context context;
	private String ann; // the logged-in user
	/**
	 * bob's user guid, used as the author of other users' posts.
	 */
	private String bob;
	/**
	 * The SocialCloudActivity opened most recently; every row and scroll helper reads from it.
	 */
	private SocialCloudActivity list;

	@Before
	public void setUp() throws Exception {
		// Resets shared state, starts the server, creates the two users and stores ann, by her
		// guid label, as the logged-in user.
		TestSupport.reset();
		context = RuntimeEnvironment.getApplication();
		TestSupport.startServer(context);
		ann = addUser("ann");
		bob = addUser("bob");
		TextRecord user = new TextRecord();
		user.setLabel(ann);
		user.setUsername("ann");
		user.setPassword("pw");
		AppPreferences.getInstance(context).setUser(user);
	}

	@Test
	public void eachListShowsItsPostsInOrder() throws Exception {
		// Sets up the data every list is checked against. Only ann's first post is rated 5 and
		// bob's first post 3, and the two posts with a technique id are the ones shown under tool
		// titles.
		int first = post(ann, "ann first");
		int second = post(bob, "bob first");
		post(ann, "ann second");
		call("post/rate", user(bob).put("postid", first).put("rating", 5));
		call("post/rate", user(ann).put("postid", second).put("rating", 3));
		call("post/add", user(bob).put("body", "cycle note").put("techniqueid", 84));
		call("post/add", user(bob).put("body", "symptoms note").put("techniqueid", 83));

		// The first visit shows the self-help tool posts, by tool title, with no add-post row
		openList(null);
		awaitEquals(Arrays.asList("A cycle of anxiety", "Symptoms of anxiety"), texts(R.id.headingTextView));
		assertEquals(View.GONE, list.findViewById(R.id.layout_add_post).getVisibility());

		// Most recent lists newest first, shows the add-post row and puts the author name in the
		// heading.
		pick(R.id.buttonMostRecent);
		awaitEquals(Arrays.asList("ann second", "bob first", "ann first"), texts(R.id.bodyTextView));
		assertEquals(View.VISIBLE, list.findViewById(R.id.layout_add_post).getVisibility());
		assertEquals(Arrays.asList("ann", "bob", "ann"), rowTexts(R.id.headingTextView));
		assertEquals(Arrays.asList("No replies", "No replies", "No replies"), rowTexts(R.id.replyTextView));
		scrollToEnd();
		awaitNoMoreData();

		// Top rating orders 5, then 3, then the unrated post. Row 1 is the first post because row
		// 0 is the header.
		pick(R.id.buttonTopRating);
		awaitEquals(Arrays.asList("ann first", "bob first", "ann second"), texts(R.id.bodyTextView));
		assertEquals(5f, ((RatingBar) row(1).findViewById(R.id.ratingBar)).getRating(), 0f);
		scrollToEnd();
		awaitNoMoreData();

		// My posts keeps only ann's posts, and the chosen list type is saved to preferences.
		pick(R.id.buttonMyPost);
		awaitEquals(Arrays.asList("ann second", "ann first"), texts(R.id.bodyTextView));
		assertEquals(ListType.TYPE_MY_POST.getValue(), AppPreferences.getInstance(context).getSocialCloudListType());
	}

	@Test
	public void theNextPageLoadsAtTheEndUntilNoMore() throws Exception {
		// With 25 posts by bob, the first page holds the 20 newest, from post 25 down.
		postMany(25);
		openList(ListType.TYPE_MOST_RECENT);
		awaitEquals(20, size());
		assertEquals("post 25", rowTexts(R.id.bodyTextView).get(0));

		// Scrolling to the end loads the remaining 5, ending at post 1. A further scroll only
		// shows "No more data" in the footer.
		scrollToEnd();
		awaitEquals(25, size());
		assertEquals("post 1", rowTexts(R.id.bodyTextView).get(24));
		scrollToEnd();
		awaitNoMoreData();
	}

	@Test
	public void pullToRefreshBringsANewPostToTheTop() throws Exception {
		post(bob, "old");
		openList(ListType.TYPE_MOST_RECENT);
		awaitEquals(Arrays.asList("old"), texts(R.id.bodyTextView));
		scrollToEnd();
		awaitNoMoreData();
		// Posts newer than the first one's date, to the second
		Thread.sleep(1100 - System.currentTimeMillis() % 1000);
		post(bob, "new");

		// The header takes no room at rest; a short pull collapses without refreshing
		assertEquals(0, header().getHeight());
		// A 40 dp pull is too short: the header collapses back to zero height and keeps the "pull"
		// label without refreshing.
		pull(40);
		idle();
		assertEquals(0, header().getHeight());
		assertEquals(context.getString(R.string.ptr_pull), headerText());

		// A 200 dp pull switches the header to the refreshing text. The new post then appears
		// above the old one, and the header collapses again.
		pull(200);
		assertEquals(context.getString(R.string.ptr_refreshing), headerText());
		awaitEquals(Arrays.asList("new", "old"), texts(R.id.bodyTextView));
		idle();
		assertEquals(0, header().getHeight());
		assertEquals(context.getString(R.string.ptr_pull), headerText());
	}

	@Test
	public void topRatedRefreshAfterPagingStartsAtPageOne() throws Exception {
		postMany(25);
		openList(ListType.TYPE_TOP_RATING);
		awaitEquals(20, size());
		scrollToEnd();
		awaitEquals(25, size());

		// After paging to 25 rows, a refresh from the top must start again at page one, so post 25
		// is first.
		listView().setSelection(0);
		idle();
		pull(200);
		TestSupport.idleUntil(() -> header().getLayoutParams().height == 0);
		assertTrue(rowTexts(R.id.bodyTextView).size() >= 20);
		assertEquals("post 25", rowTexts(R.id.bodyTextView).get(0));
	}

	@Test
	public void aRefreshWithNothingNewKeepsTheCachedFirstPage() throws Exception {
		postMany(25);
		openList(ListType.TYPE_MOST_RECENT);
		awaitEquals(20, size());
		// A refresh that finds nothing new must leave the cached first page in place. Reopening
		// with the server stopped still shows 20 rows.
		pull(200);
		TestSupport.idleUntil(() -> header().getLayoutParams().height == 0);

		// Opened again without the server: the cache still holds the first page
		WebServiceStandIn.stop();
		openList(ListType.TYPE_MOST_RECENT);
		assertEquals(20, rowTexts(R.id.bodyTextView).size());
	}

	@Test
	public void aListPickedWhileAPageLoadsIsShown() throws Exception {
		postMany(25);
		openList(ListType.TYPE_MOST_RECENT);
		awaitEquals(20, size());
		// The page's answer comes first and is no longer wanted
		Closeable hold = TestSupport.holdServer(context);
		scrollToEnd();
		pick(R.id.buttonTopRating);
		hold.close();
		awaitEquals(20, size());
	}

	@Test
	public void pagingGoesOnAfterAnAnswerThatCameWhilePaused() throws Exception {
		postMany(25);
		openList(ListType.TYPE_MOST_RECENT);
		awaitEquals(20, size());

		// Opened again on the cached page, paused before the answer comes
		List<Integer> answers = new ArrayList<Integer>();
		// Records the id of every answer, so the test can wait until exactly one arrives while the
		// screen is paused.
		SAMWebServiceHelper.getInstance(context).addListener((id, type, data) -> answers.add(id));
		Closeable hold = TestSupport.holdServer(context);
		ActivityController<SocialCloudActivity> again = Robolectric.buildActivity(SocialCloudActivity.class).setup().pause();
		list = again.get();
		hold.close();
		TestSupport.idleUntil(() -> answers.size() == 1);
		// After resuming, paging must still work from the answer that arrived while paused.
		again.resume();
		scrollToEnd();
		awaitEquals(25, size());
	}

	@Test
	public void aFailedPageIsAskedForAgain() throws Exception {
		postMany(25);
		openList(ListType.TYPE_MOST_RECENT);
		awaitEquals(20, size());

		// With the server stopped, the page request fails and shows the error text. Once the
		// server is back, the next scroll must ask for the page again.
		WebServiceStandIn.stop();
		scrollToEnd();
		TextView empty = (TextView) list.findViewById(R.id.emptyTextView);
		awaitEquals(context.getString(R.string.msg_something_went_wrong), () -> empty.getText().toString());
		TestSupport.startServer(context);
		scrollToEnd();
		awaitEquals(25, size());
	}

	@Test
	public void anOpenedPostShowsItsReplies() throws Exception {
		// Two replies are posted to bob's question, one by each user.
		int question = post(bob, "question");
		call("post/add", user(ann).put("body", "answer one").put("parentid", question));
		call("post/add", user(bob).put("body", "answer two").put("parentid", question));

		PostDetailActivity detail = openDetail("question");
		// Replies come oldest first, and the detail header shows the author, the body and "2
		// replies".
		awaitEquals(Arrays.asList("answer one", "answer two"), replies(detail));
		View header = detail.findViewById(R.id.mainPostLayout);
		assertEquals("bob", text(header, R.id.headingTextView));
		assertEquals("question", text(header, R.id.bodyTextView));
		assertEquals("2 replies", text(header, R.id.replyTextView));
	}

	@Test
	public void aWrittenPostShowsOnTopOfTheList() throws Exception {
		post(bob, "old");
		openList(ListType.TYPE_MOST_RECENT);
		awaitEquals(Arrays.asList("old"), texts(R.id.bodyTextView));

		// The add-post row starts AddSocialPostActivity for result with request code 111. The
		// built screen posts and finishes, and its result makes the list reload with the new post
		// on top.
		list.findViewById(R.id.layout_add_post).performClick();
		assertEquals(111, shadowOf(list).peekNextStartedActivityForResult().requestCode);
		Intent intent = shadowOf(list).peekNextStartedActivityForResult().intent;
		assertEquals(AddSocialPostActivity.class.getName(), intent.getComponent().getClassName());
		AddSocialPostActivity add = Robolectric.buildActivity(AddSocialPostActivity.class, intent).setup().get();
		((TextView) add.findViewById(R.id.bodyEditText)).setText("written");
		add.findViewById(R.id.postButton).performClick();
		TestSupport.idleUntil(add::isFinishing);
		returnToList(add);
		awaitEquals(Arrays.asList("written", "old"), texts(R.id.bodyTextView));
	}

	@Test
	public void aReplyIsSentAndRepliesDeletedOrReported() throws Exception {
		int question = post(bob, "question");
		int bobReply = call("post/add", user(bob).put("body", "bob reply").put("parentid", question)).getInt("postid");
		PostDetailActivity detail = openDetail("question");

		// Another user's reply: report after confirming
		ListView replyList = (ListView) detail.findViewById(R.id.listViewReplies);
		replyList.performItemClick(null, 0, 0);
		confirm(detail, R.string.msg_report_reply);
		awaitEquals(context.getString(R.string.msg_post_reported), toast());
		assertEquals("1", serverReply(question, bobReply).getString("Flags"));

		// An empty reply is refused with a toast.
		detail.findViewById(R.id.replyButton).performClick();
		assertEquals(context.getString(R.string.msg_please_add_post), lastToast());

		((TextView) detail.findViewById(R.id.replyEditText)).setText("  my reply ");
		detail.findViewById(R.id.replyButton).performClick();
		awaitEquals(Arrays.asList("bob reply", "my reply"), replies(detail));
		assertEquals("", text(detail.getWindow().getDecorView(), R.id.replyEditText));
		assertRefreshData(detail);

		// Own reply: delete after confirming
		replyList.performItemClick(null, 1, 1);
		confirm(detail, R.string.msg_delete_reply);
		awaitEquals(Arrays.asList("bob reply"), replies(detail));
		assertEquals(context.getString(R.string.msg_post_deleted), lastToast());
	}

	@Test
	public void rateAndReportReachTheServerAndTheListRefreshes() throws Exception {
		int id = post(bob, "question");
		PostDetailActivity detail = openDetail("question");
		// Another user's post: report, no delete
		assertEquals(View.GONE, detail.findViewById(R.id.buttonDelete).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.buttonReport).getVisibility());

		detail.findViewById(R.id.buttonRate).performClick();
		idle();
		DialogFragment rating = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("RatingDialog");
		((RatingBar) rating.getView().findViewById(R.id.ratingBar)).setRating(3.5f);
		rating.getView().findViewById(R.id.rateButton).performClick();
		awaitEquals(context.getString(R.string.msg_post_rated), toast());
		assertEquals(4, serverPost(id).getInt("rating"));

		detail.findViewById(R.id.buttonReport).performClick();
		confirm(detail, R.string.msg_report_post);
		awaitEquals(context.getString(R.string.msg_post_reported), toast());
		assertEquals("1", serverPost(id).getString("Flags"));

		// Handing the detail result back makes the list reload, and row 1 then shows the new
		// rating.
		returnToList(detail);
		TestSupport.idleUntil(() -> ((RatingBar) row(1).findViewById(R.id.ratingBar)).getRating() == 4f);
	}

	@Test
	public void deletingAnOwnPostClosesItAndRefreshesTheList() throws Exception {
		post(bob, "other");
		post(ann, "mine");
		PostDetailActivity detail = openDetail("mine");
		// On an own post report is hidden. Deleting it finishes the screen with a toast, and the
		// list is left with only the other post.
		assertEquals(View.GONE, detail.findViewById(R.id.buttonReport).getVisibility());

		detail.findViewById(R.id.buttonDelete).performClick();
		confirm(detail, R.string.msg_delete_post);
		awaitDone(detail);
		assertTrue(detail.isFinishing());
		assertEquals(context.getString(R.string.msg_post_deleted), lastToast());
		returnToList(detail);
		awaitEquals(Arrays.asList("other"), texts(R.id.bodyTextView));
	}

	//******************************** HELPERS ********************************

	private void openList(ListType type) {
		// With null the stored list type stays as it is, which after reset means the first-visit
		// list.
		if (type != null) {
			AppPreferences.getInstance(context).setSocialCloudListType(type.getValue());
		}
		list = Robolectric.buildActivity(SocialCloudActivity.class).setup().get();
	}

	/** Opens the list of most recent posts and taps the post with this body. */
	private PostDetailActivity openDetail(String body) throws Exception {
		openList(ListType.TYPE_MOST_RECENT);
		TestSupport.idleUntil(() -> rowTexts(R.id.bodyTextView).size() > 0);
		// Adds 1 because adapter position 0 is the header. A body that is not found gives position
		// 0.
		int position = rowTexts(R.id.bodyTextView).indexOf(body) + 1;
		listView().performItemClick(null, position, position);
		Intent intent = shadowOf(list).peekNextStartedActivityForResult().intent;
		assertEquals(111, shadowOf(list).peekNextStartedActivityForResult().requestCode);
		// Window focus is given before waiting, and the helper returns only once the detail's own
		// request is done.
		PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup()
				.windowFocusChanged(true).get();
		awaitDone(detail);
		return detail;
	}

	/** Waits until the screen's request has been answered. */
	private void awaitDone(PostDetailActivity detail) {
		// requestId of -1 means the screen has no request waiting for an answer.
		TestSupport.idleUntil(() -> detail.requestId == -1);
	}

	private void returnToList(Activity detail) {
		// getNextStartedActivityForResult removes the queued request, whereas the peek calls
		// elsewhere leave it. receiveResult then calls the list's onActivityResult with the
		// detail's result.
		Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
		shadowOf(list).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
	}

	private void assertRefreshData(Activity detail) {
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("REFRESH_DATA", false));
	}

	/** Answers yes in the confirmation dialog that shows this message. */
	private void confirm(FragmentActivity activity, int message) {
		// Idling first lets the dialog fragment be added before it is looked up by its
		// "AffirmativeDialog" tag.
		idle();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AffirmativeDialog");
		assertEquals(context.getString(message), text(dialog.getView(), R.id.affirmativeTextView));
		dialog.getView().findViewById(R.id.yesButton).performClick();
	}

	private void pick(int button) {
		list.findViewById(button).performClick();
	}

	private ListView listView() {
		// The pull-to-refresh view holds the real ListView as its first child.
		return (ListView) ((PullToRefreshListView) list.findViewById(R.id.listViewSocialCloud)).getChildAt(0);
	}

	private View row(int position) {
		// Builds a fresh row from the adapter with no view to reuse, so rows can be read whether
		// or not they are on screen.
		return listView().getAdapter().getView(position, null, listView());
	}

	private View header() {
		return row(0);
	}

	private String headerText() {
		return text(header(), R.id.ptr_text);
	}

	/** The rows' texts of one view, header and footer left out. */
	private List<String> rowTexts(int id) {
		List<String> texts = new ArrayList<String>();
		// Skips position 0 and the last position; for 22 adapter items it reads positions 1 to 20.
		for (int i = 1; i < listView().getAdapter().getCount() - 1; i++) {
			texts.add(text(row(i), id));
		}
		return texts;
	}

	/**
	 * The Supplier re-reads the rows on every call, so awaitEquals sees each update.
	 */
	private Supplier<Object> texts(int id) {
		return () -> rowTexts(id);
	}

	private Supplier<Object> size() {
		return () -> rowTexts(R.id.bodyTextView).size();
	}

	private Supplier<Object> replies(PostDetailActivity detail) {
		return () -> {
			ListView replyList = (ListView) detail.findViewById(R.id.listViewReplies);
			List<String> texts = new ArrayList<String>();
			for (int i = 0; i < replyList.getAdapter().getCount(); i++) {
				texts.add(text(replyList.getAdapter().getView(i, null, replyList), R.id.bodyTextView));
			}
			return texts;
		};
	}

	private void scrollToEnd() {
		// Selecting the last position, the footer, and idling 20 ms reaches the end of the list so
		// the next page is asked for.
		listView().setSelection(listView().getAdapter().getCount() - 1);
		idle();
	}

	private void awaitNoMoreData() throws Exception {
		// Waits until the footer's message is visible and reads exactly "No more data".
		TextView footerText = (TextView) row(listView().getAdapter().getCount() - 1).findViewById(R.id.msgTextView);
		TestSupport.idleUntil(() -> footerText.getVisibility() == View.VISIBLE
				&& "No more data".equals(footerText.getText().toString()));
	}

	/** Drags the list down from near its top by this many dp and lets go. */
	private void pull(float dp) {
		View view = list.findViewById(R.id.listViewSocialCloud);
		// The finger moves twice the given dp converted to pixels; at density 1, pull(200) moves
		// 400 px.
		float distance = dp * 2 * context.getResources().getDisplayMetrics().density;
		long time = SystemClock.uptimeMillis();
		// The finger goes down at (50, 10), moves down in 10 steps 10 ms apart and lifts at 110
		// ms.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 50, 10 + distance * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, 50, 10 + distance, 0));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private String lastToast() {
		return text(ShadowToast.getLatestToast().getView(), R.id.text);
	}

	private Supplier<Object> toast() {
		// Returns null until a toast has been shown, so awaitEquals simply keeps waiting.
		return () -> ShadowToast.getLatestToast() == null ? null : lastToast();
	}

	private void idle() {
		// Advances the main looper by 20 ms of its clock, running whatever falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	private static void awaitEquals(Object expected, Supplier<Object> actual) {
		// Compares with equals, so a List matches element by element and a boxed Integer matches
		// the size.
		TestSupport.idleUntil(() -> expected.equals(actual.get()));
	}

	//******************************** SERVER ********************************

	private JSONObject call(String path, JSONObject body) throws Exception {
		// Fails the test unless the response code is 1, then parses the payload as JSON.
		Bundle answer = SAMWebServiceHelper.sendRequest(context, path, body);
		assertEquals(1, answer.getInt("com.seltavia.myoxygen.extras.responsecode"));
		return new JSONObject(answer.getString("com.seltavia.myoxygen.extras.payload"));
	}

	private String addUser(String name) throws Exception {
		// Creates a user with password "pw" and an empty email and returns the user's guid.
		return call("user/add", new JSONObject().put("username", name).put("password", "pw").put("email", ""))
				.getString("userguid");
	}

	private JSONObject user(String guid) throws Exception {
		// Every request body carries the user's guid and an empty subject.
		return new JSONObject().put("userguid", guid).put("subject", "");
	}

	private int post(String guid, String body) throws Exception {
		return call("post/add", user(guid).put("body", body)).getInt("postid");
	}

	private void postMany(int count) throws Exception {
		// Posts "post 1" to "post count" by bob in order, so the highest number is the newest.
		for (int i = 1; i <= count; i++) {
			post(bob, "post " + i);
		}
	}

	private JSONObject serverPost(int id) throws Exception {
		// Reads the newest list as ann and picks the entry with this PostID.
		return find(call("post/get", user(ann).put("listtype", "newest")).getJSONArray("posts"), id);
	}

	private JSONObject serverReply(int parent, int id) throws Exception {
		// Reads the replies under the parent post and picks the one with this PostID.
		return find(call("post/get", user(ann).put("parentid", parent)).getJSONArray("posts"), id);
	}

	/**
	 * Searches by the server's PostID field and fails the test if no entry matches.
	 */
	private static JSONObject find(JSONArray posts, int id) throws Exception {
		for (int i = 0; i < posts.length(); i++) {
			if (posts.getJSONObject(i).getInt("PostID") == id) {
				return posts.getJSONObject(i);
			}
		}
		throw new AssertionError("no post " + id);
	}
}
