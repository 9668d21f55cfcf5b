/*
 * Callback with a single method that is handed the selected side-menu View.
 */
package com.seltavia.myoxygen.ui.fragments;

import android.view.View;

public interface SideMenuListener {
	
	public void onSideMenuSelected(View view);

}
