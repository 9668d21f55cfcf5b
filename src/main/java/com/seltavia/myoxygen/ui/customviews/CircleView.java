package com.seltavia.myoxygen.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.util.AppUtils;

/**
 * A circular slider whose fill changes color above a mid value.
 */
public class CircleView extends View {
	private int width, height;
	private int halfHeight;
	private int centerX, centerY;
	private int diameter;
	/**
	 * Canvas angles run clockwise from the positive x axis because y grows downward, so 270 is the
	 * top of the circle.
	 */
	private final int startAngle = 270;
	/**
	 * This is the largest sweep drawArc accepts, so a value at the full range still draws as a
	 * ring just short of closing.
	 */
	private final float maxSweep = 359.99F;

	private RectF outerRect;
	private RectF innerRect;

	private final Path arcPath = new Path();

	private Paint fillPaint = new Paint();
	private Paint secondFillPaint = new Paint();
	private Paint strokePaint = new Paint();
	private Paint markerLinePaint = new Paint();
	private Paint textPaint = new Paint();

	private float value = 0;
	private int minimumValue = 0;
	private int startValue = 0;
	private int maximumValue = 100;
	private int midValue = 50;
	private int markerValue = 0;
	private boolean enabledFlag = true;

	private SliderValueListener listener;
	private boolean showMarkerText = false;

	private int margin; // Border margin

	float textSize;

	/**
	 * Create a new slider view.
	 *
	 * @param context
	 *            The context.
	 * @param attrs
	 *            The attribute set for the view.
	 */
	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Needs to be a whole number
		margin = (int) ((getResources().getDisplayMetrics().density * 2) + 0.5f);
		// margin is 2dp rounded to whole pixels, e.g. density 1.5 gives 3.5, which becomes 3. The
		// stroke is margin - 1 and the marker lines are margin * 2.
		fillPaint.setColor(context.getResources().getColor(R.color.sam__purple));
		fillPaint.setAntiAlias(true);
		secondFillPaint.setColor(context.getResources().getColor(
			R.color.sam__green));
		secondFillPaint.setAntiAlias(true);
		strokePaint.setColor(context.getResources().getColor(
			R.color.sam__circle_overlay_stroke));
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(margin - 1);
		strokePaint.setStyle(Paint.Style.STROKE);
		markerLinePaint.setColor(context.getResources().getColor(
			R.color.sam__circle_overlay_stroke));
		markerLinePaint.setAntiAlias(true);
		markerLinePaint.setStrokeWidth(margin * 2);
		markerLinePaint.setStyle(Paint.Style.STROKE);

