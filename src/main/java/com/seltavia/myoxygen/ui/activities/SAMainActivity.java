/*
 * Home screen of the app. It shows the expander with a welcome text, fills the side menu with the
 * home menu type and routes each of its eight main buttons to a feature activity with a left-slide
 * transition. The Social Cloud button is gated: without a stored user label it shows the account
 * dialog, and for a username whose terms are not yet accepted it shows the terms dialog and leaves
 * the rest to SocialCloudOpener; otherwise it opens the social screen directly. The log-out,
 * account-action and completion callbacks each refresh the side menu's account buttons so they
 * match the stored user.
 */
package com.seltavia.myoxygen.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.constants.SectionType;
import com.seltavia.myoxygen.constants.SideMenuItem;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.ui.activities.anxietytracker.AnxietyTrackerActivity;
import com.seltavia.myoxygen.ui.activities.helpforanxiety.HelpForAnxietyNOWActivity;
import com.seltavia.myoxygen.ui.activities.howsmyanxiety.HowsAnxietyNOWActivity;
import com.seltavia.myoxygen.ui.activities.selfhelp.SelfHelpActivity;
import com.seltavia.myoxygen.ui.activities.selfhelp.SelfHelpListActivity;
import com.seltavia.myoxygen.ui.activities.socialcloud.SocialCloudActivity;
import com.seltavia.myoxygen.ui.activities.thingsmakeanxious.ThingsTMMAnxiousActivity;
import com.seltavia.myoxygen.ui.fragments.SideMenuListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.AffirmativeDialog;
import com.seltavia.myoxygen.ui.fragments.dialogs.AffirmativeListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.CompletionListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.DialogActionListener;
import com.seltavia.myoxygen.ui.fragments.dialogs.SocialCloudTAndCDialog;
import com.seltavia.myoxygen.ui.fragments.dialogs.UserAccountDialog;
import com.seltavia.myoxygen.webservice.model.TextRecord;

