/*
 * Lets a logged-in user either edit their username and password or delete their account; the
 * segmented radio group decides which fields show and which action submit runs. Submit leads to
 * updateAccount or confirmDelete. Both first compare the typed current password with the one
 * stored in AppPreferences. A delete then waits for a yes in an AffirmativeDialog before its
 * request starts. Each request registers this dialog on the shared SAMWebServiceHelper, records
 * the returned id in requestId and the request kind in workerType, and shows the spinner. onResult
 * accepts only a result with that id: it hides the spinner, then either reports success, notifies
 * the listener and closes, or shakes the form and shows an error toast.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.ui.activities.SAMTitleActivity;
import com.seltavia.myoxygen.ui.customviews.ButtonPlus;
import com.seltavia.myoxygen.ui.customviews.EditTextPlus;
import com.seltavia.myoxygen.ui.customviews.RadioButtonPlus;
import com.seltavia.myoxygen.ui.customviews.SegmentedRadioGroup;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;
import com.seltavia.myoxygen.webservice.OnResultListener;
import com.seltavia.myoxygen.webservice.SAMWebServiceHelper;
import com.seltavia.myoxygen.webservice.model.TextRecord;
import com.seltavia.myoxygen.webservice.model.WorkerType;

import java.net.HttpURLConnection;

public class MyAccountDialog extends SuperDialogFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, AffirmativeListener, OnResultListener {
    private RelativeLayout mainLayout;
    private LinearLayout viewContainer;
    private RelativeLayout spinnerLayout;
    private SegmentedRadioGroup segmentedRadioGroup;
    private RadioButtonPlus editAccountButton, deleteAccountButton;
    private EditTextPlus userNameEditText, passwordEditText, currentPasswordEditText;
    /**
     * Its two sibling info views, userNameInfoTextView and passwordInfoTextView, are declared in
     * SuperDialogFragment.
     */
    TextViewPlus currentPasswordInfoTextView;
    private ButtonPlus cancelButton, submitButton;

    private SAMWebServiceHelper webServiceHelper;
    /**
     * -1 means no request is pending; onResult ignores any result whose code differs from this
     * value.
     */
    private int requestId = -1;
    /**
     * Set together with requestId when a request starts, so onResult knows which success message
     * and which side effects apply.
     */
    private WorkerType workerType;
    /**
     * Notified after a successful update or delete; it may be null, and notifyListener checks for
     * that.
     */
    private CompletionListener listener;

    /**
     * Creates a new instance of this dialog fragment.
     */
    public static MyAccountDialog newInstance() {
        return new MyAccountDialog();
    }

    /**
     * Validate the current password with what's in the preferences.
     */
    private String validatePassword(String currentPassword) {
        final Context context = getActivity().getApplicationContext();
        AppPreferences prefs = AppPreferences.getInstance(context);
        // The comparison is exact and case sensitive, and it returns null on a match. Callers trim
        // the input first, so a stored "abc123" matches a typed " abc123 " but not "ABC123".
        if (!prefs.getUser().getPassword().equals(currentPassword)) {
            return "Password does not match.";
        }
        return null;
    }

    /**
     * Validate the new username.
     */
    private String validateUserName(String userName) {
        // Both bounds are inclusive: 4 and 16 characters pass, while 3 or 17 fail, and an empty
        // string fails. Only the length is checked.
        if (userName.length() < 4 || userName.length() > 16) {
            return "Please enter between 4-16 letters or numbers.";
        }
        return null;
    }

    /**
     * Validate the new password.
     */
    private String validateNewPassword(String password) {
        // Six or more characters pass, five fail, and there is no upper limit.
        if (password.length() < 6) {
            return "Please enter at least 6 characters.";
        }
        return null;
    }

    private void submitForm() {

        // With no segment checked the id is -1, which matches neither case, so submit does
        // nothing.
        final int checkedId = segmentedRadioGroup.getCheckedRadioButtonId();

        switch (checkedId) {
            case R.id.buttonEditAccount:
                updateAccount();
                break;
            case R.id.buttonDeleteAccount:
                confirmDelete();
                break;
        }
    }

    private void confirmDelete() {
        String currentPassword = currentPasswordEditText.getText().toString().trim();
        String cPasswordError = validatePassword(currentPassword);
        if (cPasswordError != null) {
            currentPasswordInfoTextView.setText(cPasswordError);
            currentPasswordInfoTextView.setTextColor(getResources().getColor(R.color.sam__pink));
            // An error is shown and no confirmation dialog opens.
            shakeView(viewContainer);

        } else {
            // No request starts here; onAffirmativeClick starts the delete when the user taps yes.
            AffirmativeDialog fragment = AffirmativeDialog.newInstance("Delete your account?");
            fragment.setListener(this);
            ((SAMTitleActivity) getActivity()).showDialog(fragment, "affirmativeDialog");
        }
    }

    private void updateAccount() {

        // Fetching the inputs.
        String currentPassword = currentPasswordEditText.getText().toString().trim();
        String username = userNameEditText.getText().toString().trim();
        String newPassword = passwordEditText.getText().toString().trim();

        String cPasswordError = validatePassword(currentPassword);
        String unError = validateUserName(username);
        String nPasswordError = validateNewPassword(newPassword);

        // All three inputs are validated at once. The current-password message is set here, and
        // the pair of messages below only when both new values fail. The chain that follows then
        // decides whether to shake, show a single-field message, or send.
        if (cPasswordError != null) {
            currentPasswordInfoTextView.setText(cPasswordError);
            currentPasswordInfoTextView.setTextColor(getResources().getColor(R.color.sam__pink));
        }
        if (unError != null && nPasswordError != null) {
            userNameInfoTextView.setText(unError);
            userNameInfoTextView.setTextColor(getResources().getColor(R.color.sam__pink));
            passwordInfoTextView.setText(nPasswordError);
            passwordInfoTextView.setTextColor(getResources().getColor(R.color.sam__pink));
        }

        // We'll just shake to alert user there is an error.
        if (cPasswordError != null) {
            shakeView(currentPasswordEditText);

        } else if (unError != null && nPasswordError != null) {
            shakeView(viewContainer);

        } else if (username.length() > 0 && unError != null) {
            userNameInfoTextView.setText(unError);
            userNameInfoTextView.setTextColor(getResources().getColor(R.color.sam__pink));

        } else if (newPassword.length() > 0 && nPasswordError != null) {
            passwordInfoTextView.setText(nPasswordError);
            passwordInfoTextView.setTextColor(getResources().getColor(R.color.sam__pink));

        } else {
            // Only the fields that passed validation are sent.
            webServiceHelper.addListener(this);
            final TextRecord tr = new TextRecord();
            if (nPasswordError == null) {
                tr.setPassword(newPassword);
            }
            if (unError == null) {
                tr.setLabel(username);
            }

            requestId = webServiceHelper.startUserUpdate(tr);
            spinnerLayout.setVisibility(View.VISIBLE);
            workerType = WorkerType.WORKER_TYPE_USER_UPDATE;
        }
    }

    private void notifyListener() {
        if (listener != null)
            listener.onComplete();
    }

    @Override
    public void onResult(int requestCode, int type, Bundle bundle) {
        // The id is reset and the listener removed first, so a later result is not handled twice.
        // A fragment no longer attached to its activity leaves the result alone.
        if (requestCode == requestId && isAdded()) {
            requestId = -1;
            webServiceHelper.removeListener(this);
            spinnerLayout.setVisibility(View.GONE);
            // Success needs both HTTP 200 and a response code of 1. Bundle.getInt returns 0 for a
            // missing key, so a bundle without these values counts as a failure.
            final int statusCode = bundle.getInt("com.seltavia.myoxygen.extras.statuscode");
            final int responseCode = bundle.getInt("com.seltavia.myoxygen.extras.responsecode");

            if (statusCode == HttpURLConnection.HTTP_OK && responseCode == 1) {
                String successMessage = "";
                switch (workerType) {
                    case WORKER_TYPE_USER_UPDATE:
                        successMessage = getString(R.string.msg_account_updated);
                        notifyListener();
                        break;
                    case WORKER_TYPE_USER_DELETE:
                        successMessage = getString(R.string.msg_account_deleted);
                        // After a delete, the stored user is cleared before the listener is
                        // notified, so the listener already sees the logged-out state.
                        AppPreferences.getInstance(getActivity().getApplicationContext()).clearUser();
                        notifyListener();
                        break;
                }
                // Only success closes the dialog; after a failure it stays open so the user can
                // try again.
                getDialog().dismiss();
                showToast(successMessage, Toast.LENGTH_SHORT);

            } else {
                shakeView(viewContainer);
                // The payload string is used as the error text, with a generic message when it is
                // absent.
                final String errorMsg = bundle.getString("com.seltavia.myoxygen.extras.payload");
                showToast(errorMsg != null ? errorMsg : getString(R.string.msg_something_went_wrong), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Shakes the given view and vibrates the device.
     */
    protected void shakeView(View view) {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        view.startAnimation(shake);
        // Vibrates for 100 ms, which needs the VIBRATE permission.
        vibrator.vibrate(100);
    }

    @Override
    public void onAffirmativeClick(AffirmativeDialog dialog, View view) {
        // No closes this account dialog along with the confirmation. Yes starts the delete and
        // keeps this dialog open with the spinner until onResult. Either way, the dialog passed in
        // is dismissed below.
        switch (view.getId()) {
            case R.id.noButton:
                getDialog().dismiss();
                break;
            case R.id.yesButton:
                webServiceHelper.addListener(this);
                requestId = webServiceHelper.startUserDelete();
                spinnerLayout.setVisibility(View.VISIBLE);
                workerType = WorkerType.WORKER_TYPE_USER_DELETE;
                break;
        }
        dialog.dismiss();
    }

    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's current checked id rather than the checkedId argument. Edit shows all
        // three fields and their info lines, while delete shows only the current password.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.buttonEditAccount:
                userNameEditText.setVisibility(View.VISIBLE);
                userNameInfoTextView.setVisibility(View.VISIBLE);
                currentPasswordEditText.setVisibility(View.VISIBLE);
                currentPasswordInfoTextView.setVisibility(View.VISIBLE);
                passwordEditText.setVisibility(View.VISIBLE);
                passwordInfoTextView.setVisibility(View.VISIBLE);
                break;
            case R.id.buttonDeleteAccount:
                userNameEditText.setVisibility(View.GONE);
                userNameInfoTextView.setVisibility(View.GONE);
                currentPasswordEditText.setVisibility(View.VISIBLE);
                currentPasswordInfoTextView.setVisibility(View.VISIBLE);
                passwordEditText.setVisibility(View.GONE);
                passwordInfoTextView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelButton:
                getDialog().dismiss();
                break;
            case R.id.submitButton:
                submitForm();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
        // Shared helper instance. This dialog registers as its listener only while a request is
        // pending and the dialog is open.
        webServiceHelper = SAMWebServiceHelper.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_myaccount, container);

        // Lookup for views.
        viewContainer = (LinearLayout) rootView.findViewById(R.id.viewContainerLayout);
        spinnerLayout = (RelativeLayout) rootView.findViewById(R.id.spinnerLayout);
        // The spinner stays hidden until a request starts.
        spinnerLayout.setVisibility(View.GONE);
        segmentedRadioGroup = (SegmentedRadioGroup) rootView.findViewById(R.id.segmentedRadioGroup);
        segmentedRadioGroup.setOnCheckedChangeListener(this);
        editAccountButton = (RadioButtonPlus) rootView.findViewById(R.id.buttonEditAccount);
        editAccountButton.loadFont(getActivity(), "ProximaBold.otf");
        deleteAccountButton = (RadioButtonPlus) rootView.findViewById(R.id.buttonDeleteAccount);
        deleteAccountButton.loadFont(getActivity(), "ProximaBold.otf");
        currentPasswordInfoTextView = (TextViewPlus) rootView.findViewById(R.id.currentPasswordInfoTextView);
        userNameInfoTextView = (TextViewPlus) rootView.findViewById(R.id.changeUserNameInfoTextView);
        passwordInfoTextView = (TextViewPlus) rootView.findViewById(R.id.changePasswordInfoTextView);
        userNameEditText = (EditTextPlus) rootView.findViewById(R.id.changeUserNameEditText);
        // Each focus listener receives this fragment.
        userNameEditText.setOnFocusChangeListener(new UsernameFocusListener(this));
        passwordEditText = (EditTextPlus) rootView.findViewById(R.id.changePasswordEditText);
        passwordEditText.setOnFocusChangeListener(new PasswordFocusListener(this));
        currentPasswordEditText = (EditTextPlus) rootView.findViewById(R.id.currentPasswordEditText);
        currentPasswordEditText.setOnFocusChangeListener(new CurrentPasswordFocusListener(this));
        cancelButton = (ButtonPlus) rootView.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);
        submitButton = (ButtonPlus) rootView.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);

        // Wire up the main layout.
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainLayout);
        // The main layout gets a NoOpClickListener holding this fragment.
        mainLayout.setOnClickListener(new NoOpClickListener(this));

        return rootView;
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

        // Transparent background and dialog animation.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // A tap outside the dialog window cancels it.
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }


}