		// Text Paint
		textPaint.setColor(context.getResources().getColor(
			R.color.sam__circle_overlay_stroke));
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textSize = AppUtils.dpToPx(40, context);
		textPaint.setTextSize(textSize);

	}

	/**
	 * Find the angle relative to the view center.
	 *
	 * @param x
	 * @param y
	 * @return angle in degrees from 0-360.
	 */
	private float angleFromCenter(int x, int y) {
		// The result is clockwise from 3 o'clock in [0, 360): right 0, bottom 90, left 180, top
		// 270. Every branch divides by a strictly positive difference. Only the exact center
		// matches no branch and throws. handleTouch rejects anything inside the inner dead zone
		// first, and with diameter 0 it fails the outer check, so the center never arrives here.
		float angle;

		// Upper right
		if (x >= centerX && y < centerY) {
			angle = (float) (Math.toDegrees(Math.atan((double) (x - centerX)
				/ (centerY - y))) + 270);

			// Lower right
		} else if (x > centerX && y >= centerY) {
			angle = (float) Math.toDegrees(Math.atan((double) (y - centerY)
				/ (x - centerX)));

			// Lower left
		} else if (x <= centerX && y > centerY) {
			angle = 90
				+ (float) Math.toDegrees(Math.atan((double) (centerX - x)
					/ (y - centerY)));

			// Upper left
		} else if (x < centerX && y <= centerY) {
			angle = 180
				+ (float) Math.toDegrees(Math.atan((double) (centerY - y)
					/ (centerX - x)));

		} else {
			throw new IllegalArgumentException();
		}

		return angle;
	}

	/**
	 * Converts polar to cartesian and returns the resulting point along a
	 * circle relative to its center.
	 *
	 * @param cX
	 *            x position of center of circle
	 * @param cY
	 *            y position of center of circle
	 * @param rad
	 *            radius of circle
	 * @param angle
	 *            angle in degrees
	 * @return point on circle representing the polar coordinate.
	 */
	private Point pointOnCircle(int cX, int cY, int rad, float angle) {
		// This uses the same clockwise convention as angleFromCenter, rounded to whole pixels. For
		// example, center (100,100), rad 50, angle 270 gives (100,50).
		Point point = new Point();

		double a = angle * (Math.PI / 180);
		int x = (int) Math.round(cX + rad * Math.cos(a));
		int y = (int) Math.round(rad * Math.sin(a) + cY);
		point.x = x;
		point.y = y;

		return point;
	}

	private void drawValueArcs(Canvas c) {
		// The sweep scales value - minimumValue over the range. For 0..100 and value 75, the sweep
		// is about 270; for 10..110 and value 110, it is the full maxSweep.
		float sweep = (value - minimumValue) * maxSweep / (maximumValue - minimumValue);

		// The arc splits into two colors only when midValue is positive and value passes it. With
		// mid 50 and value 75, the first color covers 270 to about 450 and the second continues
		// for about 90 more.
		if (midValue > 0 && value > midValue) {
			float midSweep = (midValue - minimumValue) * maxSweep
				/ (maximumValue - minimumValue);
			drawArc(c, startAngle, midSweep, fillPaint, true);
			drawArc(c, startAngle + midSweep, sweep - midSweep,
				secondFillPaint, true);
		} else {
			drawArc(c, startAngle, sweep, fillPaint, true);
		}

		// The outline uses the same sweep and is drawn after the fill so it sits on top.
		drawArc(c, startAngle, sweep, strokePaint, true);

		// Draw the marker
		if (markerValue > 0) {
			drawMarkerLines(c);
		}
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
	private void drawArc(Canvas c, float startAngle, float sweep, Paint p,
	                     Boolean inset) {
		// Sweeps of zero or less, and sweeps above maxSweep, draw nothing.
		if (sweep <= 0 || sweep > maxSweep) {
			return;
		}

		arcPath.reset();
		// The outer rect grows by 1px and the inner rect shrinks by 1px, so the band reaches 1px
		// past the ring on both edges.
		if (inset) {
			arcPath.arcTo(new RectF(outerRect.left - 1, outerRect.top - 1,
				outerRect.right + 1, outerRect.bottom + 1), startAngle, sweep); // Top
			// The inner edge is traced backwards so that close() joins it to the outer start,
			// forming a ring segment.
			arcPath.arcTo(new RectF(innerRect.left + 1, innerRect.top + 1,
				innerRect.right - 1, innerRect.bottom - 1),
				startAngle + sweep, -sweep); // Bottom
		} else {
			arcPath.arcTo(outerRect, startAngle, sweep); // Top
			arcPath.arcTo(innerRect, startAngle + sweep, -sweep); // Bottom
		}

		arcPath.close();

		c.drawPath(arcPath, p);
	}

	/**
	 * Handle a touch event on the circle.
	 *
	 * @param e
	 *            The touch event.
	 * @return true if we consumed the touch event.
	 */
	private boolean handleTouch(MotionEvent e) {
		// outerRect is null until the first onDraw. Until then, and while disabled, touches are
		// consumed and change nothing.
		if (outerRect == null || !enabledFlag) {
			return true;
		}

		int x = (int) e.getX();
		int y = (int) e.getY();

		// R is squared, but it's only used in comparison
		int rSqrd = (centerX - x) * (centerX - x) + (centerY - y)
			* (centerY - y);

		// Touches count only at distances between 0.4 and 0.65 of the diameter. With diameter 200,
		// that is 80 to 130 px from the center.
		float radius = diameter * 1.3F / 2.0F;
		float smallRadius = diameter * 0.8F / 2.0F;

		// Dead-zone touches are consumed. Touches beyond the outer band return false, so they are
		// not consumed.
		if (rSqrd < smallRadius * smallRadius) { // All values less than this
			// are ignored
			return true;
		}

		// If it is inside the circle update the value
		if (rSqrd < radius * radius) {
			float angle = angleFromCenter(x, y);

			// This rotates the angle so the top is 0, the right 90, the bottom 180 and the left
			// 270.
			if (angle >= 0 && angle < 270) {
				angle = angle + 90;
			} else {
				angle = angle - 270;
			}

			// The value runs from minimumValue at the top. For 0..100, a touch at the bottom gives
			// 180 * 100 / 359.99, about 50; for 10..110, about 60.
			float value = minimumValue + angle
				* (maximumValue - minimumValue)
				/ maxSweep;
			value = Math.round(value);

			// Only publish values equal to or higher than start value
			if (value >= startValue) {
				setValue(value); // Update the slider
				if (listener != null) {
					listener.onValueChanged(this, value);
				}
			} else {
				setValue(startValue); // Update the slider
				if (listener != null) {
					listener.onValueChanged(this, startValue);
				}
			}

			return true;
		}

		return false;
	}

	private void drawMarkerLines(Canvas c) {
		float sweep = (markerValue - minimumValue) * maxSweep / (maximumValue - minimumValue);
		// The first line runs from the center to the top, marking the minimum. The second runs to
		// the marker's angle on the outer edge.
		int rad = (int) ((outerRect.right - outerRect.left) / 2);

		Point startPoint = pointOnCircle(centerX, centerY, rad, startAngle);

		Point endPoint = pointOnCircle(centerX, centerY, rad, startAngle
			+ sweep);

		c.drawLine(centerX, centerY, startPoint.x, startPoint.y,
			markerLinePaint);
		c.drawLine(centerX, centerY, endPoint.x, endPoint.y,
			markerLinePaint);

		// Draw Marker Text
		if (showMarkerText) {
			drawMarkerText(c);
		}
	}

	/**
	 * Draw the marker text
	 *
	 * @param c
	 */
	private void drawMarkerText(Canvas c) {
		float sweep = (markerValue - minimumValue) * maxSweep / (maximumValue - minimumValue);
		int rad = (int) ((outerRect.right - outerRect.left) / 2);

		Point endPoint = pointOnCircle(centerX, centerY, rad,
			startAngle + sweep);
		// drawText positions by baseline, so the label sits half a text size left of and above the
		// marker point.
		c.drawText("" + markerValue, endPoint.x - (textSize / 2),
			endPoint.y - (textSize / 2), textPaint);
	}

	/**
	 * The marker value.
	 *
	 * @return
	 */
	public int getMarkerValue() {
		return markerValue;
	}

	public int getMaximumValue() {
		return maximumValue;
	}

	/**
	 *
	 * @return The value that changes fill color;
	 */
	public int getMidValue() {
		return midValue;
	}

	public int getMinimumValue() {
		return minimumValue;
	}

	/**
	 * Get the start value of the slider. It's the initial value of the slider.
	 * The user can never set a lower value that this, it's like greying out all
	 * values up to this value and setting those to be the minimum value
	 *
	 * @return
	 */
	public int getStartValue() {
		return startValue;
	}

	public float getValue() {
		return value;
	}

	@Override
	public boolean isEnabled() {
		// This only reads the flag kept by setEnabled.
		return enabledFlag;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Check if things need initialising
		if (getWidth() != width || getHeight() != height) {
			halfHeight = getHeight() / 2;
			width = getWidth();
			height = getHeight();

			// Find the diameter of the slider
			if (width < height) {
				// The diameter comes from the shorter side, minus the margin on both sides.
				diameter = width - (margin * 2);
			} else {
				diameter = height - (margin * 2);
			}

			// The center comes from the diameter, so in a wider view the circle stays at the left.
			// For example, 300x200 with margin 3 gives diameter 194 and center (100,100).
			centerX = (diameter) / 2 + margin;
			centerY = (diameter) / 2 + margin;

			int left = 0 + margin;
			int top = 0 + margin;
			int bottom = top + diameter;
			int right = left + diameter;

			// The inner rect is inset by halfHeight / 1.2 on every side, with the sum truncated.
			// For height 200, each side moves about 83 px, so the ring thickness follows height,
			// not diameter.
			outerRect = new RectF(left, top, right, bottom); // The bounding
			// rectangle of
			// the outer
			left = (int) (left + (halfHeight / 1.2));
			top = (int) (top + (halfHeight / 1.2));
			bottom = (int) (bottom - (halfHeight / 1.2));
			right = (int) (right - (halfHeight / 1.2));
			innerRect = new RectF(left, top, right, bottom); // the bounding
			// rectangle of
			// the inner
			// circle
		}

		// Draw the current value arc(s)
		drawValueArcs(canvas);
	}

	/**
	 * Override the default measure spec to make a square.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width takes the full spec size and the height is capped at it. For example, 300x500
		// measures 300x300.
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(sizeWidth, Math.min(sizeHeight, sizeWidth));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_UP only reports onTouchEnd and never changes the value. Every other action goes
		// to handleTouch.
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP :
				if (listener != null) {
					listener.onTouchEnd(this);
				}
				return true;
		}
		return handleTouch(event);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only the local flag changes; the base View's enabled state is not touched.
		this.enabledFlag = enabled;
	}

	/**
	 * Sets the fill color for the circle.
	 *
	 * @param red   0-255
	 * @param green 0-255
	 * @param blue  0-255
	 */
	public void setFillColor(int red, int green, int blue) {

		// Color.rgb is fully opaque.
		fillPaint.setColor(Color.rgb(red, green, blue));
		postInvalidate();
	}

	/**
	 *
	 * @param red 0-255
	 * @param green 0-255
	 * @param blue 0-255
	 */
	public void setFillTwoColor(int red, int green, int blue) {
		secondFillPaint.setColor(Color.rgb(red, green, blue));
		postInvalidate();
	}

	/**
	 * Setting the marker value.
	 *
	 * @param markerValue
	 */
	public void setMarkerValue(int markerValue) {
		if (markerValue != this.markerValue) {
			this.markerValue = markerValue;
			postInvalidate();
		}
	}

	/**
	 * Set the maximum value of the slider.
	 *
	 * @param maximumValue
	 */
	public void setMaximumValue(int maximumValue) {
		// The range max - min is the divisor for every angle, so keep the maximum above the
		// minimum.
		if (maximumValue != this.maximumValue) {
			this.maximumValue = maximumValue;
			postInvalidate();
		}
	}

	/**
	 * Set the mid-point value.
	 *
	 * @param midValue
	 */
	public void setMidValue(int midValue) {
		// No redraw is posted; the new mid value shows on the next draw.
		this.midValue = midValue;
	}

	/**
	 * Set the minimum value of the slider. It doesnt account for lower values
	 * less than 0
	 *
	 * @param minimumValue
	 */
	public void setMinimumValue(int minimumValue) {
		if (minimumValue != this.minimumValue) {
			this.minimumValue = minimumValue;
			postInvalidate();
		}
	}

	public void setOnSliderValueChangeListener(SliderValueListener l) {
		listener = l;
	}

	/**
	 * Set whether to show the marker text
	 *
	 * @param showMarkerText
	 */
	public void setShowMarkerText(boolean showMarkerText) {
		if (showMarkerText != this.showMarkerText) {
			this.showMarkerText = showMarkerText;
			postInvalidate();
		}
	}

	/**
	 * Set the start value of the slider. It's the initial value of the slider.
	 * The user can never set a lower value that this, it's like greying out all
	 * values up to this value and setting those to be the minimum value
	 *
	 * @param startValue
	 */
	public void setStartValue(int startValue) {
		if (startValue != this.startValue) {
			this.startValue = startValue;
			// This also moves the current value to the start value without notifying the listener.
			setValue(startValue);
		}
	}

	/**
	 * Set the current value of the slider.
	 *
	 * @param value
	 *            The current value
	 */
	public void setValue(float value) {
		// There is no clamping and no listener call. A redraw is posted only when the float
		// actually differs.
		if (value != this.value) {
			this.value = value;
			postInvalidate();
		}
	}
}
