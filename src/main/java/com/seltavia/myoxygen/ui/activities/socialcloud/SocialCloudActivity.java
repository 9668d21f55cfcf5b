package com.seltavia.myoxygen.ui.activities.socialcloud;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.Article;
import com.seltavia.myoxygen.constants.ListType;
import com.seltavia.myoxygen.constants.SideMenuItem;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.ui.adapters.RepliesAdapter;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;
import com.seltavia.myoxygen.ui.customviews.pulltorefresh.PullToRefreshBase;
import com.seltavia.myoxygen.ui.customviews.pulltorefresh.PullToRefreshListView;
import com.seltavia.myoxygen.ui.customviews.pulltorefresh.OnRefreshListener;
import com.seltavia.myoxygen.ui.fragments.SideMenuListener;
import com.seltavia.myoxygen.util.AppUtils;
import com.seltavia.myoxygen.util.PostStorage;
import com.seltavia.myoxygen.webservice.OnResultListener;
import com.seltavia.myoxygen.webservice.SAMWebServiceHelper;
import com.seltavia.myoxygen.webservice.model.PostFilter;
import com.seltavia.myoxygen.webservice.model.PostListType;
import com.seltavia.myoxygen.webservice.parser.PostJsonParser;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Activity, controlling the Social Cloud posts
 *
 */
