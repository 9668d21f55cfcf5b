/*
 * Dialog with three modes, selected by a segmented radio group: log in, register, or request a
 * password reset by email. Submit sends the click to the method for the checked mode. That method
 * checks the fields locally and shows any errors in the hint lines. If all checks pass, it
 * registers this fragment with the web-service helper, starts the request, stores the returned id
 * and request type, and shows a spinner. onResult accepts only the result for the stored id. On
 * success it updates the local database user and closes the dialog with a toast; on failure it
 * shakes the form and shows the error. Closing the dialog unregisters it from the helper.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.dao.AnxietyDatabase;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.ui.activities.SAMTitleActivity;
import com.seltavia.myoxygen.ui.customviews.ButtonPlus;
import com.seltavia.myoxygen.ui.customviews.EditTextPlus;
import com.seltavia.myoxygen.ui.customviews.RadioButtonPlus;
import com.seltavia.myoxygen.ui.customviews.SegmentedRadioGroup;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;
import com.seltavia.myoxygen.util.AppUtils;
import com.seltavia.myoxygen.webservice.OnResultListener;
import com.seltavia.myoxygen.webservice.PostSyncTask;
import com.seltavia.myoxygen.webservice.SAMWebServiceHelper;
import com.seltavia.myoxygen.webservice.model.TextRecord;
import com.seltavia.myoxygen.webservice.model.WorkerType;

import java.net.HttpURLConnection;

/**
 * Dialog to let the user log in, register or recover a password.
 */
public class UserAccountDialog extends SuperDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnResultListener {

	/**
	 * Creates a new dialog fragment
	 */
	public static UserAccountDialog newInstance() {
		return new UserAccountDialog();
	}

	private RelativeLayout mainLayout;
	private LinearLayout viewContainer;
	/**
	 * Overlay shown while a request runs and hidden again when its result is handled.
	 */
	private RelativeLayout spinnerLayout;

	private SegmentedRadioGroup segmentedRadioGroup;
	private RadioButtonPlus registerButton;
	private RadioButtonPlus loginButton;
	private RadioButtonPlus recoveryButton;

	private EditTextPlus userNameEditText;
	private EditTextPlus passwordEditText;
	private EditTextPlus emailEditText;
	
	/**
	 * Hint or error line under the email field. It shows the validation or server error for
	 * registration and reset.
	 */
	TextViewPlus emailInfoTextView;
	
	private ButtonPlus cancelButton;
	private ButtonPlus submitButton;

	private SAMWebServiceHelper webServiceHelper;
	
	/**
	 * Type of the most recent request started. onResult uses it to choose the success message and
	 * the line where an error appears.
	 */
	private WorkerType requestType;
	/**
	 * Told through onAction after a successful login or registration; never after a password
	 * reset.
	 */
	private DialogActionListener listener;
	/**
	 * Id of the request this dialog waits for, or -1 when none is pending. Results with any other
	 * id are ignored.
	 */
	private int pendingRequestId = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
		
