package com.seltavia.myoxygen.ui.adapters;

import android.widget.RatingBar;

import com.seltavia.myoxygen.ui.customviews.TextViewPlus;

/**
 * Simple view holder pattern for row views
 *
 *
 */
class RepliesViewHolder {
		int position;
		TextViewPlus heading;
		TextViewPlus body;
		TextViewPlus time;
		/**
		 * Reply and ratingBar stay null unless the adapter shows replies.
		 */
		TextViewPlus reply;
		RatingBar ratingBar;
}
