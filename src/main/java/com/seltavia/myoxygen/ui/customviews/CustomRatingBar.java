/*
 * Draws a RatingBar as a horizontal pill-shaped track and a circular thumb, replacing the
 * superclass drawing entirely in onDraw. Colors come from the CustomRatingBar styleable
 * attributes, and some are then replaced with resource colors. Each shape is built in the shared
 * starPath and painted with the shared paint. Before each shape, onDraw resets the path and sets
 * the paint's style and color. The shapes are drawn in this order: track, filled part, optional
 * indicator circle, thumb fill, thumb outline, center dot. Later shapes cover earlier ones.
 */
package com.seltavia.myoxygen.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RatingBar;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.util.AppUtils;

public class CustomRatingBar extends RatingBar {
	// ===========================================================
	// Fields
	// ===========================================================

	private final Paint paint = new Paint();
	private final Path starPath = new Path();

	private int offStarColor = Color.argb(50, 0, 0, 0);
	private int onStarColor = Color.argb(255, 0, 0, 0);
	private int indicatorStarColor = Color.argb(70, 0, 0, 0);
	private int thumbColor = Color.argb(70, 0, 0, 0);
	private int centerDotColor = Color.argb(70, 0, 0, 0);
	private int outlineColor = Color.argb(70, 0, 0, 0);

	/**
	 * -1 means no indicator. onDraw only draws it when the value is above 0, so 0 also hides it.
	 */
	private int indicatorValue = -1;

	/**
	 * Stays at 1 pixel for the one-argument constructor. The attribute constructor sets it to 1dp
	 * converted to pixels.
	 */
	int strokeWidth = 1;

	// ===========================================================
	// Constructors
	// ===========================================================

	public CustomRatingBar(final Context context) {
		super(context);
	}

	public CustomRatingBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		final TypedArray a = context.obtainStyledAttributes(attrs,
			R.styleable.CustomRatingBar);
		this.setOffStarColor(a.getColor(R.styleable.CustomRatingBar_crb1OffColor, Color.argb(50, 0, 0, 0)));
		this.setOnStarColor(a.getColor(R.styleable.CustomRatingBar_crb0OnColor, Color.argb(255, 0, 0, 0)));
		this.setIndicatorStarColor(a.getColor(R.styleable.CustomRatingBar_crb3IndicatorColor, Color.argb(70, 0, 0, 0)));
		this.setThumbColor(a.getColor(R.styleable.CustomRatingBar_crb2ThumbColor, Color.argb(70, 0, 0, 0)));
		// These resource colors are assigned after the attribute-based setters above, so the off
		// and thumb colors end up as these resource colors.
		this.offStarColor = context.getResources().getColor(R.color.sam__gray_two);
		this.thumbColor = context.getResources().getColor(
			R.color.sam__light_light_gray);
		this.centerDotColor = context.getResources().getColor(R.color.sam__orange);
		this.outlineColor = context.getResources().getColor(R.color.sam__gray);

		this.strokeWidth = Math.round(AppUtils.dpToPx(1, context));

		a.recycle();
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public int getIndicatorStarColor() {
		return this.indicatorStarColor;
	}

	/**
	 * Gets the current indicator value.
	 * 
	 * @return The indicator value or -1 meaning there is no indicator value set.
	 */
	public int getIndicatorValue() {
		return this.indicatorValue;
	}

	public int getOffStarColor() {
		return this.offStarColor;
	}

	public int getOnStarColor() {
		return this.onStarColor;
	}

