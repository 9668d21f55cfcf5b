package com.seltavia.myoxygen.ui.fragments.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.TestSupport;
import com.seltavia.myoxygen.dao.MenuDataDao;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.activities.socialcloud.AddSocialPostActivity;
import com.seltavia.myoxygen.webservice.SAMWebServiceHelper;
import com.seltavia.myoxygen.webservice.model.TextRecord;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Part D, dialogs: the account, rating and add-post jobs against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	private static final int BREATHING = 104;

	/** A screen of the app's frame that rates a tool the way the tool screens do. */
	public static class RatingHost extends SAMMenuActivity implements RatingChangeListener {
		public RatingHost() {
			super(R.string.title_sam, R.string.empty_string, false);
		}

		@Override
		public void onRatingChanged(float rating) {
			saveRating(BREATHING, (int) Math.ceil(rating));
		}
	}

	private Context context;
	private RatingHost host;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		context = RuntimeEnvironment.getApplication();
		TestSupport.startServer(context);
		host = Robolectric.buildActivity(RatingHost.class).setup().get();
	}

	@Test
	public void registerAsksForTermsFirstThenLogInStoresTheUser() {
		View view = show(UserAccountDialog.newInstance()).getView();
		view.findViewById(R.id.buttonRegister).performClick();
		type(view, R.id.userNameEditText, "alice1");
		type(view, R.id.passwordEditText, "secret1");
		view.findViewById(R.id.submitButton).performClick();
		ShadowLooper.idleMainLooper();

		// nothing is sent until the terms are accepted
		assertEquals(View.GONE, view.findViewById(R.id.spinnerLayout).getVisibility());
		DialogFragment terms = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("TAndCDialog");
		terms.getView().findViewById(R.id.yesButton).performClick();
		TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null && toastText().startsWith("Welcome alice1"));
		String guid = prefs().getUser().getLabel();
		assertEquals("alice1", prefs().getUser().getDescription());
		assertTrue(prefs().isTermsAccepted("alice1"));

		prefs().clearUser();
		view = show(UserAccountDialog.newInstance()).getView();
		type(view, R.id.userNameEditText, "alice1");
		type(view, R.id.passwordEditText, "secret1");
		view.findViewById(R.id.submitButton).performClick();
		// the user is stored on the worker thread before the answer reaches the dialog
		TestSupport.idleUntil(() -> "Welcome back, alice1.".equals(toastText()));
		assertEquals(guid, prefs().getUser().getLabel());
		assertEquals("secret1", prefs().getUser().getKeyword());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		registerAtServer("bob123", "secret1");
		prefs().clearUser();

		View view = show(UserAccountDialog.newInstance()).getView();
		type(view, R.id.userNameEditText, "bob123");
		type(view, R.id.passwordEditText, "secret2");
		view.findViewById(R.id.submitButton).performClick();
		View spinner = view.findViewById(R.id.spinnerLayout);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		TestSupport.idleUntil(() -> spinner.getVisibility() == View.GONE);

		assertEquals("Incorrect password.", text(view, R.id.userNameInfoTextView));
		assertFalse(prefs().isLoggedIn());
	}

	@Test
	public void ratingReachesTheMenuDataTableAndTheServer() throws Exception {
		registerAtServer("carol1", "secret1");

		RatingDialog dialog = RatingDialog.newInstance("Calm breathing", BREATHING);
		dialog.setListener(host);
		View view = show(dialog).getView();
		((RatingBar) view.findViewById(R.id.ratingBar)).setRating(4);
		view.findViewById(R.id.rateButton).performClick();
		TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);

		assertEquals("Rating added to Social cloud", toastText());
		MenuDataDao dao = new MenuDataDao(context);
		dao.open();
		assertEquals(4, dao.getRate(BREATHING));
		JSONObject entry = serverPosts(new JSONObject().put("tools", 1)).getJSONObject(0);
		assertEquals(BREATHING, entry.getInt("TechniqueID"));
		assertEquals(4.0, entry.getDouble("rating"), 0.001);
	}

	@Test
	public void postWrittenInAddSocialPostIsStoredByTheServer() throws Exception {
		registerAtServer("dave12", "secret1");
		AddSocialPostActivity screen = Robolectric.buildActivity(AddSocialPostActivity.class).setup().get();
		type(screen.findViewById(R.id.mainRelativeLayout), R.id.subjectEditText, "Hello");
		type(screen.findViewById(R.id.mainRelativeLayout), R.id.bodyEditText, "Breathing helped today.");
		screen.findViewById(R.id.postButton).performClick();
		TestSupport.idleUntil(screen::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("REFRESH_DATA", false));
		JSONObject post = serverPosts(new JSONObject()).getJSONObject(0);
		assertEquals("Hello", post.getString("Subject"));
		assertEquals("Breathing helped today.", post.getString("Body"));
		assertEquals("dave12", post.getString("UserName"));
	}

	@Test
	public void emptyPostIsNotSent() {
		AddSocialPostActivity screen = Robolectric.buildActivity(AddSocialPostActivity.class).setup().get();
		screen.findViewById(R.id.postButton).performClick();

		assertEquals("Please write something to post.", toastText());
		assertEquals(View.GONE, screen.findViewById(R.id.spinnerLayout).getVisibility());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void deleteAccountAsksAboutTheAccountThenDeletesIt() throws Exception {
		registerAtServer("erin12", "secret1");

		View view = show(MyAccountDialog.newInstance()).getView();
		view.findViewById(R.id.buttonDeleteAccount).performClick();
		type(view, R.id.currentPasswordEditText, "secret1");
		view.findViewById(R.id.submitButton).performClick();
		ShadowLooper.idleMainLooper();

		DialogFragment prompt = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("affirmativeDialog");
		assertEquals("Delete your account?", text(prompt.getView(), R.id.affirmativeTextView));
		prompt.getView().findViewById(R.id.yesButton).performClick();
		TestSupport.idleUntil(() -> !prefs().isLoggedIn());

		Bundle login = SAMWebServiceHelper.sendRequest(context, "authenticate",
				new JSONObject().put("username", "erin12").put("password", "secret1"));
		assertEquals("No account with this username.", login.getString("com.seltavia.myoxygen.extras.payload"));
	}

	@Test
	public void editAccountUpdatesTheStoredUser() throws Exception {
		registerAtServer("fred12", "secret1");

		View view = show(MyAccountDialog.newInstance()).getView();
		type(view, R.id.changeUserNameEditText, "fred34");
		type(view, R.id.changePasswordEditText, "secret2");
		type(view, R.id.currentPasswordEditText, "secret1");
		view.findViewById(R.id.submitButton).performClick();
		TestSupport.idleUntil(() -> "fred34".equals(prefs().getUser().getDescription()));

		assertEquals("secret2", prefs().getUser().getKeyword());
		Bundle login = SAMWebServiceHelper.sendRequest(context, "authenticate",
				new JSONObject().put("username", "fred34").put("password", "secret2"));
		assertEquals(1, login.getInt("com.seltavia.myoxygen.extras.responsecode"));
	}

	private DialogFragment show(DialogFragment dialog) {
		host.showDialog(dialog, dialog.getClass().getSimpleName());
		ShadowLooper.idleMainLooper();
		assertNotNull(dialog.getView());
		return dialog;
	}

	private void registerAtServer(String username, String password) {
		TextRecord user = new TextRecord();
		user.setDescription(username);
		user.setKeyword(password);
		user.setHelpText("");
		SAMWebServiceHelper helper = SAMWebServiceHelper.getInstance(context);
		int id = helper.startUserAdd(user);
		TestSupport.idleUntil(() -> !helper.hasPendingRequest(id));
		assertTrue(prefs().isLoggedIn());
	}

	private JSONArray serverPosts(JSONObject filter) throws Exception {
		filter.put("userguid", prefs().getUser().getLabel());
		Bundle answer = SAMWebServiceHelper.sendRequest(context, "post/get", filter);
		return new JSONObject(answer.getString("com.seltavia.myoxygen.extras.payload")).getJSONArray("posts");
	}

	private AppPreferences prefs() {
		return AppPreferences.getInstance(context);
	}

	private static void type(View parent, int id, String text) {
		((TextView) parent.findViewById(id)).setText(text);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		return text(toast.getView(), R.id.text);
	}
}
