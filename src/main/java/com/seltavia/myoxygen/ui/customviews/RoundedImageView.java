package com.seltavia.myoxygen.ui.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.seltavia.myoxygen.R;

/**
 * An ImageView that draws its image, and optionally its background, with
 * rounded corners and a border, and darkens itself while pressed.
 */
public class RoundedImageView extends ImageView {

	/** The foreground image. */
	private Bitmap imageBitmap;

	/** Filter used to scale images to bounding frame (no initializer: it would undo the XML one). */
	private ScaleType scaleType;

	/** Flag indicating whether this view is in a pressed state. */
	private boolean pressed = false;

	/** Bounding box for drawing the pressed highlight. */
	private RectF bounds = new RectF();

	/** Brush for rendering onto the view's contents. */
	private Paint paint = new Paint();

	/** Drawables actually handed to the view for image and background. */
	private Drawable imageDrawable, backgroundDrawable;

	/** Radius of corners. */
	private int cornerRadius;

	/** Border width. */
	private int borderWidth;

	/** Border color. */
	private int borderColor;

	/** Whether to round background. */
	private boolean roundBackground;

	/**
	 * Creates a new RoundedImageView for drawing into the given context.
	 * 
	 * @param context
	 *            Application context.
	 */
	public RoundedImageView(final Context context) {
		// Created in code: no rounding, no border, a black border color and an unrounded
		// background.
		super(context);
		scaleType = ScaleType.CENTER_CROP;
		cornerRadius = 0;
		borderWidth = 0;
		borderColor = Color.BLACK;
	}

	/**
	 * Creates a new RoundedImageView for drawing into the given context.
	 * 
	 * @param context
	 *            Application context.
	 * @param attrs
	 *            Custom attributes for parameterizing the view.
	 */
	public RoundedImageView(final Context context, final AttributeSet attrs) {
		// Passes defStyle 0, so XML inflation reads the attributes.
		this(context, attrs, 0);
	}

