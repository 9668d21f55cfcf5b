package com.seltavia.myoxygen.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.seltavia.myoxygen.R;

/**
 * Custom view that draws a circular progressed result.
 * 
 */
public class CircularResultView extends View {
	private float percentage;
	private final float fullCircle = 360; // Full circle degree
	private final float maxPercentage = 100;
	/**
	 * Canvas angles are clockwise from 3 o'clock, so 270 is the top.
	 */
	private float startAngle = 270; // Starts from top (270)
	private float centerPos;
	private float radius, ringWidth;
	private float viewWidth, viewHeight;
	private RectF outerRect;
	private RectF innerRect;
	private Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint percentageColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path arcPath = new Path();
	private int color; // Color of the full circle
	private int percentageColor; // Color to represent the percentage
									// completed.
	Context context;

	private String centerText;
	private String subText;
	private int textColor;

	/**
	 * Create a new result view.
	 * 
	 * @param context
	 *            The context.
	 * @param attrs
	 *            The attribute set for the view.
	 */
	public CircularResultView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		TypedArray a = this.context.obtainStyledAttributes(attrs,
			R.styleable.CircularResultView); // Get fields from XML file

		color = a.getColor(R.styleable.CircularResultView_crv3RingColor, this.context.getResources().getColor(R.color.sam__plum));
		percentageColor = a.getColor(R.styleable.CircularResultView_crv4ProgressColor, this.context.getResources().getColor(R.color.sam__plum));
		centerText = a.getString(R.styleable.CircularResultView_crv0CenterText);
		// Missing texts become empty strings so measureText and drawText get a string.
		if(centerText == null) { centerText = ""; }
		subText = a.getString(R.styleable.CircularResultView_crv1SubText);
		if(subText == null) { subText = ""; }
		textColor = a.getColor(R.styleable.CircularResultView_crv2TextColor, this.context.getResources().getColor(R.color.sam__app_background));

		a.recycle();

		colorPaint.setColor(color);
		colorPaint.setAntiAlias(true);
		percentageColorPaint.setColor(percentageColor);
		percentageColorPaint.setAntiAlias(true);

	}

	/**
	 * Draw an arc to fill the circle view.
	 * 
	 * @param c
	 *            canvas to draw on
	 * @param startAngle
	 *            angle when the arc starts.
	 * @param sweep
	 *            angle to sweep before completing.
	 */
	private void drawArc(Canvas c, float startAngle, float sweep, Paint p) {
		arcPath.reset();

		arcPath.arcTo(outerRect, startAngle, sweep); // Top
		arcPath.arcTo(innerRect, startAngle + sweep, -sweep); // Bottom

		arcPath.close();

		c.drawPath(arcPath, p);
	}

	/**
	 * Draw the content texts (labels) in the ring view
	 * 
	 * @param c
	 */
	private void drawLabels(Canvas c) {
		Paint textP = new Paint();
		textP.setAntiAlias(true);
		// The text area is the inner diameter. With radius 100 and ring 25, width is 150,
		// centerLineHeight 50 and text size 40.
		float width = (radius - ringWidth) * 2;
		float size;

		float centerLineHeight = width / 3;

		size = (width - centerLineHeight) / 2.5f;

		textP.setTextSize(size);
		textP.setColor(textColor);

		float centerTextWidth = textP.measureText(centerText);
		float subTextWidth = textP.measureText(subText);

		float firstTextXpos = (centerPos - (centerTextWidth / 2));
		float firstTextYpos = (centerPos - (centerLineHeight / 3));

		float secondTextXpos = (centerPos - (subTextWidth / 2));
		float secondTextYpos = (centerPos + size);

		c.drawText(centerText, firstTextXpos, firstTextYpos, textP); // draw
																		// center
																		// text
		c.drawText(subText, secondTextXpos, secondTextYpos, textP); // draw
																	// status
																	// text
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Bounds are recomputed on every draw, so size changes need no extra handling.
		this.viewWidth = this.getWidth();
		this.viewHeight = this.getHeight();

		// Update bounds rectangle
		updateBounds(viewWidth, viewHeight);

		// Draw the content label.
		drawLabels(canvas);

		// Get the angle that represents the percentage
		float sweep = ((percentage * fullCircle) / maxPercentage);

		// Colors for this draw only: a full circle paints both arcs in the progress color, and
		// under 1 degree paints both in the base color. The color fields stay as set.
		int ringColor = color, progressColor = percentageColor;

		// If the sweep is 360, then set it to lower as it will become a circle
		if (sweep >= 360) {
			sweep = 359.99f;
			ringColor = percentageColor;
			// Leave the rest circle invisible if the sweep is 0
		} else if (sweep < 1) {
			sweep = 0.01f;
			progressColor = color;
		}

		float endAngle = startAngle + sweep;

		// Reset the end angle if it's more than 360
		if (endAngle > 360) {
			// For example, 270 + 135 = 405 wraps to 45.
			endAngle = endAngle - 360;
		}

		// Set the color for the arcs to be drawn.
		colorPaint.setColor(ringColor);
		colorPaint.setAntiAlias(true);
		percentageColorPaint.setColor(progressColor);
		percentageColorPaint.setAntiAlias(true);

		// Time to draw the arcs
		drawArc(canvas, endAngle, fullCircle - sweep, colorPaint);
		drawArc(canvas, startAngle, sweep, percentageColorPaint);

	}

	/**
	 * Update the bounds rectangle. It also recalculates the center and ring
	 * width
	 * 
	 * @param w
	 *            Width of the view. (as from onDraw method)
	 * @param h
	 *            Height of the view. (as from onDraw method)
	 */
	private void updateBounds(float w, float h) {
		// Both center coordinates equal the radius, so the ring stays top-left in a non-square
		// view. For example, 200x300 gives radius 100, ring 25 and inner rect 25..175.
		radius = Math.min(w, h) / 2;
		centerPos = radius;

		ringWidth = radius / 4; // Find the ring width. (dont make it too thick)

		outerRect = new RectF(0, 0, radius * 2, radius * 2);
		innerRect = new RectF(0 + ringWidth, 0 + ringWidth,
			0 + ringWidth + (radius - ringWidth) * 2,
			(radius - ringWidth) * 2 + (0 + ringWidth));
	}

	/**
	 * Set the center text of the view.
	 * 
	 * @param t
	 */
	public void setCenterText(String t) {
		// This compares references, so an equal but distinct string still redraws.
		if (t != this.centerText) {
			this.centerText = t;
			postInvalidate();
		}

	}

	/**
	 * Set the color for FULL circle (when percentage is 0). If you want to set
	 * value to be a particular color, then set
	 * {@link #setPercentageColor(int)} also.
	 * 
	 * @param color
	 */
	public void setColor(int color) {
		if (color != this.color) {
			this.color = color;
			postInvalidate();
		}
	}

	/**
	 * Set the percentage to be completed. If it's more than 100 the circle
	 * color is changed to the percentage color.
	 * 
	 * @param percent
	 */
	public void setPercentage(float percent) {

		if (percent != this.percentage) {
			// percentage always ends up equal to percent. Values over 100 rely on onDraw clamping
			// the sweep to 359.99.
			if (percent > 100) { // Change color.
				this.percentage = 99.99f;
				this.color = percentageColor;
			}
			this.percentage = percent;

			postInvalidate();
		}
	}

	/**
	 * Set the percentage representing color. Same as setting the color for
	 * Second arc.
	 * 
	 * @param color
	 */
	public void setPercentageColor(int color) {
		if (color != this.percentageColor) {
			this.percentageColor = color;
			postInvalidate();
		}
	}

}
