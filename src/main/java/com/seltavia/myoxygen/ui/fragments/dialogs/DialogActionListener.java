package com.seltavia.myoxygen.ui.fragments.dialogs;

/**
 * Told when an account dialog has completed its action, such as a log in or a registration.
 */
public interface DialogActionListener {

	/**
	 * Called after the action succeeded, before the dialog closes.
	 */
	void onAction();
}
