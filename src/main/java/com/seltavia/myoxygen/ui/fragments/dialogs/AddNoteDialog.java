/*
 * Dialog for editing a note. The starting text comes in through the arguments and is placed in an
 * edit field. When Save is pressed, the text is handed to a TextInputListener. Both buttons close
 * the dialog, but only Save reports the text.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.ui.customviews.EditTextPlus;

public class AddNoteDialog extends DialogFragment implements View.OnClickListener {
	
	/**
	 * Optional; when it is unset, Save still closes the dialog but the text is dropped.
	 */
	private TextInputListener listener;
	
	private EditTextPlus noteEditText;
	
	private String note;
	
	/**
	 * The note travels in the arguments so it survives re-creation of the fragment; a null note
	 * leaves the field empty.
	 */
	public static AddNoteDialog newInstance(String note) {
		AddNoteDialog dialog = new AddNoteDialog();
		
		Bundle bundle = new Bundle();
		bundle.putString("intent.extra.addnotedialog", note);
		dialog.setArguments(bundle);
		
		return dialog;
	}
	
	public void setListener(TextInputListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.saveButton){
			if(listener != null){
				listener.onTextInput(noteEditText.getText().toString());
			}
		}
		// Reached for both Save and Cancel, so the dialog closes after any button press.
		dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Assumes creation through newInstance; without arguments, getArguments() is null and this
		// line throws.
		note = getArguments().getString("intent.extra.addnotedialog");
		
		setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_dialog_addnote, container);

		// Taps on the outer layout go to an AddNoteClickListener given this dialog.
		rootView.findViewById(R.id.mainLayout).setOnClickListener(new AddNoteClickListener(this));
		
		noteEditText = (EditTextPlus) rootView.findViewById(R.id.noteEditText);
		noteEditText.setText(note);

		View saveButton = rootView.findViewById(R.id.saveButton);
		saveButton.setOnClickListener(this);
		
		View cancelButton = rootView.findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(this);
		
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		
        Dialog dialog = getDialog();
        
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.DialogAnimation);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        
	}
}
