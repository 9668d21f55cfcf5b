/*
 * Callback with a single no-argument method, onComplete, that returns nothing.
 */
package com.seltavia.myoxygen.ui.fragments.dialogs;

public interface CompletionListener {

	void onComplete();
	
}
