package com.seltavia.myoxygen.ui.fragments.dialogs;

/**
 * Receives the rating chosen in a {@link RatingDialog}.
 */
public interface RatingChangeListener {

	/**
	 * Called when Rate is pressed, with the bar's value in stars.
	 */
	void onRatingChanged(float rating);
}
