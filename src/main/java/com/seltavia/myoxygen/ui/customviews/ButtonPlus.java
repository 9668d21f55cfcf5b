/*
 * Button that, when inflated with attributes, loads a typeface from assets/fonts named by the
 * customFont attribute it shares with TextViewPlus. Any load failure is logged and the default
 * font remains.
 */
package com.seltavia.myoxygen.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import com.seltavia.myoxygen.R;

/**
 * Button that uses a font from the project's asset folder.
 */
public class ButtonPlus extends Button {

	public ButtonPlus(final Context context) {
		// No attributes here, so no font is loaded.
		super(context);
	}

	public ButtonPlus(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TextViewPlus);
		// customFont is the font file name, relative to assets/fonts; a missing one leaves the
		// default typeface.
		try {
			// A missing attribute yields null, which string concatenation turns into the name null
			// under fonts/.
			setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + a.getString(R.styleable.TextViewPlus_customFont)));
		} catch (final Exception e) {
			Log.e("Button", "Could not get typeface: " + e.getMessage());
		}
		// Recycling after the try returns the typed array even when the font failed.
		a.recycle();
	}
}
