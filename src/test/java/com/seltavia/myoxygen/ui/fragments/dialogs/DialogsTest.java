/*
 * Drives the home screen's account dialog, and one post screen, under Robolectric, after setUp has
 * reset TestSupport, started its server and built the home activity. Each test opens the dialog
 * through accountDialog, fills fields with type and clicks submit. It then waits with
 * TestSupport.idleUntil until a toast, a spinner or AppPreferences shows the outcome, because
 * answers come back from a worker thread. Stored user state is shared through the AppPreferences
 * singleton, and clearUser is what makes the same button show the log-in form again.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.TestSupport;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.ui.activities.SAMainActivity;
import com.seltavia.myoxygen.ui.activities.socialcloud.AddSocialPostActivity;
import com.seltavia.myoxygen.webservice.SAMWebServiceHelper;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The account dialogs from the home screen's side menu (register, log in, edit and delete the account)
 * against the server stand-in, and an empty social post.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	private Context context;
	/**
	 * Kept beside home so the last test can recreate the activity; home stays the first instance
	 * and is not refreshed after recreate.
	 */
	private ActivityController<SAMainActivity> screen;
	private SAMainActivity home;

	@Before
	public void setUp() throws Exception {
		// Reset and server start come before buildActivity, so the activity's setup already sees
		// them.
		TestSupport.reset();
		context = RuntimeEnvironment.getApplication();
		TestSupport.startServer(context);
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views can be clicked at once.
		screen = Robolectric.buildActivity(SAMainActivity.class).setup();
		home = screen.get();
	}

	@Test
	public void registerAsksForTermsFirstThenLogInStoresTheUser() {
		View view = accountDialog();
		// The same view is reused after buttonRegister, so the registration form shares
		// userNameEditText and passwordEditText with log-in.
		view.findViewById(R.id.buttonRegister).performClick();
		type(view, R.id.userNameEditText, "alice1");
		type(view, R.id.passwordEditText, "secret1");
		view.findViewById(R.id.submitButton).performClick();
		// Runs the posted main-thread work so the terms dialog is in the fragment manager before
		// it is looked up by tag.
		ShadowLooper.idleMainLooper();

		// nothing is sent until the terms are accepted
		assertEquals(View.GONE, view.findViewById(R.id.spinnerLayout).getVisibility());
		DialogFragment terms = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("TAndCDialog");
		terms.getView().findViewById(R.id.yesButton).performClick();
		// The null check comes first because toastText needs a toast; only the start of the
		// greeting is compared.
		TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null && toastText().startsWith("Welcome alice1"));
		// Kept to show that the later log-in restores the same user record rather than storing a
		// new one.
		String guid = prefs().getUser().getLabel();
		assertEquals("alice1", prefs().getUser().getUsername());
		// Terms acceptance is recorded per username.
		assertTrue(prefs().isTermsAccepted("alice1"));

		// Only the local user is cleared; the account stays on the server for the log-in below,
		// and with no user the button opens the log-in form.
		prefs().clearUser();
		view = accountDialog();
		type(view, R.id.userNameEditText, "alice1");
		type(view, R.id.passwordEditText, "secret1");
		view.findViewById(R.id.submitButton).performClick();
		// the user is stored on the worker thread before the answer reaches the dialog
		TestSupport.idleUntil(() -> "Welcome back, alice1.".equals(toastText()));
		assertEquals(guid, prefs().getUser().getLabel());
		assertEquals("secret1", prefs().getUser().getPassword());

		// a trailing space, as keyboards add, is trimmed as in registration
		prefs().clearUser();
		view = accountDialog();
		type(view, R.id.userNameEditText, "alice1 ");
		type(view, R.id.passwordEditText, "secret1 ");
		view.findViewById(R.id.submitButton).performClick();
		// No toast is checked here, so the wait ends as soon as a user is stored.
		TestSupport.idleUntil(() -> prefs().isLoggedIn());
		// "secret1 " was typed, and "secret1" is stored.
		assertEquals("secret1", prefs().getUser().getPassword());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		TestSupport.register(context, "bob123", "secret1");
		// With no stored user, the account button shows the log-in form instead of my account.
		prefs().clearUser();

		View view = accountDialog();
		type(view, R.id.userNameEditText, "bob123");
		type(view, R.id.passwordEditText, "secret2");
		view.findViewById(R.id.submitButton).performClick();
		View spinner = view.findViewById(R.id.spinnerLayout);
		// The spinner appears on the click itself, before any answer, so this check must come
		// before idling.
		assertEquals(View.VISIBLE, spinner.getVisibility());
		// The spinner hiding marks that the failed answer has been handled.
		TestSupport.idleUntil(() -> spinner.getVisibility() == View.GONE);

		// The server's message goes into userNameInfoTextView, not a toast.
		assertEquals("Incorrect password.", text(view, R.id.userNameInfoTextView));
		assertFalse(prefs().isLoggedIn());
	}

	@Test
	public void emptyPostIsNotSent() {
		// Built on its own, without the home screen, and this local screen hides the field of the
		// same name.
		AddSocialPostActivity screen = Robolectric.buildActivity(AddSocialPostActivity.class).setup().get();
		screen.findViewById(R.id.postButton).performClick();

		// No idling is needed: the empty text is caught on the click itself.
		assertEquals("Please write something to post.", toastText());
		// No spinner and not finishing means nothing was sent and the screen stayed open.
		assertEquals(View.GONE, screen.findViewById(R.id.spinnerLayout).getVisibility());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void deleteAccountAsksAboutTheAccountThenDeletesIt() throws Exception {
		// No clearUser here, so the button opens my account, which has the delete button.
		TestSupport.register(context, "erin12", "secret1");

		View view = accountDialog();
		view.findViewById(R.id.buttonDeleteAccount).performClick();
		type(view, R.id.currentPasswordEditText, "secret1");
		view.findViewById(R.id.submitButton).performClick();
		// Lets the confirmation dialog be added before it is looked up by its tag.
		ShadowLooper.idleMainLooper();

		DialogFragment prompt = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("affirmativeDialog");
		assertEquals("Delete your account?", text(prompt.getView(), R.id.affirmativeTextView));
		prompt.getView().findViewById(R.id.yesButton).performClick();
		// Being logged out marks that the delete has finished on the client side.
		TestSupport.idleUntil(() -> !prefs().isLoggedIn());

		// Asks the server directly, past the dialogs, to prove the account is gone there and not
		// only locally.
		Bundle login = SAMWebServiceHelper.sendRequest(context, "authenticate",
				new JSONObject().put("username", "erin12").put("password", "secret1"));
		assertEquals("No account with this username.", login.getString("com.seltavia.myoxygen.extras.payload"));
	}

	@Test
	public void editAccountUpdatesTheStoredUser() throws Exception {
		TestSupport.register(context, "fred12", "secret1");

		View view = accountDialog();
		// The trailing spaces in the new name and the current password must both be trimmed, or
		// the wait below never ends.
		type(view, R.id.changeUserNameEditText, "fred34 ");
		type(view, R.id.changePasswordEditText, "secret2");
		type(view, R.id.currentPasswordEditText, "secret1 ");
		view.findViewById(R.id.submitButton).performClick();
		TestSupport.idleUntil(() -> "fred34".equals(prefs().getUser().getUsername()));

		assertEquals("secret2", prefs().getUser().getPassword());
		// Logging in with the new name and password proves the server stored both.
		Bundle login = SAMWebServiceHelper.sendRequest(context, "authenticate",
				new JSONObject().put("username", "fred34").put("password", "secret2"));
		assertEquals(1, login.getInt("com.seltavia.myoxygen.extras.responsecode"));
	}

	@Test
	public void aClosedAccountDialogLeavesALateAnswerAlone() throws Exception {
		TestSupport.register(context, "gina12", "secret1");
		List<Integer> answers = new ArrayList<Integer>();
		// Records every answer the helper delivers, whether or not a dialog is still open to see
		// it.
		SAMWebServiceHelper.getInstance(context).addListener((id, type, data) -> answers.add(id));

		// edit the account, then tap outside before the answer
		View view = accountDialog();
		type(view, R.id.changeUserNameEditText, "gina34");
		type(view, R.id.currentPasswordEditText, "secret1");
		// The answer is held until hold.close(), so the dialog is cancelled while it is still
		// pending.
		Closeable hold = TestSupport.holdServer(context);
		view.findViewById(R.id.submitButton).performClick();
		((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("LogInOrRegisterDialog")).getDialog().cancel();
		ShadowLooper.idleMainLooper();
		hold.close();
		TestSupport.idleUntil(() -> answers.size() == 1);
		// The edit is still stored although its dialog is gone.
		assertEquals("gina34", prefs().getUser().getUsername());

		// log in, then cancel before the answer
		prefs().clearUser();
		view = accountDialog();
		type(view, R.id.userNameEditText, "gina34");
		type(view, R.id.passwordEditText, "secret1");
		hold = TestSupport.holdServer(context);
		view.findViewById(R.id.submitButton).performClick();
		// Cancelled while the log-in answer is held back.
		view.findViewById(R.id.cancelButton).performClick();
		ShadowLooper.idleMainLooper();
		hold.close();
		TestSupport.idleUntil(() -> answers.size() == 2);
		// The late log-in answer still logs the user in.
		assertTrue(prefs().isLoggedIn());

		// edit again, and the screen is re-created (e.g. turned) with the answer on its way
		view = accountDialog();
		type(view, R.id.changeUserNameEditText, "gina56");
		type(view, R.id.currentPasswordEditText, "secret1");
		hold = TestSupport.holdServer(context);
		view.findViewById(R.id.submitButton).performClick();
		ShadowLooper.idleMainLooper();
		hold.close();
		TestSupport.awaitPosted();
		screen.recreate();
		// Only the arrival of the third answer is checked, after the activity was re-created.
		TestSupport.idleUntil(() -> answers.size() == 3);
	}

	/** The side menu's account button: log in or register when logged out, my account when logged in. */
	private View accountDialog() {
		home.findViewById(R.id.buttonUserAccount).performClick();
		// Lets the dialog fragment be added; both the log-in and my-account forms use the tag
		// LogInOrRegisterDialog.
		ShadowLooper.idleMainLooper();
		return home.getSupportFragmentManager().findFragmentByTag("LogInOrRegisterDialog").getView();
	}

	private AppPreferences prefs() {
		return AppPreferences.getInstance(context);
	}

	/**
	 * Sets the text directly, with no focus or key events.
	 */
	private static void type(View parent, int id, String text) {
		((TextView) parent.findViewById(id)).setText(text);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Call only after a toast has been shown, because getLatestToast gives null before that; the
	 * text is read from the view's R.id.text child.
	 */
	private static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		return text(toast.getView(), R.id.text);
	}
}
