package com.seltavia.myoxygen.ui.customviews;

import android.view.View;

/**
 * Told by a CircleLayout when a child has been turned to the selection spot.
 */
public interface CircleItemListener {

	/**
	 * @param view The selected child.
	 * @param position Its index in the layout.
	 * @param id Its view id.
	 * @param name Its name (content description), or null.
	 */
	void onItemSelected(View view, int position, long id, String name);
}