public class SAMainActivity extends SAMMenuActivity implements View.OnClickListener, SideMenuListener,
AffirmativeListener, CompletionListener, DialogActionListener{

	/**
	 * Set in bindButtons; addExpanderHandleRow appends to it, so bindButtons must run first.
	 */
	private TableLayout mainTableLayout;
	
	public SAMainActivity() {
		// R.string.title_sam makes SAMTitleActivity start and end the analytics session on this
		// screen, and the true flag enables the side menu.
		super(R.string.title_sam, R.string.empty_string, true);
	}
	
	private void bindButtons() {

		mainTableLayout = (TableLayout) findViewById(R.id.mainTableLayout);

		findViewById(R.id.buttonHowsMyAnxiety).setOnClickListener(this);
		findViewById(R.id.buttonAnxietyTracker).setOnClickListener(this);
		findViewById(R.id.buttonSocialCloud).setOnClickListener(this);
		findViewById(R.id.buttonSelfHelp).setOnClickListener(this);
		findViewById(R.id.buttonWorkingWithSAM).setOnClickListener(this);
		findViewById(R.id.buttonMyAnxietyToolkit).setOnClickListener(this);
		findViewById(R.id.buttonHelpAnxiety).setOnClickListener(this);
		findViewById(R.id.buttonThingsMakesAnxious).setOnClickListener(this);
		
	}
	
	private void addExpanderHandleRow() {
		// Appends a row as tall as the expander handle, holding one 10-pixel-wide empty view,
		// after the existing table rows.
		int handleHeight = expanderView.getHandleHeight();
		TableRow tableRow = new TableRow(getApplicationContext());
		TableRow.LayoutParams rowParams = new TableRow.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, handleHeight);
		tableRow.setLayoutParams(rowParams);
		
		View emptyView = new View(getApplicationContext());
		TableRow.LayoutParams emptyParams = new TableRow.LayoutParams(10,
				handleHeight);
		emptyView.setLayoutParams(emptyParams);
		tableRow.addView(emptyView);

		mainTableLayout.addView(tableRow);
	}
	
	/**
	 * affirmative dialog (log out)
	 */
	@Override
	public void onAffirmativeClick(AffirmativeDialog dialog, View view) {
		switch (view.getId()) {
			case R.id.yesButton:
				AppPreferences appPref = AppPreferences.getInstance(getApplicationContext());
				// Before the user is cleared, their label is kept as the previous user guid;
				// getUser is dereferenced here, so a stored user is assumed.
				appPref.savePreviousUserGuid(appPref.getUser().getLabel());
				appPref.clearUser();
				
				getSideMenuFragment().updateAccountButtons();
				break;
			
		}
		// The dialog is dismissed whichever button was pressed.
		dialog.dismiss();
	}
	
	@Override
	public void onAction() {
		getSideMenuFragment().updateAccountButtons();
	}

	@Override
	public void onComplete() {		
		// The sliding menu is closed before the account buttons are refreshed, returning to the
		// home content once the account flow completes.
		getSlidingMenu().closeMenu();		
		getSideMenuFragment().updateAccountButtons();
	}
	
	@Override
	public void onBackPressed() {
		// Calls finish without the base class's expander check, so back leaves the home screen
		// even while the expander is open.
		finish();
	}
	
	/**
	 * Launch corresponding pages. Open social cloud if user registered with a valid guid.
	 */
	@Override
	public void onClick(View v) {
		// Stays null for unhandled ids and for the Social Cloud cases that show a dialog, which
		// also skips the transition below.
		Intent intent = null;
		
		switch(v.getId()) {
			case R.id.buttonWorkingWithSAM:
				intent = new Intent(this, SelfHelpListActivity.class);
				// The same list activity serves two sections, and the extra selects which one:
				// TYPE_WORKING_WITH_SAM here and TYPE_ANXIETY_TOOLKIT for the toolkit button.
				intent.putExtra("int_extra_selfhelp_type", SectionType.TYPE_WORKING_WITH_SAM);
				break;
			case R.id.buttonHelpAnxiety:
				intent = new Intent(this, HelpForAnxietyNOWActivity.class);
				intent.putExtra("int_extra_selfhelp_type", SectionType.TYPE_HELP_FOR_ANXIETY_NOW);
				break;
			case R.id.buttonHowsMyAnxiety:
				intent = new Intent(this, HowsAnxietyNOWActivity.class);
				break;
			case R.id.buttonSelfHelp:
				intent = new Intent(this, SelfHelpActivity.class);
				break;
			case R.id.buttonThingsMakesAnxious:
				intent = new Intent(this, ThingsTMMAnxiousActivity.class);
				break;
			case R.id.buttonMyAnxietyToolkit:
				intent = new Intent(this, SelfHelpListActivity.class);
				intent.putExtra("int_extra_selfhelp_type", SectionType.TYPE_ANXIETY_TOOLKIT);
				break;
			case R.id.buttonAnxietyTracker:
				intent = new Intent(this, AnxietyTrackerActivity.class);
				break;
			case R.id.buttonSocialCloud:
				AppPreferences appPref = AppPreferences.getInstance(getApplicationContext());
				TextRecord user = appPref.getUser();
				
				// A null user, null label or empty label counts as logged out, and the account
				// dialog is shown with this activity as its listener.
				if (user == null || user.getLabel() == null || user.getLabel().length() <= 0) {
					UserAccountDialog userAccountDialog = UserAccountDialog.newInstance();
					userAccountDialog.setListener(this);					
					showDialog(userAccountDialog, "LogInOrRegisterDialog");
				} else {
					// A null username skips the terms check. While the terms dialog is shown,
					// intent stays null, and SocialCloudOpener receives the callback.
					if (user.getUsername() != null && !AppPreferences.getInstance(getApplicationContext()).isTermsAccepted(user.getUsername())) {
						SocialCloudTAndCDialog tAndCDialog = SocialCloudTAndCDialog.newInstance();
						tAndCDialog.setCallback(new SocialCloudOpener(this), user.getUsername());
						showDialog(tAndCDialog, "TAndCDialog");
					} else {
						intent = new Intent(this, SocialCloudActivity.class);
					}
				}
				break;
		}
		
		if (intent != null) {
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithExpander(R.layout.activity_samain, true);
		// Must follow setContentViewWithExpander with the expander enabled; otherwise expanderView
		// is null and the text is dropped.
		setInformationText("Welcome to SAM.\nPlease go to Working with SAM for guidance.");

		// Must run before any getSideMenuFragment call, including the ones in onResume and the
		// dialog callbacks.
		showSideMenuFragment(SideMenuItem.SIDE_MENU_HOME);

		ActionBar actionbar = getSupportActionBar();
		if (actionbar != null)
			actionbar.setIcon(R.drawable.ic_dummie_menu);
		
		bindButtons();
		// Needs both mainTableLayout from bindButtons and expanderView from
		// setContentViewWithExpander.
		addExpanderHandleRow();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the account buttons on every return to this screen, so changes made while
		// another activity was in front show up.
		if (getSideMenuFragment() != null)
			getSideMenuFragment().updateAccountButtons();
	}

	/**
	 * Launch log out dialog if user pressed sign out button in sidemenu.
	 */
	@Override
	public void onSideMenuSelected(View v) {
		switch(v.getId()) {
			// Only the log-out button is handled; it asks for confirmation, and onAffirmativeClick
			// performs the actual logout.
			case R.id.buttonLogOut:
				
				AffirmativeDialog dialog = AffirmativeDialog.newInstance(
						getString(R.string.affirm_logout));
				dialog.setListener(this);
				showDialog(dialog, "AffirmativeDialogFragment");
				break;
		}
	}
}
