package com.seltavia.myoxygen.ui.adapters;

import android.widget.ViewFlipper;

import com.seltavia.myoxygen.ui.customviews.TextViewPlus;

/**
 * Simple view holder pattern for row views
 * 
 */
class FlipperViewHolder {
		/**
		 * Set only when the row is inflated. A rebind of a recycled row does not update it.
		 */
		int position;
		TextViewPlus heading;
		TextViewPlus tip;
		TextViewPlus grannyText;
		ViewFlipper flipper;
}
