package com.seltavia.myoxygen.ui.fragments.dialogs;

/**
 * An interface for callbacks to receive a string.
 */
public interface StringListener {

	/**
	 * A single callback that receives the string a dialog produces.
	 */
	void onStringReceived(String string);
}