	public int getThumbColor() {
		return this.thumbColor;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onDraw(final Canvas canvas) {

		// Keep the rating at least 1
		float pos = this.getRating();
		// Clamping to 1 keeps the thumb at or right of the first star's center. It also writes the
		// clamped rating back to the bar.
		if (pos < 1) {
			this.setRating(1);
			pos = 1;
		}

		final int paddingLeft = this.getPaddingLeft();
		final int paddingRight = this.getPaddingRight();
		final int paddingTop = this.getPaddingTop();
		final int paddingBottom = this.getPaddingBottom();

		final int numStars = this.getNumStars();

		final float viewWidth = this.getWidth() - (paddingRight + paddingLeft);
		final float viewHeight = this.getHeight() - (paddingBottom + paddingTop);

		// Each star gets an equal horizontal slot. For example, 5 stars in 500 px of content width
		// gives 100 px per slot.
		final float oneStarWidth = viewWidth / numStars;
		float trackMargin = 0;
		final float sectionHeight;
		final float radius;

		// The thumb radius is half the smaller of slot width and content height, so the thumb fits
		// both. With 100 px slots and 60 px height, the radius is 30.
		if (viewHeight > oneStarWidth) {
			radius = oneStarWidth / 2;
		} else {
			radius = viewHeight / 2;
		}

		// The track takes two thirds of the height and is centered vertically. For a 60 px height,
		// it is 40 px tall with a 10 px margin above and below.
		sectionHeight = (2 * viewHeight) / 3;
		trackMargin = (viewHeight - sectionHeight) / 2;

		float left = paddingLeft;
		float top = paddingTop + trackMargin;
		float right = paddingLeft + viewWidth;
		float bottom = paddingTop + (trackMargin + sectionHeight);

		// The thumb sits at the middle of the pos-th slot. With 100 px slots and rating 3, centerX
		// is 300 - 50 = 250 past the left padding.
		float centerX = paddingLeft + (pos * oneStarWidth) - oneStarWidth / 2;
		// This centers the thumb vertically only when the radius equals half the content height.
		float centerY = paddingTop + radius;

		this.starPath.reset();
		// A corner radius of half the track height gives the track fully rounded ends.
		this.addRoundRect(left, top, right, bottom, sectionHeight / 2);

		this.paint.setStrokeWidth(-1);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setColor(this.offStarColor);

		canvas.drawPath(this.starPath, this.paint);

		this.starPath.reset();

		// The filled part of the track stops at the thumb's center.
		right = paddingLeft + (pos * oneStarWidth) - oneStarWidth / 2;

		this.addRoundRect(left, top, right, bottom, sectionHeight / 2);

		this.paint.setStrokeWidth(-1);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setColor(this.onStarColor);

		canvas.drawPath(this.starPath, this.paint);

		// The indicator
		if (this.indicatorValue > 0) {

			// Set indicator value
			centerX = paddingLeft + (this.indicatorValue * oneStarWidth)
				- oneStarWidth / 2;

			this.starPath.reset();

			// The indicator uses the same slot-center formula as the thumb, with indicatorValue in
			// place of the rating.
			this.addCircle(centerX, centerY, radius);

			this.paint.setStrokeWidth(-1);
			this.paint.setStyle(Paint.Style.FILL);
			this.paint.setColor(this.indicatorStarColor);

			canvas.drawPath(this.starPath, this.paint);
		}

		// The thumb circle filler
		centerX = paddingLeft + (pos * oneStarWidth) - oneStarWidth / 2;
		centerY = paddingTop + radius;

		this.starPath.reset();

		this.addCircle(centerX, centerY, radius);

		this.paint.setStrokeWidth(-1);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setColor(this.thumbColor);

		canvas.drawPath(this.starPath, this.paint);

		// The thumb circle outline
		this.starPath.reset();

		// The outline is drawn after the fill so its stroke stays on top.
		this.addCircle(centerX, centerY, radius);

		this.paint.setStrokeWidth(this.strokeWidth);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setColor(this.outlineColor);

		canvas.drawPath(this.starPath, this.paint);

		// Draw center dot
		this.starPath.reset();

		// The center dot is half the thumb radius and is drawn last.
		this.addCircle(centerX, centerY, radius / 2);

		this.paint.setStrokeWidth(-1);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setColor(this.centerDotColor);

		canvas.drawPath(this.starPath, this.paint);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// Anti-aliasing is turned on here, after XML inflation, rather than in the constructors.
		this.paint.setAntiAlias(true);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void addCircle(final double centerX, final double centerY,
	                       final double radius) {
		this.starPath.addCircle((float) centerX, (float) centerY, (float) radius,
			Path.Direction.CW);
		this.starPath.close();
	}

	private void addRoundRect(final float left, final float top,
	                          final float right, final float bottom,
	                          final float roundRadius) {
		final RectF rect = new RectF(left, top, right, bottom);
		this.starPath.addRoundRect(rect, roundRadius, roundRadius, Path.Direction.CW);
		this.starPath.close();
	}

	/**
	 * Set the circle indicator color for the thumb view.
	 * 
	 * @param color
	 *            to be set.
	 */
	public void setIndicatorStarColor(final int color) {
		this.indicatorStarColor = color;
	}

	/**
	 * Sets the current indicator value. This is similar to rating value, except
	 * it's in circle form.
	 * 
	 * @param indicatorVal
	 *            The indicator value
	 */
	public void setIndicatorValue(final int indicatorVal) {
		// Redraws only on a change. Any value of 0 or below hides the indicator at the next draw.
		if (this.indicatorValue != indicatorVal) {
			this.indicatorValue = indicatorVal;
			this.invalidate();
		}
	}

	/**
	 * These color setters do not invalidate, so a new color appears only on the next redraw.
	 */
	public void setOffStarColor(final int color) {
		this.offStarColor = color;
	}

	public void setOnStarColor(final int color) {
		this.onStarColor = color;
	}

	/**
	 * Set the thumb filler color.
	 * 
	 * @param color
	 */
	public void setThumbColor(final int color) {
		this.thumbColor = color;
	}
}
