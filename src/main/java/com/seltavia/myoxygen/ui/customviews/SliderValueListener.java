package com.seltavia.myoxygen.ui.customviews;

import android.view.View;

/**
 * Told by a CircleView when the user drags its value and when the finger is lifted.
 */
public interface SliderValueListener {

	/**
	 * @param view The slider.
	 * @param value The value the drag set.
	 */
	void onValueChanged(View view, float value);

	/**
	 * @param view The slider the finger left.
	 */
	void onTouchEnd(View view);
}