		// The helper comes from a per-context getInstance and is needed by every submit path and
		// by onDismiss.
		webServiceHelper = SAMWebServiceHelper.getInstance(getActivity());
	}

	/**
	 * Returns null when valid, otherwise the message to show. Only the length is checked, 4 to 16
	 * inclusive: "abc" fails, "abcd" passes, and a 17-character name fails. The kinds of
	 * characters are not checked.
	 */
	private String validateUsername(String username) {
		if (username.length() < 4 || username.length() > 16) {
			return "Please enter between 4-16 letters or numbers.";
		} else {
			return null;
		}
	}

	/**
	 * Returns null for six or more characters; "12345" gets the message and "123456" passes.
	 */
	private String validatePassword(String password) {
		if (password.length() < 6) {
			return "Please enter at least 6 characters.";
		} else {
			return null;
		}
	}

	/**
	 * Returns null when AppUtils.isValidEmail accepts the address, otherwise the message.
	 */
	private String validateEmail(String email) {
		if (!AppUtils.isValidEmail(email)) {
			return "Please enter a valid email id.";
		} else {
			return null;
		}
	}

	/**
	 * Both fields are validated before either error is shown, so a user with two problems sees
	 * both at once. A request is sent only when both pass.
	 */
	private void login() {
		// Trimmed as in registration
		String username = userNameEditText.getText().toString().trim();
		String password = passwordEditText.getText().toString().trim();

		String usernameError = validateUsername(username);
		String passwordError = validatePassword(password);

		if (usernameError != null) {
			userNameInfoTextView.setText(usernameError);
			userNameInfoTextView.setTextColor(getResources().getColor(R.color.sam__pink));
		}
		if (passwordError != null) {
			passwordInfoTextView.setText(passwordError);
			passwordInfoTextView.setTextColor(getResources().getColor(R.color.sam__pink));
		}
		
		if (usernameError == null && passwordError == null) {
			// credentials are valid, so attempt login
			webServiceHelper.addListener(this);
			TextRecord params = new TextRecord();
			// The generic record carries the password and the username.
			params.setPassword(password);
			params.setUsername(username);
			// The returned id is what onResult later matches against, so it must be stored for
			// each new request.
			pendingRequestId = webServiceHelper.startAuthenticate(params);
			spinnerLayout.setVisibility(View.VISIBLE);
			requestType = WorkerType.WORKER_TYPE_AUTHENTICATE;
		}
	}

	/**
	 * Validates username, optional email and password, then either asks for acceptance of the
	 * terms or sends the registration. If the terms have not been accepted, no request is sent
	 * from here.
	 */
	final void register() {
		String username = userNameEditText.getText().toString().trim();
		String password = passwordEditText.getText().toString().trim();
		String email = emailEditText.getText().toString().trim();

		String usernameError = validateUsername(username);
		String emailError = null;
		// Email is optional here. An empty value skips validation and is sent as an empty email.
		if (email.length() > 0) {
			emailError = validateEmail(email);
		}
		String passwordError = validatePassword(password);

		if (usernameError != null) {
			userNameInfoTextView.setText(usernameError);
			userNameInfoTextView.setTextColor(getResources().getColor(R.color.sam__pink));
		}
		if (emailError != null) {
			emailInfoTextView.setText(emailError);
			emailInfoTextView.setTextColor(getResources().getColor(R.color.sam__pink));
		}
		if (passwordError != null) {
			passwordInfoTextView.setText(passwordError);
			passwordInfoTextView.setTextColor(getResources().getColor(R.color.sam__pink));
		}
		
		if (usernameError == null && emailError == null && passwordError == null) {
			// check if user has read T&C
			if (!AppPreferences.getInstance(getActivity()).isTermsAccepted(username)) {
				
				// The callback wraps this fragment and is passed to the terms dialog together with
				// the username.
				UserAccountCallback callback = new UserAccountCallback(this);
				
				// show dialog requesting user to read T&C
				SocialCloudTAndCDialog dialog = SocialCloudTAndCDialog.newInstance();
				dialog.setCallback(callback, username);
				((SAMTitleActivity) getActivity()).showDialog(dialog, "TAndCDialog");

			} else {
				// attempt user add
				webServiceHelper.addListener(this);
				TextRecord params = new TextRecord();
				// Email, password and username travel in the record's fields of those names.
				params.setEmail(email);
				params.setPassword(password);
				params.setUsername(username);
				pendingRequestId = webServiceHelper.startUserAdd(params);
				spinnerLayout.setVisibility(View.VISIBLE);
				requestType = WorkerType.WORKER_TYPE_USER_ADD;
			}
		}
	}

	/**
	 * Does nothing when no listener has been set.
	 */
	private void notifyListener() {
		if (listener != null) {
			listener.onAction();
		}
	}
	
	/**
	 * Unlike registration, an email is required here: an empty field fails isValidEmail and shows
	 * the error instead of sending anything.
	 */
	private void requestPasswordReset() {
		String email = emailEditText.getText().toString().trim();
		String error = validateEmail(email);

		if (error != null) {
			emailInfoTextView.setText(error);
			emailInfoTextView.setTextColor(getResources().getColor(R.color.sam__pink));
		} else {
			webServiceHelper.addListener(this);
			pendingRequestId = webServiceHelper.startUserReset(email);
			spinnerLayout.setVisibility(View.VISIBLE);
			requestType = WorkerType.WORKER_TYPE_USER_RESET;
		}
	}

	/**
	 * If no mode is checked, the id is -1, no case matches and nothing happens.
	 */
	private void onSubmit() {
		switch (segmentedRadioGroup.getCheckedRadioButtonId()) {
		case R.id.buttonLogin:
			login();
			break;
		case R.id.buttonRegister:
			register();
			break;
		case R.id.buttonRecovery:
			requestPasswordReset();
			break;
		}
	}

	/**
	 * Handles each result the helper sends while this fragment is registered. The id check accepts
	 * only the request this dialog is waiting for, then the status codes choose between the
	 * success and error paths.
	 */
	@Override
	public void onResult(int requestId, int type, Bundle resultData) {
	
		// Results from other or earlier requests are dropped here, and so are results reaching a
		// fragment no longer attached to its activity.
		if (requestId != pendingRequestId || !isAdded()) {
			return;
		}
		
		// Clearing the id, unregistering and hiding the spinner come first, so both the success
		// and error paths finish with no request pending.
		pendingRequestId = -1;
		webServiceHelper.removeListener(this);
		spinnerLayout.setVisibility(View.GONE);		
		
		// Bundle.getInt returns 0 for a missing key, so a result without these extras fails the
		// test below and takes the error path.
		int statusCode = resultData.getInt("com.seltavia.myoxygen.extras.statuscode");
		int responseCode = resultData.getInt("com.seltavia.myoxygen.extras.responsecode");
		
		// Both must hold: an HTTP 200 with a response code of 0 is still treated as a failure.
		if (statusCode == HttpURLConnection.HTTP_OK && responseCode == 1) {
			// success
			String msg = "";
			
			switch (requestType) {
			case WORKER_TYPE_USER_ADD:
				// switch the local database to the user if the previous user differs
				String oldGuid = AppPreferences.getInstance(getActivity()).getPreviousUserGuid();
				String newGuid = AppPreferences.getInstance(getActivity()).getUser().getLabel();
				AnxietyDatabase db = new AnxietyDatabase(getActivity());
				db.open();
				
				if (oldGuid != null && !oldGuid.equals(newGuid)) {
					db.switchUser();
				} else {
					db.keepUser();
				}
				
				// The name comes from the field's raw text, not the trimmed value that was sent.
				msg = String.format(getString(R.string.msg_account_created), userNameEditText.getText().toString());
				notifyListener();
				break;
				
			case WORKER_TYPE_AUTHENTICATE:
				// For login, the listener is told before the database is switched, while
				// registration tells it afterwards.
				msg = String.format(getString(R.string.msg_welcome_to_sam), userNameEditText.getText().toString());
				notifyListener();
				
				// switch the local database to the user if the previous user differs
				String oldGuid2 = AppPreferences.getInstance(getActivity()).getPreviousUserGuid();
				String newGuid2 = AppPreferences.getInstance(getActivity()).getUser().getLabel();
				AnxietyDatabase db2 = new AnxietyDatabase(getActivity());
				db2.open();
				
				if (oldGuid2 != null && !oldGuid2.equals(newGuid2)) {
					db2.switchUser();
				} else {
					db2.keepUser();
				}
				
				// Only a successful login starts the sync task; registration and reset do not.
				PostSyncTask myTask = new PostSyncTask(getActivity());
				myTask.execute(null, null, null);
				break;
				
			case WORKER_TYPE_USER_RESET:
				msg = getString(R.string.msg_reset_password_sent);
				break;
			}
						
			// The dialog closes first and the toast is shown afterwards, whatever the request
			// type.
			getDialog().dismiss();
			showToast(msg, Toast.LENGTH_SHORT);
		} else {
			// show error
			shakeView(viewContainer);
			// A server-supplied payload message is preferred; the generic text is used only when
			// there is none.
			String error = resultData.getString("com.seltavia.myoxygen.extras.payload");
			if (error == null) {
				error = getString(R.string.msg_something_went_wrong);
			}
			// Login and registration errors go under the username, reset errors under the email.
			switch (requestType) {
			case WORKER_TYPE_AUTHENTICATE:
				userNameInfoTextView.setText(error);
				userNameInfoTextView.setTextColor(getResources().getColor(R.color.sam__pink));
				break;
			case WORKER_TYPE_USER_ADD:
				userNameInfoTextView.setText(error);
				userNameInfoTextView.setTextColor(getResources().getColor(R.color.sam__pink));
				break;
			case WORKER_TYPE_USER_RESET:
				emailInfoTextView.setText(error);
				emailInfoTextView.setTextColor(getResources().getColor(R.color.sam__pink));
				break;
			}
		}
	}

	/**
	 * Plays the shake animation on the given view and vibrates for 100 milliseconds as failure
	 * feedback.
	 */
	protected void shakeView(View view) {
		Vibrator v = (Vibrator) getActivity().getSystemService(
				Context.VIBRATOR_SERVICE);
		view.startAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.shake));
		v.vibrate(100L);
	}

	/**
	 * Can be set at any time before a result arrives; notifyListener reads it only on success.
	 */
	public void setListener(DialogActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows only the fields of the chosen mode: login shows username and password, registration
	 * shows all three, and recovery shows only email. Hint lines follow their fields.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(group.getCheckedRadioButtonId()) {
		case R.id.buttonLogin:
			userNameEditText.setVisibility(View.VISIBLE);
			userNameInfoTextView.setVisibility(View.VISIBLE);
			emailEditText.setVisibility(View.GONE);
			emailInfoTextView.setVisibility(View.GONE);
			passwordEditText.setVisibility(View.VISIBLE);
			passwordInfoTextView.setVisibility(View.VISIBLE);
			break;
		case R.id.buttonRegister:
			userNameEditText.setVisibility(View.VISIBLE);
			userNameInfoTextView.setVisibility(View.VISIBLE);
			emailEditText.setVisibility(View.VISIBLE);
			emailInfoTextView.setVisibility(View.VISIBLE);
			passwordEditText.setVisibility(View.VISIBLE);
			passwordInfoTextView.setVisibility(View.VISIBLE);
			break;
		case R.id.buttonRecovery:
			userNameEditText.setVisibility(View.GONE);
			userNameInfoTextView.setVisibility(View.GONE);
			emailEditText.setVisibility(View.VISIBLE);
			emailInfoTextView.setVisibility(View.VISIBLE);
			passwordEditText.setVisibility(View.GONE);
			passwordInfoTextView.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Cancel and submit share this handler. Cancel closes the dialog, and onDismiss then removes
	 * the web-service listener.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.cancelButton:
			getDialog().dismiss();
			break;
		case R.id.submitButton:
			onSubmit();
			break;
		}
	}

	/**
	 * Wires every view to this fragment. Each field gets a focus listener that restores its
	 * instruction text after an error.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dialog_useraccount, container);
		
		viewContainer = (LinearLayout) view.findViewById(R.id.viewContainerLayout);
		
		spinnerLayout = (RelativeLayout) view.findViewById(R.id.spinnerLayout);
		// Hidden at the start, so it appears only once a request has been started.
		spinnerLayout.setVisibility(View.GONE);
		
		segmentedRadioGroup = (SegmentedRadioGroup) view.findViewById(R.id.segmentedRadioGroup);
		segmentedRadioGroup.setOnCheckedChangeListener(this);
		registerButton = (RadioButtonPlus) view.findViewById(R.id.buttonRegister);
		registerButton.loadFont(getActivity(), "ProximaBold.otf");
		loginButton = (RadioButtonPlus) view.findViewById(R.id.buttonLogin);
		loginButton.loadFont(getActivity(), "ProximaBold.otf");
		recoveryButton = (RadioButtonPlus) view.findViewById(R.id.buttonRecovery);
		recoveryButton.loadFont(getActivity(), "ProximaBold.otf");
		
		emailInfoTextView = (TextViewPlus) view.findViewById(R.id.emailInfoTextView);
		// These two hint lines are fields of the parent fragment, which the username and password
		// focus listeners read.
		userNameInfoTextView = (TextViewPlus) view.findViewById(R.id.userNameInfoTextView);
		passwordInfoTextView = (TextViewPlus) view.findViewById(R.id.passwordInfoTextView);
		
		userNameEditText = (EditTextPlus) view.findViewById(R.id.userNameEditText);
		userNameEditText.setOnFocusChangeListener(new UsernameFocusListener(this));
		
		passwordEditText = (EditTextPlus) view.findViewById(R.id.passwordEditText);
		passwordEditText.setOnFocusChangeListener(new PasswordFocusListener(this));
		
		emailEditText = (EditTextPlus) view.findViewById(R.id.emailEditText);
		emailEditText.setOnFocusChangeListener(new EmailFocusListener(this));
		
		cancelButton = (ButtonPlus) view.findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(this);
		submitButton = (ButtonPlus) view.findViewById(R.id.submitButton);
		submitButton.setOnClickListener(this);
		
		mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
		// The click listener makes the layout clickable, so taps on it are consumed, and they do
		// nothing.
		mainLayout.setOnClickListener(new NoOpClickListener(this));
		
		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// A result still pending no longer reaches the closed dialog.
		webServiceHelper.removeListener(this);
		super.onDismiss(dialog);
	}

	@Override
	public void onStart() {
		super.onStart();

		// The window exists only once the dialog is shown, so outside-touch cancelling, the
		// animation and the transparent background are set here.
		if (getDialog() != null) {
			getDialog().setCanceledOnTouchOutside(true);
			getDialog().getWindow().setWindowAnimations(
					R.style.DialogAnimation);
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}
}
