/*
 * Confirmation dialog with a message and up to two buttons, whose clicks are forwarded to an
 * AffirmativeListener. The message and optional button labels travel in the arguments and are read
 * in onCreate. onCreateView applies the labels and hides a button when only the other label was
 * given. A button press does not close the dialog: the listener receives the dialog and the
 * clicked view and decides what to do.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.ui.customviews.ButtonPlus;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;

public class AffirmativeDialog extends DialogFragment implements View.OnClickListener {

	private AffirmativeListener listener;

	private String message;
	private String positiveButtonText;
	private String negativeButtonText;
	
	/**
	 * Without labels, both button extras read back as null, so both buttons keep their layout text
	 * and stay visible.
	 */
	public static AffirmativeDialog newInstance(String message) {
		AffirmativeDialog dialog = new AffirmativeDialog();
		
		Bundle bundle = new Bundle();
		bundle.putString("intent.extra.affirmativedialog", message);
		dialog.setArguments(bundle);
		
		return dialog;
	}

	public static AffirmativeDialog newInstanceWithButtons(String message, String positiveButtonText, String negativeButtonText) {
		AffirmativeDialog dialog = new AffirmativeDialog();

		Bundle bundle = new Bundle();
		bundle.putString("intent.extra.affirmativedialog", message);
		bundle.putString("intent.extra.affirmativedialog.positivebutton", positiveButtonText);
		bundle.putString("intent.extra.affirmativedialog.negativebutton", negativeButtonText);
		dialog.setArguments(bundle);

		return dialog;
	}

	public void setListener(AffirmativeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * One handler serves both buttons; the listener tells them apart by the view's id and must
	 * dismiss the dialog itself.
	 */
	@Override
	public void onClick(View v) {
		if(listener!=null){
			listener.onAffirmativeClick(this, v);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		message = getArguments().getString("intent.extra.affirmativedialog");
		positiveButtonText = getArguments().getString("intent.extra.affirmativedialog.positivebutton");
		negativeButtonText = getArguments().getString("intent.extra.affirmativedialog.negativebutton");
		
		setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_dialog_affirmative, container);

		rootView.findViewById(R.id.mainLayout).setOnClickListener(new AffirmativeClickListener(this));
		
		TextViewPlus textViewPlus = (TextViewPlus) rootView.findViewById(R.id.affirmativeTextView);
		textViewPlus.setText(message);
		
		ButtonPlus yesButton = (ButtonPlus) rootView.findViewById(R.id.yesButton);
		yesButton.setOnClickListener(this);
		
		ButtonPlus noButton = (ButtonPlus) rootView.findViewById(R.id.noButton);
		noButton.setOnClickListener(this);

		// Example: labels ("OK", null) set the yes text and hide the no button and separator;
		// ("OK", "Cancel") set both texts and hide nothing.
		if(positiveButtonText != null && positiveButtonText.length() > 0){
			yesButton.setText(positiveButtonText);

			if(negativeButtonText == null){
				noButton.setVisibility(View.GONE);
				rootView.findViewById(R.id.separator_buttons).setVisibility(View.GONE);
			}
		}

		// An empty label counts as absent for setting text but not for hiding. With ("", "Back")
		// the yes button stays visible with its layout text, because only null hides it.
		if(negativeButtonText != null && negativeButtonText.length() > 0){
			noButton.setText(negativeButtonText);

			if(positiveButtonText == null){
				yesButton.setVisibility(View.GONE);
				rootView.findViewById(R.id.separator_buttons).setVisibility(View.GONE);
			}
		}

		
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Skipped when the fragment has no dialog; otherwise taps outside cancel it, and the
		// window uses the alert animation over a transparent background.
		if(getDialog()!=null){
			getDialog().setCanceledOnTouchOutside(true);
			getDialog().getWindow().setWindowAnimations(R.style.DialogAnimationAlert);
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
		
	}
}
