package com.seltavia.myoxygen.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RadioButton;

import com.seltavia.myoxygen.R;

/**
 * Enhanced text base element that allows for using a specific font from the
 * project's asset folder.
 */
public class RadioButtonPlus extends RadioButton {

	/**
	 * @param context
	 *            Application context.
	 */
	public RadioButtonPlus(final Context context) {
		// No font is applied in this form, so the default typeface stays.
		super(context);
	}

	/**
	 * @param context
	 *            Application context.
	 * @param attrs
	 *            XML markup attributes.
	 */
	public RadioButtonPlus(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	/**
	 * @param context
	 *            Application context.
	 * @param attrs
	 *            XML markup attributes.
	 */
	public RadioButtonPlus(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

	/**
	 * @param context
	 *            Application context.
	 * @param attrs
	 *            Set of custom view attributes.
	 */
	private void applyAttributes(final Context context,
			final AttributeSet attrs) {
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TextViewPlus);
		// customFont of the TextViewPlus attributes is the font file name, relative to assets/fonts.
		// A null name becomes "fonts/null" by string concatenation.
		loadFont(context, a.getString(R.styleable.TextViewPlus_customFont));
		a.recycle();
	}

	/**
	 * @param fontName Font to apply to this element.
	 * @return Whether the font could be loaded.
	 */
	public boolean loadFont(final Context ctx, final String fontName) {
		Typeface typeface;
		try {
			typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/" + fontName);
		} catch (final Exception e) {
			Log.e("RadioButton", "Could not get typeface: " + e.getMessage());
			return false;
		}
		setTypeface(typeface);
		return true;
	}
}
