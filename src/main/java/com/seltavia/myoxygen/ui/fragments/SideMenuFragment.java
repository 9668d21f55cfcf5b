/*
 * Builds one of several side-menu layouts, chosen by a menu type read from the fragment arguments,
 * and wires every button in it to this fragment's click handler. Sort buttons show a tick or blank
 * drawable on their left to mark the active sort. The anxiety sort layout also keeps its state in
 * view tags (1 selected, 0 not), which getSelectedSortButtonId reads back. Most choices are passed
 * on to the host activity when it implements SideMenuListener. The account and logout buttons
 * follow the login state in AppPreferences and are refreshed when an account dialog calls back.
 * The public helpers that call getView() directly need the view to be created first.
 */
package com.seltavia.myoxygen.ui.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.constants.ListType;
import com.seltavia.myoxygen.constants.SideMenuItem;
import com.seltavia.myoxygen.constants.WebsiteLink;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.ui.activities.AnxietyLinksActivity;
import com.seltavia.myoxygen.ui.activities.SAMTitleActivity;
import com.seltavia.myoxygen.ui.activities.WebBrowserActivity;
import com.seltavia.myoxygen.ui.customviews.ButtonPlus;
import com.seltavia.myoxygen.ui.customviews.SegmentedRadioGroup;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;
import com.seltavia.myoxygen.ui.fragments.dialogs.AboutUsDialog;
import com.seltavia.myoxygen.ui.fragments.dialogs.CompletionListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.DialogActionListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.MyAccountDialog;
import com.seltavia.myoxygen.ui.fragments.dialogs.TAndCDialog;
import com.seltavia.myoxygen.ui.fragments.dialogs.UserAccountDialog;

@SuppressWarnings("deprecation")
public class SideMenuFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompletionListener, DialogActionListener {

	/**
	 * Set in onCreateView. It picks the layout, and onClick uses it to decide which highlight
	 * helper owns a button id that several layouts share.
	 */
	private SideMenuItem menuType;
	/**
	 * The host activity when it implements SideMenuListener, otherwise null.
	 */
	private SideMenuListener listener;
	
