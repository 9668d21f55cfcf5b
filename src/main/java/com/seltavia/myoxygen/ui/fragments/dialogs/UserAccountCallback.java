/*
 * Result callback that holds its UserAccountDialog. Whatever string arrives is ignored, and the
 * dialog's register method runs again.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

import com.seltavia.myoxygen.util.ResultCallback;

/**
 * Resumes the registration once the Social Cloud terms have been accepted.
 */
class UserAccountCallback implements ResultCallback {

	final UserAccountDialog dialog;

	UserAccountCallback(UserAccountDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * The acceptance is already stored for the username, so register now sends the request.
	 */
	@Override
	public void onResult(String result) {
		dialog.register();
	}
}
