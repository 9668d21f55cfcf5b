/*
 * Checks the start of the app and the home screen. The splash timer leads to home, each home
 * button starts the screen it names, and the social cloud button is gated first on being logged
 * in, then on accepted terms. Logging out from the side menu clears the user. Login is simulated
 * by writing a user record straight into AppPreferences. Each click idles the main looper and then
 * reads the next started activity, so a click that only shows a dialog returns null.
 */
package com.seltavia.myoxygen.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.TestSupport;
import com.seltavia.myoxygen.constants.SectionType;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.ui.activities.anxietytracker.AnxietyTrackerActivity;
import com.seltavia.myoxygen.ui.activities.helpforanxiety.HelpForAnxietyNOWActivity;
import com.seltavia.myoxygen.ui.activities.howsmyanxiety.HowsAnxietyNOWActivity;
import com.seltavia.myoxygen.ui.activities.selfhelp.SelfHelpActivity;
import com.seltavia.myoxygen.ui.activities.selfhelp.SelfHelpListActivity;
import com.seltavia.myoxygen.ui.activities.socialcloud.SocialCloudActivity;
import com.seltavia.myoxygen.ui.activities.thingsmakeanxious.ThingsTMMAnxiousActivity;
import com.seltavia.myoxygen.ui.fragments.dialogs.SocialCloudTAndCDialog;
import com.seltavia.myoxygen.ui.fragments.dialogs.UserAccountDialog;
import com.seltavia.myoxygen.webservice.model.TextRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start and the home screen: splash to home, the eight buttons, the social cloud gate, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private SAMainActivity home;

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	private void openHome() {
		home = Robolectric.buildActivity(SAMainActivity.class).setup().get();
		// One idle runs the work posted during setup, so the buttons' state is settled before
		// clicks.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Writing the user into preferences is enough for isLoggedIn to be true here; no server is
	 * involved.
	 */
	private void logIn(String guid, String username) {
		TextRecord user = new TextRecord();
		user.setLabel(guid);
		user.setUsername(username);
		user.setPassword("secret");
		AppPreferences.getInstance(home).setUser(user);
	}

	/**
	 * Returns null when the click started no activity, for example when it only showed a dialog.
	 */
	private Intent click(int buttonId) {
		home.findViewById(buttonId).performClick();
		ShadowLooper.idleMainLooper();
		return shadowOf(home).getNextStartedActivity();
	}

	private Fragment dialog(String tag) {
		return home.getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Test
	public void splashTimerOpensHome() throws InterruptedException {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Polls for up to 5 s of real time, idling the main looper every 50 ms so the splash's
		// delayed start of home can run; it fails if the splash is still not finishing by the
		// deadline.
		long deadline = System.currentTimeMillis() + 5000;
		while (!splash.isFinishing() && System.currentTimeMillis() < deadline) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue(splash.isFinishing());
		assertEquals(SAMainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeButtonsOpenTheirScreens() {
		openHome();
		assertEquals(HowsAnxietyNOWActivity.class.getName(), click(R.id.buttonHowsMyAnxiety).getComponent().getClassName());
		assertEquals(AnxietyTrackerActivity.class.getName(), click(R.id.buttonAnxietyTracker).getComponent().getClassName());
		assertEquals(ThingsTMMAnxiousActivity.class.getName(), click(R.id.buttonThingsMakesAnxious).getComponent().getClassName());
		assertEquals(SelfHelpActivity.class.getName(), click(R.id.buttonSelfHelp).getComponent().getClassName());
		// Two buttons open the same list screen and differ only in the section type extra.
		Intent working = click(R.id.buttonWorkingWithSAM);
		assertEquals(SelfHelpListActivity.class.getName(), working.getComponent().getClassName());
		assertEquals(SectionType.TYPE_WORKING_WITH_SAM, working.getSerializableExtra("int_extra_selfhelp_type"));
		Intent toolkit = click(R.id.buttonMyAnxietyToolkit);
		assertEquals(SelfHelpListActivity.class.getName(), toolkit.getComponent().getClassName());
		assertEquals(SectionType.TYPE_ANXIETY_TOOLKIT, toolkit.getSerializableExtra("int_extra_selfhelp_type"));
		Intent now = click(R.id.buttonHelpAnxiety);
		assertEquals(HelpForAnxietyNOWActivity.class.getName(), now.getComponent().getClassName());
		assertEquals(SectionType.TYPE_HELP_FOR_ANXIETY_NOW, now.getSerializableExtra("int_extra_selfhelp_type"));
	}

	@Test
	public void socialCloudGateAsksToLogInThenForTheTermsThenOpens() {
		openHome();
		// Logged out: the account dialog, no screen.
		assertNull(click(R.id.buttonSocialCloud));
		// The dialog is dismissed so it cannot hide the next attempt.
		assertTrue(dialog("LogInOrRegisterDialog") instanceof UserAccountDialog);
		((DialogFragment) dialog("LogInOrRegisterDialog")).dismiss();

		// Logged in, terms not yet accepted: the terms dialog; Yes stores them and opens the cloud.
		logIn("guid-1", "ann");
		// Logged in without accepted terms, the click starts nothing and shows the terms dialog
		// instead.
		assertNull(click(R.id.buttonSocialCloud));
		Fragment terms = dialog("TAndCDialog");
		assertTrue(terms instanceof SocialCloudTAndCDialog);
		terms.getView().findViewById(R.id.yesButton).performClick();
		ShadowLooper.idleMainLooper();
		// Acceptance is recorded per username.
		assertTrue(AppPreferences.getInstance(home).isTermsAccepted("ann"));
		assertEquals(SocialCloudActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Terms accepted: straight in.
		assertEquals(SocialCloudActivity.class.getName(), click(R.id.buttonSocialCloud).getComponent().getClassName());
	}

	@Test
	public void logOutFromTheSideMenuClearsTheUser() {
		openHome();
		logIn("guid-1", "ann");
		// The user was written behind the side menu's back, so its buttons are refreshed to show
		// log out.
		home.getSideMenuFragment().updateAccountButtons();
		home.findViewById(R.id.buttonLogOut).performClick();
		ShadowLooper.idleMainLooper();
		Fragment confirm = dialog("AffirmativeDialogFragment");
		assertNotNull(confirm);
		confirm.getView().findViewById(R.id.yesButton).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(AppPreferences.getInstance(home).isLoggedIn());
		// After logging out the user's guid is kept as the previous user, and the log-out button
		// is hidden.
		assertEquals("guid-1", AppPreferences.getInstance(home).getPreviousUserGuid());
		assertEquals(android.view.View.GONE, home.findViewById(R.id.buttonLogOut).getVisibility());
	}
}
