/*
 * Extends EditText with two things. It loads a typeface from assets under "fonts/", named by the
 * TextViewPlus customFont attribute. It also tells a listener when the back key is released while
 * the soft keyboard has the key first. Both constructors that take attributes apply the font.
 */
package com.seltavia.myoxygen.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

import com.seltavia.myoxygen.R;

public class EditTextPlus extends EditText {
	private ImeBackListener imeBackListener;

	public EditTextPlus(final Context context) {
		super(context);
	}

	public EditTextPlus(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public EditTextPlus(final Context context, final AttributeSet attrs,
	                    final int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

	private void applyAttributes(final Context context, final AttributeSet attrs) {

		// Get reference to styleable attributes
		final TypedArray array = context.obtainStyledAttributes(attrs,
			R.styleable.TextViewPlus);

		final String font = array.getString(R.styleable.TextViewPlus_customFont);

		// A missing attribute gives a null name and so the path "fonts/null". A missing asset
		// makes createFromAsset throw. loadFont catches that, logs it and returns false, and the
		// current typeface stays.
		this.loadFont(context, font);

		array.recycle();
	}

	public boolean loadFont(final Context context, final String filename) {
		Typeface font = null;

		try {
			font = Typeface.createFromAsset(context.getAssets(), "fonts/" + filename);

		}
		catch (Exception e) {
			Log.e("EditText",
				"Could not get typeface: " + e.getMessage());
			return false;
		}
		this.setTypeface(font);
		return true;
	}

	@Override
	public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {

		// Only the release of the back key notifies the listener. Every key event is then passed
		// to dispatchKeyEvent, and its result is returned.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			&& (event.getAction() == KeyEvent.ACTION_UP)) {

			if (this.imeBackListener != null) {
				this.imeBackListener.onImeBack(this);
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Set the listener to be called when the user press the back button
	 *
	 * @param listener
	 */
	public void setOnEditTextImeBackListener(final ImeBackListener listener) {
		this.imeBackListener = listener;
	}

}