public class SocialCloudActivity extends SAMMenuActivity implements
											AbsListView.OnScrollListener, AdapterView.OnItemClickListener, SideMenuListener
														  , OnResultListener {

	//******************************** PRIVATE DATA MEMBERS ********************************

	private SAMWebServiceHelper webServiceHelper; // webServiceHelper to get the service instance
	private RelativeLayout spinnerLayout;
	// The RequestId of the request made to the web service
	private int requestId = -1;
	// The current page for the pagination
	private int page = 1;
	// The listType of the posts; stored in the preferences
	ListType listType = ListType.TYPE_MOST_RECENT;
	// Set to true in network call onResult() if there is no more data to load
	private boolean noMoreData = false;
	// The posts shown in the list
	List posts;
	// Current load mode
	// 0 = nothing, 1 = pagination data/scroll, 2 = pull to refresh, 3 = start
	int loadMode;
	
	private LinearLayout addPostLayout;
	private RelativeLayout emptyListLayout;
	private TextViewPlus emptyText;
	private RelativeLayout mainLayout;
	private RepliesAdapter adapter;
	private PullToRefreshListView listView;
	private ProgressBar footerProgress;
	private TextViewPlus footerText;
	private View.OnClickListener addPostListener = new AddPostClickListener();
	private OnRefreshListener refreshListener = new RefreshListener();
	
	public SocialCloudActivity() {
		super(R.string.title_social_cloud, R.string.empty_string, true);
	}
	
	//******************************* PRIVATE INNER CLASS *******************************
	
	private class AddPostClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			openAddPost();
		}
		
	}
	
	//listener for the pull to refresh
	private class RefreshListener implements OnRefreshListener {

		@Override
		public void onRefresh(PullToRefreshBase refreshView) {
			// Set before the request so that onResult ends the refresh indicator and merges the
			// result instead of replacing it.
			loadMode = 2;
			if (posts != null && posts.size() > 0) {
				if (listType.equals(ListType.TYPE_SELFHELP_TOOLS) || listType.equals(ListType.TYPE_TOP_RATING)) {
					// Self-help tool posts and top rated posts are reloaded completely
					page = 1;
					noMoreData = false;
					loadPosts(null);
				} else {
					// The new posts are placed before the existing ones, so the first post is the
					// newest. Its subtitle is sent as the date after which posts are requested.
					Article firstOrig = (Article) posts.get(0);
					String validAfter = firstOrig.getSubtitle();
					loadPosts(validAfter);
				}
			} else {
				// With no posts there is nothing to anchor on, so a full first page is requested.
				loadPosts(null);
			}
		}

	}
	
	//******************************** PUBLIC INNER CLASS ********************************

	/**
	 * Simple compare of posts by text.
	 */
	public class PostComparator implements Comparator {

		public int comparePosts(Article article1, Article article2) {
			return article1.getText().compareTo(article2.getText());
		}

		@Override
		public int compare(Object firstObject, Object secondObject) {
			return comparePosts((Article) firstObject, (Article) secondObject);
		}

	}
	
	//******************************** WEB SERVICE CALLBACK ********************************

	@Override
	public void onResult(int requestId, int requestType, Bundle data) {

		// The spinner and refresh indicator are cleared for any result, even one from an earlier
		// request.
		hideSpinner();

		if (this.loadMode == 2) {
			listView.onRefreshComplete();
		}

		// A result whose id doesn't match the latest request id is ignored apart from the cleanup
		// above.
		if (requestId == this.requestId) {
			this.requestId = -1; // Reset request id, finished request.
			this.webServiceHelper.removeListener(this);

			// Get status code and response code
			int statusCode = data.getInt("com.seltavia.myoxygen.extras.statuscode");
			int responseCode = data.getInt("com.seltavia.myoxygen.extras.responsecode");

			if (statusCode == HttpURLConnection.HTTP_OK && responseCode == 1) {
				String payload = data.getString("com.seltavia.myoxygen.extras.payload");
				List received = PostJsonParser.parseFilteredPosts(payload, this.listType);

				// The count of the posts, which have been received from the network call
				int netPostsCount = PostJsonParser.parsedCount;
				// True when a refresh asked only for the posts newer than the shown ones
				boolean dateBound = false;

				if (this.loadMode == 2) {
					if (this.listType.equals(ListType.TYPE_SELFHELP_TOOLS) || this.listType.equals(ListType.TYPE_TOP_RATING)) {
						// Cleared and refilled in place, so the list object itself stays the same.
						this.posts.clear();
						this.posts.addAll(received); // replacing list for these types
					} else {
						// received now holds the new posts followed by the old ones, and posts points to
						// it. updateList below passes the new list to the adapter.
						dateBound = this.posts.size() > 0;
						received.addAll(this.posts); // merge list
						this.posts = received;
					}
				} 
				else if (this.loadMode == 1) {
					// load more data
					this.posts.addAll(received); // merge list
					// Paging stops only when the parse kept nothing and the count is zero. A page
					// whose posts were all dropped still counts as more data.
					if (received.size() > 0 || netPostsCount > 0) {
						// The data list is not empty or we have more data, so we could safely shift our paging screen
					} else { // otherwise we are at the end of the stream (received.size() == 0 && netPostsCount == 0)
						this.noMoreData = true;
						showNoMoreData();
					}
				} 
				else if (this.loadMode == 3) {
					// An empty result keeps the cached posts already shown instead of blanking the
					// list.
					if (received.size() > 0) {
						// There are new posts and we need to clear first
						this.posts.clear();
						this.posts.addAll(received); // replace list
					}
				}

				// Force redraw listview
				this.listView.invalidate();

				// Cache the new posts
				if (this.page == 1 && !dateBound) {
					// Only cache the first page, which a date-bound refresh's payload is not
					if (received.size() > 0) {
						// The raw payload is stored, and loadCachedPosts parses it again with the
						// same list type.
						cachePosts(payload);
					}
				}

				if (this.listType.equals(ListType.TYPE_SELFHELP_TOOLS)) {
					// Sorted after the merge, so cached and fresh self-help tool posts end up in
					// one text order.
					Collections.sort(this.posts, new PostComparator());
				}

				String msg = getString(R.string.empty_social_cloud);
				this.emptyText.setText(msg);

			} else {
				// Get the payload as exception msg
				String payload = data.getString("com.seltavia.myoxygen.extras.payload");
				if (payload == null) {
					payload = getString(R.string.msg_something_went_wrong);
				}
				showToast(payload, Toast.LENGTH_SHORT);
				this.emptyText.setText(payload);
				// Removes the loading indicator, so a failed page doesn't look like it is still
				// loading.
				if (this.loadMode == 1) { // load mode pagination
					hideFooter();
					this.page--;
				}
			}
			updateList();
			// Reset once the latest request is answered, so onScroll can ask for the next page.
			this.loadMode = 0;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 111 is used both by the post detail screen and by add post. Either can ask for a reload
		// from page 1 through REFRESH_DATA.
		if (requestCode == 111 && data != null) {
			boolean refresh = data.getBooleanExtra("REFRESH_DATA", false);
			if (refresh) {
				showLoadingFooter();
				this.page = 1;
				this.loadMode = 3;
				this.noMoreData = false;
				loadPosts(null);
			}
		}
	}

	//******************************* OVERRRIDEN METHODS *******************************
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set the layout
		setContentViewWithExpander(R.layout.activity_social_cloud, true);
		
		// Enable back button icon in action bar
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}
		
		showSideMenuFragment(SideMenuItem.SIDE_MENU_SOCIAL_CLOUD);
		String adviceText = "If you have concerns about the physical or mental well-being of another user on the " +
				"Social Cloud, you may advise them to contact their medical adviser or other health professional.";
		setInformationText(adviceText);
		
		// Page, load mode and a non-null list must be set before initViews hands the list to the
		// adapter.
		this.page = 1;
		this.loadMode = 3;
		this.posts = new ArrayList();
		
		// Must run before loadCachedPosts, which sets the visibility of addPostLayout.
		initViews();
		
		// Read Posts from cache
		loadCachedPosts();
		
		// Load posts
		loadPosts(null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// -1 means no request is in flight.
		if (this.requestId != -1) {
			// There is a pending request
			if (this.webServiceHelper.hasPendingRequest(this.requestId)) {
				// Add this listener (activity) to listeners for this the request
				this.webServiceHelper.addListener(this);
			} else {
				// Request finished while the app was in background; its result was not received
				this.listView.onRefreshComplete();
				hideSpinner();
				if (this.loadMode == 1) { // the page was not loaded, so it is asked for again
					this.page--;
				}
				this.loadMode = 0;
				this.requestId = -1;
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		if (this.requestId != -1) {
			// Pending request for this activity, remove it from listeners
			this.webServiceHelper.removeListener(this);
		}
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Activity has the focus now, mark the current list type in the side menu
			this.getSideMenuFragment().selectSortType(this.listType);
		}
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}
	
	//******************************* LISTENER METHODS *******************************

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the pull-to-refresh header, so item n maps to posts[n-1]. The size check
		// also keeps footer clicks out.
		if (this.posts != null && position > 0 && this.posts.size() >= position) { // For pull-to-refresh the first child is header in listView
			// Start post detail activity
			Intent intent = new Intent(this, PostDetailActivity.class);
			intent.putExtra("int_extra_main_post", (Serializable) posts.get(position-1));
			startActivityForResult(intent, 111);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	

	@Override
	public void onSideMenuSelected(View view) {
		switch (view.getId()) {
		case R.id.buttonMostRecent:
			if (!this.listType.equals(ListType.TYPE_MOST_RECENT)) {
				this.listType = ListType.TYPE_MOST_RECENT;
				AppPreferences.getInstance(this).setSocialCloudListType(this.listType.getValue());
				this.addPostLayout.setVisibility(View.VISIBLE);
			} else {
				// Picking the type already shown does nothing, and the menu stays open.
				return;
			}
			break;
		case R.id.buttonTopRating:
			if (!this.listType.equals(ListType.TYPE_TOP_RATING)) {
				this.listType = ListType.TYPE_TOP_RATING;
				AppPreferences.getInstance(this).setSocialCloudListType(this.listType.getValue());
				this.addPostLayout.setVisibility(View.VISIBLE);
			} else {
				return;
			}
			break;
		case R.id.buttonMyPost:
			if (!this.listType.equals(ListType.TYPE_MY_POST)) {
				this.listType = ListType.TYPE_MY_POST;
				AppPreferences.getInstance(this).setSocialCloudListType(this.listType.getValue());
				this.addPostLayout.setVisibility(View.VISIBLE);
			} else {
				return;
			}
			break;
		case R.id.buttonToolPosts:
			if (!this.listType.equals(ListType.TYPE_SELFHELP_TOOLS)) {
				this.listType = ListType.TYPE_SELFHELP_TOOLS;
				AppPreferences.getInstance(this).setSocialCloudListType(this.listType.getValue());
				// Self-help tool lists offer no add post entry.
				this.addPostLayout.setVisibility(View.GONE);
			} else {
				return;
			}
			break;
		}
		
		showLoadingFooter();
		this.page = 1;
		this.loadMode = 3;
		this.noMoreData = false;
		// Reads the list type just saved back from preferences. The spinner shows only when there
		// was no cache to display.
		boolean hadCachedPosts = loadCachedPosts();
		if (!hadCachedPosts) {
			showSpinner();
		}
		loadPosts(null);
		getSlidingMenu().closeMenu();
	}
	

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// Check if end of the list is reached
		boolean endOfList = (firstVisibleItem + visibleItemCount >= totalItemCount);
		
		// Self-help tool posts are not paged, hide the footer
		if (this.listType.equals(ListType.TYPE_SELFHELP_TOOLS)) {
			hideFooter();
		} else if (this.posts != null && this.posts.size() <= 0) {
			// If there are no posts, do not display the footer
			hideFooter();
		} 
		else if (endOfList && this.loadMode == 0 && !this.noMoreData) {
			// Check if we reached the bottom of the list
			this.loadMode = 1;
			// Increment the pagination counter						
			this.page++;
			loadPosts(null);
		} else if (this.noMoreData && this.footerProgress.getVisibility() != View.GONE) {
			// Finally, if no more data, change the displayed text on the footer
			showNoMoreData();
		}
		
	}


	//******************************** PRIVATE OR PACKAGE-PRIVATE METHODS ********************************
	
	private void sendRequest(PostFilter postFilter) {
		if (this.webServiceHelper == null) {
			this.webServiceHelper = SAMWebServiceHelper.getInstance(this);
		}
		// Registered before the request starts so the result reaches this activity. The new id
		// replaces any earlier one, so an older result is then ignored.
		this.webServiceHelper.addListener(this);
		this.requestId = this.webServiceHelper.startPostGet(postFilter);
		Log.e("RequestId", "SC Request ID: "+ this.requestId);
	}
	
	//******************************** PRIVATE METHODS ********************************
	
	private void cachePosts(String posts) {
		
		switch (this.listType) {
		case TYPE_MOST_RECENT:
			new PostStorage(getApplicationContext()).saveMostRecentPosts(posts);
			break;
		case TYPE_TOP_RATING:
			new PostStorage(getApplicationContext()).saveTopRatedPosts(posts);
			break;
		case TYPE_MY_POST:
			new PostStorage(getApplicationContext()).saveMyPosts(posts);
			break;
		case TYPE_SELFHELP_TOOLS:
			new PostStorage(getApplicationContext()).saveSelfhelpToolsPosts(posts);
			break;
		}
	}
	
	private boolean loadCachedPosts() {
		boolean retValue = false;
		
		int socialCloudListType = AppPreferences.getInstance(getApplicationContext()).getSocialCloudListType();
		// The list type always comes from preferences here, overriding the current field value.
		this.listType = AppUtils.typeFromId(socialCloudListType);
		if (this.listType.equals(ListType.TYPE_SELFHELP_TOOLS)) {
			this.addPostLayout.setVisibility(View.GONE);
		} else {
			this.addPostLayout.setVisibility(View.VISIBLE);
		}
		
		String posts = "";
		
		switch (this.listType) {
		case TYPE_MOST_RECENT:
			posts = new PostStorage(getApplicationContext()).loadMostRecentPosts();
			break;
		case TYPE_TOP_RATING:
			posts = new PostStorage(getApplicationContext()).loadTopRatedPosts();
			break;
		case TYPE_MY_POST:
			posts = new PostStorage(getApplicationContext()).loadMyPosts();
			break;
		case TYPE_SELFHELP_TOOLS:
			posts = new PostStorage(getApplicationContext()).loadSelfhelpToolsPosts();
			break;
		}
		
		this.posts = PostJsonParser.parseFilteredPosts(posts, this.listType);
		
		// Returns true only when the cache held at least one post.
		if (this.posts != null && this.posts.size() > 0) {
			retValue = true;
			if (this.listType.equals(ListType.TYPE_SELFHELP_TOOLS)) {
				// Sort the cached self-help tool posts
				Collections.sort(this.posts, new PostComparator());
			}
		} else {
			retValue = false;
		}
		
		updateList();
		
		return retValue;
	}
	
	private void loadPosts(String previousDate) {
		String userGuid = AppPreferences.getInstance(SocialCloudActivity.this).getUser().getLabel();
		PostFilter postFilter = new PostFilter();
		postFilter.setUserGuid(userGuid);
		postFilter.setCount(1);
		postFilter.setPage(this.page);
		postFilter.setPageSize(20);
		
		if (previousDate != null) {
			// Request posts relative to the given date, without paging
			postFilter.setValidAfter(previousDate);
			// A date-bound request zeroes the page values, so it is never paged.
			postFilter.setPage(0);
			postFilter.setPageSize(0);
		}
		
		switch (this.listType) {
		case TYPE_MOST_RECENT:
			postFilter.setListType(PostListType.NEWEST);
			break;
		case TYPE_TOP_RATING:
			postFilter.setListType(PostListType.RATING);
			break;
		case TYPE_MY_POST:
			postFilter.setMine(1);
			postFilter.setListType(PostListType.NEWEST);
			break;
		case TYPE_SELFHELP_TOOLS:
			postFilter.setTools(1);
			postFilter.setListType(PostListType.NEWEST);
			postFilter.setPage(0);
			postFilter.setPageSize(0);
			break;
		}
		sendRequest(postFilter);
	}
	
	@SuppressLint("InflateParams")
	private void initViews() {
		// Instantiate main view objects
		this.mainLayout = (RelativeLayout) findViewById(R.id.mainRelativeLayout);
		this.emptyListLayout = (RelativeLayout) findViewById(R.id.emptyListIndicator);
		this.emptyText = (TextViewPlus) findViewById(R.id.emptyTextView);
		this.listView = ((PullToRefreshListView) findViewById(R.id.listViewSocialCloud));
		
		this.listView.setOnItemClickListener(this);
		this.listView.setOnRefreshListener(this.refreshListener);
		this.listView.setOnScrollListener(this);
		
		this.addPostLayout = ((LinearLayout) findViewById(R.id.layout_add_post));
		this.addPostLayout.setOnClickListener(this.addPostListener);
		
		LinearLayout footer = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_footer_social_cloud, null);
		this.footerText = (TextViewPlus) footer.findViewById(R.id.msgTextView);
		this.footerProgress = (ProgressBar) footer.findViewById(R.id.footer_progress);
		
		// Add footer like height to adjust spacing for scroll view
		int socialCloudFooterHeight = expanderView.getHandleHeight(); 
		View v = new View(getApplicationContext());
		v.setLayoutParams(new AbsListView.LayoutParams(10, socialCloudFooterHeight));
		footer.addView(v);
		
		this.listView.addFooter(footer);

		// The adapter starts with the list as it is now. Later replacements of posts reach it only
		// through updateList.
		this.adapter = new RepliesAdapter(this, R.layout.listitem_social_cloud, this.posts, true);
		this.listView.setAdapter(this.adapter);
	}
	
	final void openAddPost() {
		Intent i = new Intent(this, AddSocialPostActivity.class);
		startActivityForResult(i, 111);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
	}
	
	private void updateList() {
		this.adapter.setItems(posts);
		if (this.posts != null && this.posts.size() > 0) {
			this.emptyListLayout.setVisibility(View.GONE);
		} else {
			this.emptyListLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@SuppressLint("InflateParams")
	private void showSpinner() {
		// If spinner not already run then inflate it
		if (this.spinnerLayout == null) {
			// inflate container layout
			this.spinnerLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_spinner, null);
			// Set layout width to match parent
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			this.spinnerLayout.setLayoutParams(params);
		}
		
		// If spinner is not child, add it to main layout
		if (!this.mainLayout.getChildAt(this.mainLayout.getChildCount()-1).equals(this.spinnerLayout)) {
			this.mainLayout.addView(this.spinnerLayout);
		}
	}
	
	private void hideSpinner() {
		// If spinner layout is no longer needed, remove it from main layout
		if (this.spinnerLayout != null) {
			// removeView does nothing if the spinner isn't attached.
			this.mainLayout.removeView(this.spinnerLayout);
		}
	}
	
	private void showNoMoreData() {
		this.footerProgress.setVisibility(View.GONE);
		this.footerText.setText("No more data");
		this.footerText.setVisibility(View.VISIBLE);
	}
	
	private void hideFooter() {
		this.footerProgress.setVisibility(View.GONE);
		this.footerText.setText("");
		this.footerText.setVisibility(View.GONE);
	}
	
	private void showLoadingFooter() {
		this.footerProgress.setVisibility(View.VISIBLE);
		// The text is preset but hidden, so only the progress bar shows while loading.
		this.footerText.setText("No more data");
		this.footerText.setVisibility(View.GONE);
	}

}
