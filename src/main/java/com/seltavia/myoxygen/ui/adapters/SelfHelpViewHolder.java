package com.seltavia.myoxygen.ui.adapters;

import android.widget.RatingBar;

import com.seltavia.myoxygen.ui.customviews.CircularResultView;
import com.seltavia.myoxygen.ui.customviews.TextViewPlus;

class SelfHelpViewHolder {
		/**
		 * Refreshed on every bind. The swipe and tap handlers read it.
		 */
		int position;
		TextViewPlus heading;
		
		// Only set when the adapter has no category
		TextViewPlus levelText;
		CircularResultView minutesView;
		RatingBar ratingBar;
}
