/*
 * Text view whose attribute constructor loads its font through setCustomFont, which other code can
 * call later to switch fonts. The boolean result lets a caller see whether the switch took effect.
 */
package com.seltavia.myoxygen.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.seltavia.myoxygen.R;

/**
 * Text view that uses a font from the project's asset folder.
 */
public class TextViewPlus extends TextView {

	public TextViewPlus(final Context context) {
		// No attributes here, so no font is loaded.
		super(context);
	}

	public TextViewPlus(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TextViewPlus);
		// customFont is the font file name, relative to assets/fonts.
		setCustomFont(context, a.getString(R.styleable.TextViewPlus_customFont));
		// The name has already been read out, so the typed array can be recycled now.
		a.recycle();
	}

	/**
	 * @param fontName Font file in assets/fonts.
	 * @return Whether the font could be loaded; on failure the current typeface stays.
	 */
	public boolean setCustomFont(final Context ctx, final String fontName) {
		Typeface typeface;
		try {
			// A null fontName becomes the text null in the path, and like any missing asset the
			// failure lands in the catch.
			typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/" + fontName);
		} catch (final Exception e) {
			Log.e("TextView", "Could not get typeface: " + e.getMessage());
			return false;
		}
		setTypeface(typeface);
		return true;
	}
}
