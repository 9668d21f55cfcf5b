/*
 * Adds nothing to ImageView; its only constructor takes attributes, so instances come from layout
 * inflation.
 */
package com.seltavia.myoxygen.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image placed on a CircleLayout. Its name for the layout's listeners is its content
 * description.
 */
public class CircleImageView extends ImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