	/**
	 * Inflates the home menu with no parent and wires its buttons. It then sets the account label
	 * and logout visibility from the login state and shows the app version name.
	 */
	private View createHomeView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_menu_home, null);
		view.findViewById(R.id.buttonUWE).setOnClickListener(this);
		view.findViewById(R.id.buttonAnxietyLink).setOnClickListener(this);
		view.findViewById(R.id.buttonReportIssue).setOnClickListener(this);
		view.findViewById(R.id.buttonAboutSAM).setOnClickListener(this);
		view.findViewById(R.id.buttonSAMWebsite).setOnClickListener(this);
		view.findViewById(R.id.buttonTandC).setOnClickListener(this);
		
		ButtonPlus accountButton = (ButtonPlus) view.findViewById(R.id.buttonUserAccount);
		accountButton.setOnClickListener(this);
		ButtonPlus logOutButton = (ButtonPlus) view.findViewById(R.id.buttonLogOut);
		logOutButton.setOnClickListener(this);
		
		AppPreferences prefs = AppPreferences.getInstance(getActivity());
		// The separator is hidden or shown together with the logout button so no divider is left
		// on its own. updateAccountButtons repeats this same logic when the state changes later.
		if(prefs.isLoggedIn()) {
			accountButton.setText(getString(R.string.btn_my_account));
			logOutButton.setVisibility(View.VISIBLE);
			view.findViewById(R.id.logoutSeparator).setVisibility(View.VISIBLE);
		} else {
			accountButton.setText(getString(R.string.btn_user_account));
			logOutButton.setVisibility(View.GONE);
			view.findViewById(R.id.logoutSeparator).setVisibility(View.GONE);
		}
		
		// get current version
		try {
			// Looks up this app's own package. If the lookup fails, the version text keeps
			// whatever the layout already holds.
			PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			TextViewPlus versionInfoTextView = (TextViewPlus) view.findViewById(R.id.versionInfoTextView);
			versionInfoTextView.setText("Version " + pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return view;
	}
	
	/**
	 * Ticks the pressed button and blanks the other one. The else branch treats any view other
	 * than most recent as anxiety level. The listener is always told, whether the call came from a
	 * click or not.
	 */
	private void highlightAnxietySort(View view) {
		View mainView = getView();
		ButtonPlus mMostRecentButton = (ButtonPlus) mainView.findViewById(R.id.buttonMostRecent);
		ButtonPlus mAnxietyLevelButton = (ButtonPlus) mainView.findViewById(R.id.buttonAnxietyLevel);

		
		Drawable tick = getActivity().getResources().getDrawable(R.drawable.ic_menu_tick);
		Drawable blank = getActivity().getResources().getDrawable(R.drawable.ic_menu_blank);
		
		if (view.getId() == R.id.buttonMostRecent) {// most recent is selected
			mMostRecentButton.setCompoundDrawablesWithIntrinsicBounds(tick, null, null, null);
			// Tag 1 marks the selected button. getSelectedSortButtonId checks for 0 on this button
			// to detect the anxiety level sort.
			mMostRecentButton.setTag(1);
			mAnxietyLevelButton.setCompoundDrawablesWithIntrinsicBounds(blank, null, null, null);	
			mAnxietyLevelButton.setTag(0);
		} else {// anxiety level is selected
			mAnxietyLevelButton.setCompoundDrawablesWithIntrinsicBounds(tick, null, null, null);
			mAnxietyLevelButton.setTag(1);
			mMostRecentButton.setCompoundDrawablesWithIntrinsicBounds(blank, null, null, null);
			mMostRecentButton.setTag(0);
		}
		if (listener != null) {
			listener.onSideMenuSelected(view);
		}
	}
	
	/**
	 * Maps a ListType to one of the four social cloud sort buttons and updates the ticks without
	 * telling the listener. This lets the list state be shown without a callback echoing back.
	 * Example: TYPE_MY_POST ticks buttonMyPost and blanks the other three. Any other type falls
	 * back to most recent. The method does nothing before the view exists.
	 */
	public void selectSortType(ListType listType) {
		View mainView = getView();
		if (mainView != null) {
			View view = null;
			switch(listType) {
				case TYPE_MOST_RECENT:
					view = mainView.findViewById(R.id.buttonMostRecent);
					break;
				case TYPE_TOP_RATING:
					view = mainView.findViewById(R.id.buttonTopRating);
					break;
				case TYPE_MY_POST:
					view = mainView.findViewById(R.id.buttonMyPost);
					break;
				case TYPE_SELFHELP_TOOLS:
					view = mainView.findViewById(R.id.buttonToolPosts);
					break;
				default:
					view = mainView.findViewById(R.id.buttonMostRecent);
					break;
			}
			// Passing false means only the ticks change and onSideMenuSelected is not called.
			highlightSocialCloudSort(view, false);
		}
	}
	
	public void setToolkitLabel(String toolkitString) {
		// getView() must not be null here. The null check only covers a layout that has no toolkit
		// button, in which case the call does nothing.
		View view = getView().findViewById(R.id.buttonToolkit);
		if (view != null) {
			((ButtonPlus) view).setText(toolkitString);
		}
	}
	
	/**
	 * Hides the delete button and its separator, checking each one on its own, so a layout that
	 * lacks one of them is still handled.
	 */
	public void hideDeleteButton() {
		View view = getView().findViewById(R.id.buttonDelete);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
		view = getView().findViewById(R.id.deleteButtonSeparator);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides the report button and its separator. Each view is skipped if the current layout does
	 * not have it.
	 */
	public void hideReportButton() {
		View view = getView().findViewById(R.id.buttonReport);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
		view = getView().findViewById(R.id.reportButtonSeparator);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides the link button and its separator. showLinkButton undoes this.
	 */
	public void hideLinkButton() {
		View view = getView().findViewById(R.id.buttonLink);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
		view = getView().findViewById(R.id.linkButtonSeparator);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Makes the link button and its separator visible again after hideLinkButton.
	 */
	public void showLinkButton() {
		View view = getView().findViewById(R.id.buttonLink);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		view = getView().findViewById(R.id.linkButtonSeparator);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Each branch ticks one of the four buttons and blanks the other three. A view whose id
	 * matches none of them changes nothing. isClick is true only when the call comes from onClick,
	 * so only user taps reach the listener.
	 */
	private void highlightSocialCloudSort(View view, boolean isClick) {
		View mainView = getView();
		ButtonPlus mMostRecentButton = (ButtonPlus) mainView.findViewById(R.id.buttonMostRecent);
		ButtonPlus mTopRatingButton = (ButtonPlus) mainView.findViewById(R.id.buttonTopRating);
		ButtonPlus mMyPostButton = (ButtonPlus) mainView.findViewById(R.id.buttonMyPost);
		ButtonPlus mToolkitPostButton = (ButtonPlus) mainView.findViewById(R.id.buttonToolPosts);

		
		Drawable tick = getActivity().getResources().getDrawable(R.drawable.ic_menu_tick);
		Drawable blank = getActivity().getResources().getDrawable(R.drawable.ic_menu_blank);
		
		if(view.getId() == R.id.buttonMostRecent) {// most recent is selected
			mMostRecentButton.setCompoundDrawablesWithIntrinsicBounds(tick, null, null, null);
			mTopRatingButton.setCompoundDrawablesWithIntrinsicBounds(blank, null, null, null);
			mMyPostButton.setCompoundDrawablesWithIntrinsicBounds(blank, null, null, null);
			mToolkitPostButton.setCompoundDrawablesWithIntrinsicBounds(blank, null, null, null);
		} else if(view.getId() == R.id.buttonTopRating) {// top rating is selected
			mTopRatingButton.setCompoundDrawablesWithIntrinsicBounds(tick, null, null, null);
			mMostRecentButton.setCompoundDrawablesWithIntrinsicBounds(blank, null, null, null);	
			mMyPostButton.setCompoundDrawablesWithIntrinsicBounds(blank, null, null, null);
			mToolkitPostButton.setCompoundDrawablesWithIntrinsicBounds(blank, null, null, null);
		} else if(view.getId() == R.id.buttonMyPost) {
			mTopRatingButton.setCompoundDrawablesWithIntrinsicBounds(blank, null, null, null);
			mMostRecentButton.setCompoundDrawablesWithIntrinsicBounds(blank, null, null, null);	
			mMyPostButton.setCompoundDrawablesWithIntrinsicBounds(tick, null, null, null);
			mToolkitPostButton.setCompoundDrawablesWithIntrinsicBounds(blank, null, null, null);
		} else if(view.getId() == R.id.buttonToolPosts) {
			mTopRatingButton.setCompoundDrawablesWithIntrinsicBounds(blank, null, null, null);
			mMostRecentButton.setCompoundDrawablesWithIntrinsicBounds(blank, null, null, null);	
			mMyPostButton.setCompoundDrawablesWithIntrinsicBounds(blank, null, null, null);
			mToolkitPostButton.setCompoundDrawablesWithIntrinsicBounds(tick, null, null, null);
		}
		// Both conditions are needed. A listener exists but selectSortType passes false, so
		// programmatic selection stays silent.
		if (listener != null && isClick) {
			listener.onSideMenuSelected(view);
		}
	}
	
	/**
	 * Two-button form of the sort highlight, used by the rating sort layout. It uses no tags, and
	 * any view other than most recent counts as top rating.
	 */
	private void highlightRatingSort(View view) {
		View mainView = getView();
		ButtonPlus mMostRecentButton = (ButtonPlus) mainView.findViewById(R.id.buttonMostRecent);
		ButtonPlus mTopRatingButton = (ButtonPlus) mainView.findViewById(R.id.buttonTopRating);
		
		Drawable tick = getActivity().getResources().getDrawable(R.drawable.ic_menu_tick);
		Drawable blank = getActivity().getResources().getDrawable(R.drawable.ic_menu_blank);
		
		if(view.getId() == R.id.buttonMostRecent) {// most recent is selected
			mMostRecentButton.setCompoundDrawablesWithIntrinsicBounds(tick, null, null, null);
			mTopRatingButton.setCompoundDrawablesWithIntrinsicBounds(blank, null, null, null);
		} else {// top rating is selected
			mTopRatingButton.setCompoundDrawablesWithIntrinsicBounds(tick, null, null, null);
			mMostRecentButton.setCompoundDrawablesWithIntrinsicBounds(blank, null, null, null);	
		}
		if (listener != null) {
			listener.onSideMenuSelected(view);
		}
	}
	
	/**
	 * Tool menu. Apart from buttonUWE, its buttons have no case of their own in onClick and go
	 * straight to the listener.
	 */
	private View createToolView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_menu_tool, null);
		view.findViewById(R.id.buttonUWE).setOnClickListener(this);
		view.findViewById(R.id.buttonRate).setOnClickListener(this);
		view.findViewById(R.id.buttonSocialCloud).setOnClickListener(this);
		view.findViewById(R.id.buttonToolkit).setOnClickListener(this);
		
		return view;
	}
	
	/**
	 * Same as the tool menu plus buttonLink, which hideLinkButton and showLinkButton toggle.
	 */
	private View createToolLinkView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_menu_tool_link, null);
		view.findViewById(R.id.buttonUWE).setOnClickListener(this);
		view.findViewById(R.id.buttonRate).setOnClickListener(this);
		view.findViewById(R.id.buttonSocialCloud).setOnClickListener(this);
		view.findViewById(R.id.buttonToolkit).setOnClickListener(this);
		view.findViewById(R.id.buttonLink).setOnClickListener(this);
		
		return view;
	}
	
	private View createAnxietySortView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_menu_list_sort_anxiety, null);
		view.findViewById(R.id.buttonUWE).setOnClickListener(this);
		
		ButtonPlus mostRecentButton = (ButtonPlus) view.findViewById(R.id.buttonMostRecent);
		mostRecentButton.setOnClickListener(this);
		// Starting tags of 1 and 0 make most recent the initial selection. This matches what
		// getSelectedSortButtonId reports before any tap.
		mostRecentButton.setTag(1);
		ButtonPlus anxietyButton = (ButtonPlus) view.findViewById(R.id.buttonAnxietyLevel);
		anxietyButton.setOnClickListener(this);
		anxietyButton.setTag(0);
		
		return view;
	}
	
	private View createRatingSortView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_menu_list_sort_rating, null);
		view.findViewById(R.id.buttonUWE).setOnClickListener(this);
		view.findViewById(R.id.buttonMostRecent).setOnClickListener(this);
		view.findViewById(R.id.buttonTopRating).setOnClickListener(this);
		
		return view;
	}
	
	/**
	 * Returns 0 unless the menu is the anxiety sort. Before the view exists it reports most
	 * recent, the default tick. A missing or non-Integer tag counts as most recent.
	 */
	public int getSelectedSortButtonId() {
		// Only the most recent button's tag is read. Example: after a tap on anxiety level its tag
		// is 0, so R.id.buttonAnxietyLevel is returned. After a tap on most recent it is 1, so
		// R.id.buttonMostRecent is returned.
		int buttonId = 0;
		View mainView = getView();

		if (menuType != null) {
			switch (menuType) {

			case SIDE_MENU_LIST_SORT_ANXIETY:
				if (mainView != null) {
					View mMostRecentButton = mainView.findViewById(R.id.buttonMostRecent);

					// a most recent tag of 0 means the anxiety level sort is selected
					if (mMostRecentButton != null && mMostRecentButton.getTag() instanceof Integer
							&& (Integer) mMostRecentButton.getTag() == 0) {
						buttonId = R.id.buttonAnxietyLevel;
					} else {
						buttonId = R.id.buttonMostRecent;
					}
				} else {
					buttonId = R.id.buttonMostRecent;
				}
				break;

			default:
				break;
			}
		}

		return buttonId;
	}
	
	/**
	 * Social cloud menu with four sort buttons. onClick sends them to highlightSocialCloudSort,
	 * and selectSortType updates them from code.
	 */
	private View createSocialCloudView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_menu_social_cloud, null);
		view.findViewById(R.id.buttonUWE).setOnClickListener(this);
		view.findViewById(R.id.buttonMostRecent).setOnClickListener(this);
		view.findViewById(R.id.buttonTopRating).setOnClickListener(this);
		view.findViewById(R.id.buttonMyPost).setOnClickListener(this);
		view.findViewById(R.id.buttonToolPosts).setOnClickListener(this);

		return view;
	}
	
	/**
	 * Post menu. Its delete and report buttons, with their separators, can be removed afterwards
	 * with hideDeleteButton and hideReportButton.
	 */
	private View createSocialCloudPostView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_menu_social_cloud_post, null);
		view.findViewById(R.id.buttonUWE).setOnClickListener(this);
		view.findViewById(R.id.buttonRate).setOnClickListener(this);
		view.findViewById(R.id.buttonDelete).setOnClickListener(this);
		view.findViewById(R.id.buttonReport).setOnClickListener(this);
		
		return view;
	}
	
	/**
	 * The four graph buttons fall through to onClick's default branch. The date range group
	 * reports through onCheckedChanged.
	 */
	private View createGraphView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_menu_graph, null);
		view.findViewById(R.id.button_anxiety).setOnClickListener(this);
		view.findViewById(R.id.button_avoiding).setOnClickListener(this);
		view.findViewById(R.id.button_unpleasant).setOnClickListener(this);
		view.findViewById(R.id.button_worrying).setOnClickListener(this);
		
		
		((SegmentedRadioGroup) view.findViewById(R.id.segmentedRadioGroup_dateRange)).setOnCheckedChangeListener(this);
		
		return view;
	}
	
	/**
	 * Starts the in-app browser with the link enum as an extra. The transition override follows
	 * startActivity so that it applies to this launch.
	 */
	private void openWebsite(WebsiteLink link) {
		Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
		intent.putExtra("int_extra_website_link", link);
		startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
	}
	
	private void sendBugReport() {
		// Builds a send intent with the address, subject and device details as the body. The
		// message/rfc822 type steers the chooser toward email clients.
		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.email_bug_report) });
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.subject_bug_report));
		i.putExtra(Intent.EXTRA_TEXT, getDebugInfo());
		i.setType("message/rfc822");
		startActivity(Intent.createChooser(i, "Choose an Email client"));
	}
	
	/**
	 * Example result: "Version: <name>\nOS: <release> SDK: <level>\n" followed by the device name.
	 * The version line is left out when the package lookup fails.
	 */
	private String getDebugInfo() {
    	String info = "";
		try {
			PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			info += "Version: " + pInfo.versionName + "\n";
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("Error", "" + e);
		}
    	info += "OS: " + Build.VERSION.RELEASE + " SDK: " + Build.VERSION.SDK_INT + "\n";
    	info += getDeviceName();
    	
    	return info;
    }

    /**
     * Avoids repeating the maker name. Example: manufacturer "abc" and model "abc 5" give "ABC 5",
     * while model "Z9" gives "ABC Z9". startsWith is case-sensitive, so "ABC" against "abc 5"
     * would not count as a match.
     */
    private String getDeviceName() {
       String manufacturer = Build.MANUFACTURER;
       String model = Build.MODEL;
       if (model.startsWith(manufacturer)) {
           return model.toUpperCase(); 
       } else {
           return manufacturer.toUpperCase() + " " + model;
       }
    }
    
    private void openAnxietyLinks() {
    	startActivity(new Intent(getActivity(), AnxietyLinksActivity.class));
        getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
    }
    
    // updates buttons on home screen
	public void updateAccountButtons() {
		// getView() must not be null. When the current layout has no account button, nothing
		// changes. The logout views are only used inside that check, so they are expected to sit
		// in the same layout.
		View mLogoutButton = getView().findViewById(R.id.buttonLogOut);
		View mLogoutSeparator = getView().findViewById(R.id.logoutSeparator);
		View mAccountButton = getView().findViewById(R.id.buttonUserAccount);
		
		AppPreferences prefs = AppPreferences.getInstance(getActivity());
		
		if(prefs.isLoggedIn()) {
			if(mAccountButton != null) {
				((ButtonPlus) mAccountButton).setText(getString(R.string.btn_my_account));
				mLogoutButton.setVisibility(View.VISIBLE);
				mLogoutSeparator.setVisibility(View.VISIBLE);
			}
		} else {
			if(mAccountButton != null) {
				((ButtonPlus) mAccountButton).setText(getString(R.string.btn_user_account));
				mLogoutButton.setVisibility(View.GONE);
				mLogoutSeparator.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Passes the group itself rather than checkedId, so the selected range has to be read from the
	 * group.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		listener.onSideMenuSelected(group);
	}
	
	/**
	 * Dispatches on the view id. Ids shared by several layouts, such as most recent and top
	 * rating, are sent by menuType to the matching highlight helper. Ids with no case go to the
	 * listener.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.buttonUWE:
				openWebsite(WebsiteLink.WEBSITE_LINK_UWE);
				break;

			case R.id.buttonAnxietyLink:
				openAnxietyLinks();
				break;

			case R.id.buttonAboutSAM:
				((SAMTitleActivity) getActivity()).showDialog(AboutUsDialog.newInstance(), "AboutSAMDialog");
				break;

			case R.id.buttonSAMWebsite:
				openWebsite(WebsiteLink.WEBSITE_LINK_SAM);
				break;

			case R.id.buttonTandC: {
				((SAMTitleActivity) getActivity()).showDialog(TAndCDialog.newInstance(), "TAndCDialog");
			}
			break;

			case R.id.buttonUserAccount: {
				AppPreferences prefs = AppPreferences.getInstance(getActivity());
				// Both dialogs take this fragment as their listener, so onComplete and onAction
				// refresh the account buttons afterwards. Both use the same dialog tag.
				if (prefs.isLoggedIn()) {// user account already created
					MyAccountDialog dlgAccount = MyAccountDialog.newInstance();
					dlgAccount.setListener(this);
					((SAMTitleActivity) getActivity()).showDialog(dlgAccount, "LogInOrRegisterDialog");
				} else {// user account not created
					UserAccountDialog dlgAccount = UserAccountDialog.newInstance();
					dlgAccount.setListener(this);
					((SAMTitleActivity) getActivity()).showDialog(dlgAccount, "LogInOrRegisterDialog");
				}
			}
			break;

			case R.id.buttonLogOut: {
					AppPreferences prefs = AppPreferences.getInstance(getActivity());
					// Logout is passed on only while the user is logged in. A stale visible button
					// after logging out elsewhere therefore does nothing.
					if(prefs.isLoggedIn()) {
						if (listener != null) {
							listener.onSideMenuSelected(view);
						}
					}
				}
				break;

			case R.id.buttonReportIssue:
				sendBugReport();
				break;

			case R.id.buttonMostRecent:
				// menuType picks the helper that matches the current layout. In any other menu
				// type a tap here does nothing.
				if (menuType.equals(SideMenuItem.SIDE_MENU_LIST_SORT_RATING)) {
					highlightRatingSort(view);
				} else if (menuType.equals(SideMenuItem.SIDE_MENU_LIST_SORT_ANXIETY)) {
					highlightAnxietySort(view);
				} else if (menuType.equals(SideMenuItem.SIDE_MENU_SOCIAL_CLOUD)) {
					highlightSocialCloudSort(view, true);
				}
				break;

			case R.id.buttonAnxietyLevel:
				highlightAnxietySort(view);
				break;

			case R.id.buttonTopRating:
				// Top rating exists in both the rating sort and social cloud menus. The anxiety
				// sort has no such case, so it is ignored there.
				if (menuType.equals(SideMenuItem.SIDE_MENU_LIST_SORT_RATING)) {
					highlightRatingSort(view);
				}
				else if (menuType.equals(SideMenuItem.SIDE_MENU_SOCIAL_CLOUD)) {
					highlightSocialCloudSort(view, true);
				}
				break;

			case R.id.buttonMyPost:
				if (menuType.equals(SideMenuItem.SIDE_MENU_SOCIAL_CLOUD)) {
					highlightSocialCloudSort(view, true);
				}
				break;

			case R.id.buttonToolPosts:
				if (menuType.equals(SideMenuItem.SIDE_MENU_SOCIAL_CLOUD)) {
					highlightSocialCloudSort(view, true);
				}
				break;

			default:
					// This branch catches every wired id without its own case, such as rate,
					// toolkit, link, delete, report and the graph buttons, and passes the view on.
					if (listener != null) {
						listener.onSideMenuSelected(view);
					}
			}
		}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		
		// The listener is captured before any view is built, so callbacks from the first clicks
		// can reach the host.
		if (getActivity() instanceof SideMenuListener) {
			listener = (SideMenuListener) getActivity();
		}
		
		// The arguments must hold this key. Switching on a null enum throws a
		// NullPointerException.
		menuType = (SideMenuItem) getArguments().getSerializable("com.seltavia.myoxygen.ui.fragments.sidemenufragment.menutype");
		
		View view = null;
	
		switch (menuType) {
			case SIDE_MENU_HOME:
				view = createHomeView(inflater);
				break;
			case SIDE_MENU_TOOL:
				view = createToolView(inflater);
				break;
			case SIDE_MENU_SOCIAL_CLOUD:
				view = createSocialCloudView(inflater);
				break;
			case SIDE_MENU_TOOL_LINK:
				view = createToolLinkView(inflater);
				break;
			case SIDE_MENU_SOCIAL_CLOUD_POST:
				view = createSocialCloudPostView(inflater);
				break;
			case SIDE_MENU_LIST_SORT_ANXIETY:
				view = createAnxietySortView(inflater);
				break;
			case SIDE_MENU_LIST_SORT_RATING:
				view = createRatingSortView(inflater);
				break;
			case SIDE_MENU_GRAPH:
				view = createGraphView(inflater);
				break;
			// Any menu type without its own case falls back to the home menu.
			default:
				view = createHomeView(inflater);
				break;
		}
		return view;
	}
	
	@Override
	public void onComplete() {
		// Called back by the account dialog this fragment registered with, so the labels follow a
		// login or registration.
		updateAccountButtons();
	}
	
	@Override
	public void onAction() {
		// Also called back by the account dialogs, and refreshes the account and logout buttons in
		// the same way.
		updateAccountButtons();
	}
}
