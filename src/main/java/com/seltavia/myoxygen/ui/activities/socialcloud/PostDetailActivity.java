/*
 * Shows one post as a header above its replies, which are loaded from the server, and sends
 * replies, ratings, deletes and reports through the shared web service helper. Only one request is
 * tracked at a time: each start sets requestId and workerType, and onResult ignores other ids,
 * then clears the id and removes the listener before acting on the kind of request. Delete and
 * report confirmations go through AffirmativeDialog, with listener objects that are given this
 * activity; a rating comes back through onRatingChanged.
 */
package com.seltavia.myoxygen.ui.activities.socialcloud;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.constants.SideMenuItem;
import com.seltavia.myoxygen.content.Article;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.adapters.RepliesAdapter;
import com.seltavia.myoxygen.ui.customviews.EditTextPlus;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;
import com.seltavia.myoxygen.ui.fragments.SideMenuListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.AffirmativeDialog;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingChangeListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.RatingDialog;
import com.seltavia.myoxygen.util.DateUtils;
import com.seltavia.myoxygen.webservice.OnResultListener;
import com.seltavia.myoxygen.webservice.SAMWebServiceHelper;
import com.seltavia.myoxygen.webservice.model.PostFilter;
import com.seltavia.myoxygen.webservice.model.WorkerType;
import com.seltavia.myoxygen.webservice.parser.PostJsonParser;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity, showing a Social Cloud post with its replies. The post can be rated, deleted (own
 * post) or reported (others' posts) from the side menu; a reply is deleted or reported by a tap.
 * Every change made on the server returns REFRESH_DATA to the post list.
 */
public class PostDetailActivity extends SAMMenuActivity implements OnResultListener, SideMenuListener,
									AdapterView.OnItemClickListener, RatingChangeListener {

	//******************************** DATA MEMBERS, USED BY THE LISTENERS ********************************

	SAMWebServiceHelper webServiceHelper;
	// The RequestId of the request made to the web service; -1 means none
	int requestId = -1;
	// The post shown on top
	Article mainPost;
	// The kind of the pending request
	WorkerType workerType;
	// 101 = main post deleted, 102 = a reply deleted
	int deleteRequestCode;
	// 201 = main post flagged, 202 = a reply flagged
	int flagRequestCode;

	/**
	 * Starts as the list handed to the adapter; each load replaces both together, so a list view
	 * position indexes this list.
	 */
	private List replies = new ArrayList();
	private RepliesAdapter adapter;
	private TextViewPlus replyCountText;
	private EditTextPlus replyEditText;

	public PostDetailActivity() {
		super(R.string.title_social_cloud, R.string.empty_string, true);
	}

	//******************************* PRIVATE INNER CLASS *******************************

	private class ReplyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			sendReply();
		}

	}

	//******************************** WEB SERVICE CALLBACK ********************************

	@Override
	public void onResult(int requestId, int requestType, Bundle data) {
		// A newer request overwrites requestId, so the callback of an earlier one is dropped here.
		if (requestId != this.requestId) {
			return;
		}
		// Cleared and unsubscribed before the result is handled, since handling can start the next
		// request (a reply load), which adds the listener again.
		this.requestId = -1;
		this.webServiceHelper.removeListener(this);

		int statusCode = data.getInt("com.seltavia.myoxygen.extras.statuscode");
		int responseCode = data.getInt("com.seltavia.myoxygen.extras.responsecode");
		String payload = data.getString("com.seltavia.myoxygen.extras.payload");

		if (statusCode == HttpURLConnection.HTTP_OK && responseCode == 1) {
			// Loading replies changes nothing on the server, so only the other kinds ask the post
			// list to reload.
			if (this.workerType != WorkerType.WORKER_TYPE_POST_GET) {
				// The post list reloads when this screen closes
				setResult(RESULT_OK, new Intent().putExtra("REFRESH_DATA", true));
			}

			switch (this.workerType) {
			case WORKER_TYPE_POST_GET:
				// The parsed replies replace both the list and the adapter's items, keeping
				// onItemClick positions in step with the rows.
				this.replies = PostJsonParser.parseFilteredPosts(payload, null);
				this.adapter.setItems(this.replies);
				// The header count switches from the post's stored count to the number actually
				// loaded.
				this.replyCountText.setText(RepliesAdapter.formatReplyCount(this.replies.size()));
				break;
			case WORKER_TYPE_POST_ADD:
				// After a reply is added, the field is cleared, the keyboard hidden and the
				// replies fetched again so the new one shows.
				this.replyEditText.setText("");
				hideKeyboard(this.replyEditText.getWindowToken());
				loadReplies();
				break;
			case WORKER_TYPE_POST_DELETE:
				showToast(getString(R.string.msg_post_deleted), Toast.LENGTH_SHORT);
				// 101 marks a delete of the main post, so the screen closes; for a reply (102) the
				// list reloads instead.
				if (this.deleteRequestCode == 101) {
					// The main post is gone
					finish();
				} else {
					loadReplies();
				}
				break;
			case WORKER_TYPE_POST_FLAG:
				// Reporting and rating change nothing on screen; only a toast is shown.
				showToast(getString(R.string.msg_post_reported), Toast.LENGTH_SHORT);
				break;
			case WORKER_TYPE_POST_RATE:
				showToast(getString(R.string.msg_post_rated), Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		} else {
			// The server's message is shown when there is one, otherwise a generic one.
			if (payload == null) {
				payload = getString(R.string.msg_something_went_wrong);
			}
			showToast(payload, Toast.LENGTH_SHORT);
		}
	}

	//******************************* OVERRRIDEN METHODS *******************************

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentViewWithExpander(R.layout.activity_post_detail, false);

		// Enable back button icon in action bar
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}

		showSideMenuFragment(SideMenuItem.SIDE_MENU_SOCIAL_CLOUD_POST);

		// The post must come with the intent; the header and every request below read from it.
		this.mainPost = (Article) getIntent().getSerializableExtra("int_extra_main_post");

		// The main post, filled as a row of the post list
		View header = findViewById(R.id.mainPostLayout);
		((TextViewPlus) header.findViewById(R.id.headingTextView)).setText(this.mainPost.getText());
		((TextViewPlus) header.findViewById(R.id.bodyTextView)).setText(this.mainPost.getTitle());
		((TextViewPlus) header.findViewById(R.id.timeTextView)).setText(DateUtils.formatTimeAgo(this.mainPost.getSubtitle()));
		((RatingBar) header.findViewById(R.id.ratingBar)).setRating(this.mainPost.getRating());
		this.replyCountText = (TextViewPlus) header.findViewById(R.id.replyTextView);
		// The first count comes from the post itself and is replaced once the replies load.
		this.replyCountText.setText(RepliesAdapter.formatReplyCount(this.mainPost.getReplyCount()));

		ListView listView = (ListView) findViewById(R.id.listViewReplies);
		// The adapter starts with the empty list; the first reply load fills it.
		this.adapter = new RepliesAdapter(this, R.layout.listitem_reply, this.replies, false);
		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(this);

		this.replyEditText = (EditTextPlus) findViewById(R.id.replyEditText);
		findViewById(R.id.replyButton).setOnClickListener(new ReplyClickListener());

		// The first request; its result fills the list.
		loadReplies();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every gain of focus, hiding the same button again each time.
		if (hasFocus) {
			// The side menu's view exists now: offer delete for an own post, report otherwise
			if (isOwnPost(this.mainPost)) {
				getSideMenuFragment().hideReportButton();
			} else {
				getSideMenuFragment().hideDeleteButton();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A request still in flight keeps its listener until onResult, so the listener is dropped
		// here when the screen goes.
		if (this.webServiceHelper != null) {
			this.webServiceHelper.removeListener(this);
		}
	}

	//******************************* LISTENER METHODS *******************************

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes replies directly, which matches the rows because the adapter shows
		// the same list.
		Article reply = (Article) this.replies.get(position);
		AffirmativeDialog dialog;
		// The user's own reply offers delete, anyone else's offers report; both listeners carry
		// the reply's post id.
		if (isOwnPost(reply)) {
			dialog = AffirmativeDialog.newInstance(getString(R.string.msg_delete_reply));
			dialog.setListener(new PostIdDeleteListener(this, reply.getPostId()));
		} else {
			dialog = AffirmativeDialog.newInstance(getString(R.string.msg_report_reply));
			dialog.setListener(new PostIdFlagListener(this, reply.getPostId()));
		}
		showDialog(dialog, "AffirmativeDialog");
	}

	@Override
	public void onSideMenuSelected(View view) {
		switch (view.getId()) {
		case R.id.buttonRate:
			// Technique id 0: no stored rating to preload
			RatingDialog ratingDialog = RatingDialog.newInstance(getString(R.string.title_rate_post), 0);
			ratingDialog.setListener(this);
			showDialog(ratingDialog, "RatingDialog");
			break;
		case R.id.buttonDelete:
			AffirmativeDialog deleteDialog = AffirmativeDialog.newInstance(getString(R.string.msg_delete_post));
			deleteDialog.setListener(new CurrentPostDeleteListener(this));
			showDialog(deleteDialog, "AffirmativeDialog");
			break;
		case R.id.buttonReport:
			AffirmativeDialog reportDialog = AffirmativeDialog.newInstance(getString(R.string.msg_report_post));
			reportDialog.setListener(new CurrentPostFlagListener(this));
			showDialog(reportDialog, "AffirmativeDialog");
			break;
		}
		// The menu closes after any choice, including ones not handled above.
		getSlidingMenu().closeMenu();
	}

	@Override
	public void onRatingChanged(float rating) {
		// getWebServiceHelper also fills the field, which the next line then reads directly.
		getWebServiceHelper().addListener(this);
		// The dialog's float rating is rounded up to whole stars: 3.5 becomes 4, and 3.0 stays 3.
		this.requestId = this.webServiceHelper.startPostRate(String.valueOf(this.mainPost.getPostId()), (int) Math.ceil(rating));
		this.workerType = WorkerType.WORKER_TYPE_POST_RATE;
	}

	//******************************** PRIVATE METHODS ********************************

	private SAMWebServiceHelper getWebServiceHelper() {
		if (this.webServiceHelper == null) {
			this.webServiceHelper = SAMWebServiceHelper.getInstance(this);
		}
		return this.webServiceHelper;
	}

	// A post is the user's own when it carries the stored username
	private boolean isOwnPost(Article post) {
		// getText is compared with the stored username, and it is the same value the header shows
		// as its heading.
		return post.getText().equals(AppPreferences.getInstance(this).getUser().getUsername());
	}

	// Asks for the main post's replies, oldest first
	private void loadReplies() {
		PostFilter postFilter = new PostFilter();
		// The filter carries the user's label as the guid and the main post as the parent, so only
		// that post's replies come back.
		postFilter.setUserGuid(AppPreferences.getInstance(this).getUser().getLabel());
		postFilter.setParentId(this.mainPost.getPostId());
		// The listener is added again on each load because onResult removes it.
		getWebServiceHelper().addListener(this);
		this.requestId = this.webServiceHelper.startPostGet(postFilter);
		this.workerType = WorkerType.WORKER_TYPE_POST_GET;
	}

	private void sendReply() {
		// The text is trimmed before the check, and the trimmed text is what gets sent.
		String text = this.replyEditText.getText().toString().trim();
		if (text.length() > 0) {
			getWebServiceHelper().addListener(this);
			// No subject, no technique; the main post is the parent
			this.requestId = this.webServiceHelper.startPostAdd("", text, -1, this.mainPost.getPostId());
			this.workerType = WorkerType.WORKER_TYPE_POST_ADD;
		} else {
			showToast(getString(R.string.msg_please_add_post), Toast.LENGTH_SHORT);
		}
	}
}
