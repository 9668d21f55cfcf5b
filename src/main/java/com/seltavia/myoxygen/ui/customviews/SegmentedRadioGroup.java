/*
 * Behaves exactly as RadioGroup; both standard constructors pass straight through, so it can be
 * created in code or inflated from a layout.
 */
package com.seltavia.myoxygen.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A radio group shown as a row of segments; the look comes from the layouts (horizontal, the
 * buttons drawn by their checked and unchecked backgrounds).
 */
public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(final Context context) {
		super(context);
	}

	public SegmentedRadioGroup(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
}
