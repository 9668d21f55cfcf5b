package com.seltavia.myoxygen.ui.customviews;

/**
 * Told when the back key is pressed while an EditTextPlus has the soft keyboard.
 */
public interface ImeBackListener {

	/**
	 * @param ctrl The field the back press came from.
	 */
	public void onImeBack(EditTextPlus ctrl);
}
