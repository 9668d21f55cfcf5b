package com.seltavia.myoxygen.ui.customviews;

import android.view.View;

/**
 * Told by a CircleLayout when a child is tapped.
 */
public interface CircleItemClickListener {

	/**
	 * @param view The tapped child.
	 * @param position Its index in the layout.
	 * @param id Its view id.
	 * @param name Its name (content description), or null.
	 */
	void onItemClick(View view, int position, long id, String name);
}