	/**
	 * @param context
	 *            Application context.
	 * @param attrs
	 *            Custom attributes for parameterizing the view.
	 * @param defStyle
	 *            Default style, in case there is no style defined for this
	 *            component in the attributes set.
	 */
	public RoundedImageView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RoundedImageView, defStyle,
				0);
		// Missing or negative sizes become 0.
		cornerRadius = a.getDimensionPixelSize(R.styleable.RoundedImageView_riv0CornerRadius, -1);
		borderWidth = a.getDimensionPixelSize(R.styleable.RoundedImageView_riv1BorderWidth, -1);
		if (cornerRadius < 0) {
			cornerRadius = 0;
		}
		if (borderWidth < 0) {
			borderWidth = 0;
		}
		borderColor = a.getColor(R.styleable.RoundedImageView_riv2BorderColor, Color.BLACK);
		// super's constructor set the XML scale type, background and image through the overrides
		// below, before the values above were read: apply them now.
		if (scaleType == null) {
			scaleType = ScaleType.CENTER_CROP;
		}
		setRoundBackground(a.getBoolean(R.styleable.RoundedImageView_riv3RoundBackground, false));
		a.recycle();
		setImageDrawable(imageDrawable);
	}

	/** Clears memory used by this component. */
	public void recycleBitmap() {
		if ((imageBitmap != null) && !imageBitmap.isRecycled()) {
			imageBitmap.recycle();
			imageBitmap = null;
		}
	}

	/** @return The current border width. */
	public int getBorderWidth() {
		return borderWidth;
	}

	/** @return The border's color as an RGB value. */
	public int getBorderColor() {
		return borderColor;
	}

	/** @return The rounding parameter for the corners. */
	public int getCornerRadius() {
		return cornerRadius;
	}

	/** @return The current mapping of the image onto the view. */
	@Override
	public ImageView.ScaleType getScaleType() {
		// Returns the requested mode, not the FIT_XY that setScaleType may hand to ImageView.
		return scaleType;
	}

	/** {@inheritDoc} */
	@Override
	protected void onDraw(final Canvas canvas) {
		if (pressed) {
			super.onDraw(canvas);
			// The pressed shade is painted over the image after ImageView draws it.
			canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
		} else {
			super.onDraw(canvas);
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			// Alpha 1 is nearly invisible. The shade is drawn only while pressed anyway.
			paint.setARGB(1, 0, 0, 0);
			invalidate();
			break;
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			paint.setAntiAlias(true);
			// Half-transparent black over the whole view. The bounds are taken at press time.
			paint.setARGB(128, 0, 0, 0);
			bounds.left = 0.0f;
			bounds.top = 0.0f;
			bounds.right = getWidth();
			bounds.bottom = getHeight();
			invalidate();
			break;
		}
		// ImageView still handles click and press behaviour.
		return super.onTouchEvent(event);
	}

	/** {@inheritDoc} Requires API level 16 or higher. */
	@SuppressLint("NewApi")
	@Override
	public void setBackground(final Drawable background) {
		// Routes through setBackgroundDrawable so both setters apply the rounding.
		setBackgroundDrawable(background);
	}

	/** {@inheritDoc} */
	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	public void setBackgroundDrawable(final Drawable background) {
		// The unwrapped background is stored too, so setRoundBackground can wrap it later.
		if (!roundBackground || (background == null)) {
			backgroundDrawable = background;
		} else {
			backgroundDrawable = RoundCornerDrawable.fromDrawable(background, cornerRadius,
					borderWidth, borderColor);
			((RoundCornerDrawable) backgroundDrawable).setScaleType(scaleType);
			((RoundCornerDrawable) backgroundDrawable).setCornerRadius(cornerRadius);
			((RoundCornerDrawable) backgroundDrawable).setBorderWidth(borderWidth);
			((RoundCornerDrawable) backgroundDrawable).setBorderColor(borderColor);
		}
		super.setBackgroundDrawable(backgroundDrawable);
	}

	/** @param color Border color to set, as an RGB value. */
	public void setBorderColor(final int color) {
		if (borderColor != color) {
			borderColor = color;
			if (imageDrawable instanceof RoundCornerDrawable) {
				((RoundCornerDrawable) imageDrawable).setBorderColor(color);
			}
			if (roundBackground
					&& (backgroundDrawable instanceof RoundCornerDrawable)) {
				((RoundCornerDrawable) backgroundDrawable).setBorderColor(color);
			}
			// A color change only shows when a border is drawn.
			if (borderWidth > 0) {
				invalidate();
			}
		}
	}

	/** @param width Border width to set, in pixels. */
	public void setBorderWidth(final int width) {
		if (borderWidth != width) {
			borderWidth = width;
			if (imageDrawable instanceof RoundCornerDrawable) {
				((RoundCornerDrawable) imageDrawable).setBorderWidth(width);
			}
			if (roundBackground
					&& (backgroundDrawable instanceof RoundCornerDrawable)) {
				((RoundCornerDrawable) backgroundDrawable).setBorderWidth(width);
			}
			invalidate();
		}
	}

	/** @param radius Corner rounding radius. */
	public void setCornerRadius(final int radius) {
		if (cornerRadius != radius) {
			cornerRadius = radius;
			if (imageDrawable instanceof RoundCornerDrawable) {
				((RoundCornerDrawable) imageDrawable).setCornerRadius(radius);
			}
			if (roundBackground
					&& (backgroundDrawable instanceof RoundCornerDrawable)) {
				((RoundCornerDrawable) backgroundDrawable).setCornerRadius(radius);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public void setImageBitmap(final Bitmap bm) {
		if (bm != null) {
			imageBitmap = bm;
			imageDrawable = new RoundCornerDrawable(bm, cornerRadius, borderWidth,
					borderColor);
			((RoundCornerDrawable) imageDrawable).setScaleType(scaleType);
			((RoundCornerDrawable) imageDrawable).setCornerRadius(cornerRadius);
			((RoundCornerDrawable) imageDrawable).setBorderWidth(borderWidth);
			((RoundCornerDrawable) imageDrawable).setBorderColor(borderColor);
		} else {
			imageDrawable = null;
		}
		// Calls super directly so the override does not wrap the drawable a second time.
		super.setImageDrawable(imageDrawable);
	}

	/** {@inheritDoc} */
	@Override
	public void setImageDrawable(final Drawable drawable) {
		if (drawable != null) {
			// Any drawable is wrapped for rounding and border.
			imageDrawable = RoundCornerDrawable.fromDrawable(drawable, cornerRadius,
					borderWidth, borderColor);
			((RoundCornerDrawable) imageDrawable).setScaleType(scaleType);
			((RoundCornerDrawable) imageDrawable).setCornerRadius(cornerRadius);
			((RoundCornerDrawable) imageDrawable).setBorderWidth(borderWidth);
			((RoundCornerDrawable) imageDrawable).setBorderColor(borderColor);
		} else {
			imageDrawable = null;
		}
		super.setImageDrawable(imageDrawable);
	}

	/** @param roundBackground Whether the background should be rounded. */
	public void setRoundBackground(final boolean roundBackground) {
		if (this.roundBackground != roundBackground) {
			this.roundBackground = roundBackground;
			if (roundBackground) {
				if (backgroundDrawable instanceof RoundCornerDrawable) {
					((RoundCornerDrawable) backgroundDrawable).setScaleType(scaleType);
					((RoundCornerDrawable) backgroundDrawable).setCornerRadius(cornerRadius);
					((RoundCornerDrawable) backgroundDrawable).setBorderWidth(borderWidth);
					((RoundCornerDrawable) backgroundDrawable).setBorderColor(borderColor);
				} else {
					// Runs again now that the flag is set, so a plain background gets wrapped.
					setBackgroundDrawable(backgroundDrawable);
				}
			} else if (backgroundDrawable instanceof RoundCornerDrawable) {
				((RoundCornerDrawable) backgroundDrawable).setBorderWidth(0);
				((RoundCornerDrawable) backgroundDrawable).setCornerRadius(0.0f);
			}
			invalidate();
		}
	}

	/**
	 * @param scaleType
	 *            How to map a photo onto this image view. Can be any valid
	 *            option supported by the standard {@link ImageView}.
	 */
	@Override
	public void setScaleType(final ImageView.ScaleType scaleType) {
		if (scaleType == null) {
			// Null is rejected, unlike the other setters.
			throw new NullPointerException();
		}
		if (this.scaleType != scaleType) {
			this.scaleType = scaleType;
		}
		if (imageDrawable instanceof RoundCornerDrawable) {
			// Every mode except MATRIX makes ImageView itself use FIT_XY, and the requested mode
			// goes to the drawable. MATRIX is passed to ImageView unchanged.
			switch (scaleType) {
			case CENTER:
			case CENTER_CROP:
			case CENTER_INSIDE:
			case FIT_CENTER:
			case FIT_START:
			case FIT_END:
			case FIT_XY:
				super.setScaleType(ImageView.ScaleType.FIT_XY);
				break;
			default:
				super.setScaleType(scaleType);
				break;
			}
			if (((RoundCornerDrawable) imageDrawable).getScaleType() != scaleType) {
				((RoundCornerDrawable) imageDrawable).setScaleType(scaleType);
				// The drawing cache is disabled whenever the drawable's mode changes.
				setWillNotCacheDrawing(true);
				requestLayout();
				invalidate();
			}
		}
		if (backgroundDrawable instanceof RoundCornerDrawable) {
			// The same mapping is applied when the background is wrapped.
			switch (scaleType) {
			case CENTER:
			case CENTER_CROP:
			case CENTER_INSIDE:
			case FIT_CENTER:
			case FIT_START:
			case FIT_END:
			case FIT_XY:
				super.setScaleType(ImageView.ScaleType.FIT_XY);
				break;
			default:
				super.setScaleType(scaleType);
				break;
			}
			if (((RoundCornerDrawable) backgroundDrawable).getScaleType() != scaleType) {
				((RoundCornerDrawable) backgroundDrawable).setScaleType(scaleType);
				setWillNotCacheDrawing(true);
				requestLayout();
				invalidate();
			}
		}
	}
}
