/*
 * Base activity that adds a right-hand sliding side menu on top of SAMTitleActivity and offers
 * helpers shared by technique screens. onCreate makes menu_frame the behind view, and
 * showSideMenuFragment then fills that frame with a SideMenuFragment. getSideMenuFragment and
 * updateToolkitButton depend on that fragment, so showSideMenuFragment must be called before them.
 * onCreateOptionsMenu configures the sliding menu from sideMenuEnabled, and the menu buttons
 * toggle it. Saving ratings, toggling the toolkit and recording access are each handed to a
 * separate task that is given this activity.
 */
package com.seltavia.myoxygen.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.MenuEntry;
import com.seltavia.myoxygen.constants.SideMenuItem;
import com.seltavia.myoxygen.dao.MenuDataDao;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.ui.activities.socialcloud.AddSocialPostActivity;
import com.seltavia.myoxygen.ui.fragments.SideMenuFragment;
import com.seltavia.myoxygen.ui.fragments.dialogs.UserAccountDialog;
import com.seltavia.myoxygen.util.AppUtils;
import com.seltavia.myoxygen.webservice.OnResultListener;
import com.seltavia.myoxygen.webservice.SAMWebServiceHelper;

public class SAMMenuActivity extends SAMTitleActivity{
	
	
	/**
	 * Read only in onCreateOptionsMenu, so a change applies the next time the options menu is
	 * created.
	 */
	private boolean sideMenuEnabled;	
	int pendingRequestId;
	SAMWebServiceHelper webServiceHelper;
	OnResultListener resultListener = new RatingResponseListener(this);
	int rate, techniqueId;
	/**
	 * Assigned by showSideMenuFragment and null until that first call.
	 */
	public Fragment sideMenuFragment;
	
	public SAMMenuActivity(int titleResId, int infoTextResId, boolean sideMenuEnabled) {
		super(titleResId, infoTextResId);
		this.sideMenuEnabled = sideMenuEnabled;
	}
	
	protected void saveRating(int techniqueId, int selectedRate) {		
		
		MenuEntry menuEntryToSave = new MenuEntry();
		menuEntryToSave.setTechniqueId(techniqueId);
		menuEntryToSave.setRate(selectedRate);
		
		// The rating is packed into a MenuEntry with only technique id and rate set, then passed
		// to SaveRatingTask.
		new SaveRatingTask(this).execute(menuEntryToSave);
	}	
	
	public void hideKeyboard(IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard with no extra conditions.
		imm.hideSoftInputFromWindow(windowToken, 0);
	}
	
	public void showSideMenuFragment(SideMenuItem menuType) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		Bundle bundle = new Bundle();
		// The menu type reaches the fragment through its arguments under this key.
		bundle.putSerializable("com.seltavia.myoxygen.ui.fragments.sidemenufragment.menutype", menuType);
		sideMenuFragment = new SideMenuFragment();
		sideMenuFragment.setArguments(bundle);
		
		// replace removes any fragment already in menu_frame, so repeated calls leave a single
		// side menu fragment.
		transaction.replace(R.id.menu_frame, sideMenuFragment);
		transaction.commit();
	}
	
	public void setSideMenuEnabled(boolean sideMenuEnabled) {
		this.sideMenuEnabled = sideMenuEnabled;
	}
	
	public boolean isSideMenuEnabled() {
		return sideMenuEnabled;
	}
	
	protected SideMenuFragment getSideMenuFragment() {
		// Returns null until showSideMenuFragment has run.
		return (SideMenuFragment)sideMenuFragment;
	}
	
	protected void updateToolkitButton(int techniqueId) {
		MenuDataDao menuDataDao = new MenuDataDao(this.getApplicationContext());
		menuDataDao.open();
		MenuEntry menuEntry = menuDataDao.findByTechnique(techniqueId);
		// A technique with no stored entry counts as not in the toolkit, so the label offers to
		// add it.
		if (menuEntry != null && menuEntry.isToolkit())		
			getSideMenuFragment().setToolkitLabel(getString(R.string.btn_remove_toolkit));
	    else
			getSideMenuFragment().setToolkitLabel(getString(R.string.btn_add_toolkit));
	}
	
	protected void toggleToolkit(int techniqueId) {
		new ToolkitToggleTask(this).execute(Integer.valueOf(techniqueId));
	}
	
	protected void recordAccess(int techniqueId) {
		new TouchRecordTask(this).execute(Integer.valueOf(techniqueId));
	}
	
	protected void openSocialPost(int parentTechniqueId) {
		AppPreferences appPref = AppPreferences.getInstance(this.getApplicationContext());
		// Only logged-in users reach the post screen; everyone else gets the log-in or register
		// dialog instead.
		if (appPref.isLoggedIn()) {
			Intent intent = new Intent(this, AddSocialPostActivity.class);
			intent.putExtra("com.seltavia.myoxygen.ui.activities.socialcloud.parent.techniqueid", parentTechniqueId);
			startActivity(intent);
			overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
		}
		else {
			showDialog(UserAccountDialog.newInstance(), "LogInOrRegisterDialog");
		}
	}
	
	/**
	 * Initialize sliding menu.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The sliding menu's behind view becomes menu_frame, the container that
		// showSideMenuFragment later fills.
		setBehindContentView(R.layout.menu_frame);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		SlidingMenu slidingMenu = getSlidingMenu();
		// The menu always slides from the right, whether it is enabled or not.
		slidingMenu.setMode(SlidingMenu.RIGHT);
		
		if(sideMenuEnabled) {
			getMenuInflater().inflate(R.menu.menu_side, menu);
			slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
			slidingMenu.setShadowDrawable(R.drawable.shadowright);
			slidingMenu.setFadeDegree(0.35f);
			// The offset is half of the first value from AppUtils.getScreenSize; for example, 1080
			// gives 540. Margin touch mode lets the menu be dragged open from the edge.
			slidingMenu.setBehindOffset((AppUtils.getScreenSize(getApplicationContext())[0]) / 2);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			
		} else {
			getMenuInflater().inflate(R.menu.menu_blank, menu);
			// When the menu is disabled, the offset is the full first screen-size value and touch
			// is off, so the menu cannot be dragged into view.
			slidingMenu.setBehindOffset(AppUtils.getScreenSize(getApplicationContext())[0]);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);			
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean callSuper = true;
		switch (item.getItemId()) {
			case R.id.graphmenu:
			case R.id.sidemenu:
				// Both the graph and side menu items open or close the sliding menu and consume
				// the event. Other items fall through to SAMTitleActivity, which handles the home
				// button.
				toggle();
				callSuper = false;
				break;
		}
		
		if (callSuper)
			return super.onOptionsItemSelected(item);
		else
			return true;
	}
}
