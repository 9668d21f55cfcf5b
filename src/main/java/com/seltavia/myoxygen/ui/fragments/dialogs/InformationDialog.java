/*
 * Shows a given text in a dialog window. newInstance stores the text in the fragment arguments.
 * onCreate reads it back and sets the style. onCreateView inflates the layout, wires the tap
 * listener and renders the text as HTML. onStart then adjusts the dialog window: outside touches
 * cancel it, and it gets an animation and a transparent background.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;

/**
 * Information dialog showing a screen's help text. Taps on mainLayout go to
 * InformationClickListener.
 */
public class InformationDialog extends DialogFragment {

	private TextViewPlus informationTextView;
	private RelativeLayout mainLayout;
	
	private String text;

	public static InformationDialog newInstance(String text) {
		InformationDialog dialog = new InformationDialog();
		
		Bundle bundle = new Bundle();
		// Arguments survive the fragment being recreated, so onCreate reads the text from here
		// rather than from a field set at construction.
		bundle.putString("intent.extra.informationdialog", text);
		dialog.setArguments(bundle);
		
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		text = getArguments().getString("intent.extra.informationdialog");
		
		// The style must be set before the dialog is created, which is why it happens in onCreate
		// and not later.
		setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_dialog_information, container);
		mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainLayout);
		// The whole layout takes taps, not only the text.
		mainLayout.setOnClickListener(new InformationClickListener(this));
		
		informationTextView = (TextViewPlus) rootView.findViewById(R.id.informationTextView);
		// The tools' notes break their lines with <br>, so the text is read as HTML.
		informationTextView.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
		
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// getDialog is null when the fragment is shown embedded instead of as a dialog.
		if (getDialog() != null) {
			getDialog().setCanceledOnTouchOutside(true);
			getDialog().getWindow().setWindowAnimations(R.style.DialogAnimationBottomStart);
			// With a transparent window background, only the layout's own background shows.
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}
}
