/*
 * Holds one row's views. It serves as the tag of the row and of both buttons, so a click can read
 * the position that getView last bound.
 */
package com.seltavia.myoxygen.ui.adapters;

import android.widget.ImageView;

import com.seltavia.myoxygen.ui.customviews.ButtonPlus;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;

/**
 * Simple view holder pattern for row views
 * 
 */
class ThingsViewHolder {
		int position;
		TextViewPlus heading;
		ButtonPlus deleteButton;		
		ButtonPlus editButton;
		ImageView noteStatusImage;
		ImageView reminderStatusImage;
}
