package com.seltavia.myoxygen.ui.fragments.dialogs;

/**
 * A callback that receives a string.
 */
public interface TextInputListener {
	
	/**
	 * Receives the text the user entered in a dialog.
	 */
	void onTextInput(String string);
}
