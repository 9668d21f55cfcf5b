/*
 * Every change to the series list recomputes minX and maxX over all points, clamps viewportStart
 * into that range and moves the scroller thumb to match. onDraw stacks an optional title, the plot
 * with a left label column, and a two-line label band. It scales y to the manual bounds or the
 * data's range, then draws even-valued grid lines, each series clipped to the plot, and x labels
 * from the first series. setViewPort neither clamps nor redraws, so refresh should follow it. When
 * scrollable, a drag shifts the window by the finger's movement in x units.
 */
package com.seltavia.myoxygen.ui.customviews.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A line graph of one or more series over a horizontal window [start, start + size] that a
 * sideways drag moves. The y labels sit in a fixed left column, the x labels (two lines each,
 * split at ",") in a band below the plot.
 */
public class LineGraphView extends View {

	private final String title;
	private final List<GraphSeries> series = new ArrayList<GraphSeries>();
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint gridPaint = new Paint();
	private final Path path = new Path();

	private GraphViewStyle style;
	private String[] horizontalLabels;
	private DateRange dateRange;
	private View scroller;
	private boolean scrollable;
	private boolean manualYAxis;
	private double manualMaxY, manualMinY;
	private double viewportStart, viewportSize;
	private double minX, maxX;
	private float lastTouchX;

	public LineGraphView(Context context, String title) {
		super(context);
		this.title = title;
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		textPaint.setTextAlign(Paint.Align.CENTER);
		style = new GraphViewStyle(Color.BLACK, Color.BLACK, Color.LTGRAY,
				14.0f * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setViewPort(double start, double size) {
		viewportStart = start;
		viewportSize = size;
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	public void setGraphViewStyle(GraphViewStyle style) {
		this.style = style;
	}

	public void setManualYAxis(boolean manualYAxis) {
		this.manualYAxis = manualYAxis;
	}

	public void setManualYAxisBounds(double max, double min) {
		manualMaxY = max;
		manualMinY = min;
	}

	/**
	 * The view shows where the window is over the data; it is hidden when there is nothing to
	 * scroll.
	 */
	public void setScroller(View scroller) {
		this.scroller = scroller;
	}

	public void clearSeries() {
		series.clear();
		seriesChanged();
	}

	/**
	 * Null (a series not made yet) and a series already shown are ignored.
	 */
	public void addSeries(GraphSeries graphSeries) {
		if (graphSeries != null && !hasSeries(graphSeries)) {
			series.add(graphSeries);
			seriesChanged();
		}
	}

	public void removeSeries(GraphSeries graphSeries) {
		for (int i = 0; i < series.size(); i++) {
			if (series.get(i) == graphSeries) {
				series.remove(i);
				seriesChanged();
				return;
			}
		}
	}

	public boolean hasSeries(GraphSeries graphSeries) {
		for (GraphSeries shown : series) {
			if (shown == graphSeries) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Label i goes under point i of the series.
	 */
	public void setHorizontalLabels(String[] labels) {
		horizontalLabels = labels;
	}

	public void refresh() {
		seriesChanged();
	}

	public void invalidateView() {
		invalidate();
	}

	/**
	 * Nothing is drawn from the range: the x values already carry its units.
	 */
	public void setXAxisDateRange(DateRange range) {
		dateRange = range;
		invalidate();
	}

	private void seriesChanged() {
		if (!series.isEmpty()) {
			minX = Double.MAX_VALUE;
			maxX = -Double.MAX_VALUE;
			for (GraphSeries shown : series) {
				for (GraphPoint point : shown.values) {
					minX = Math.min(minX, point.getX());
					maxX = Math.max(maxX, point.getX());
				}
			}
		} else {
			// With no series the range collapses onto the window's start, which clampViewport then
			// leaves alone.
			minX = viewportStart;
			maxX = viewportStart;
		}
		clampViewport();
		updateScroller();
		invalidate();
	}

	private void clampViewport() {
		// Keeps start within [minX, maxX - size], and minX wins when the data is narrower than the
		// window: data 0..100 with size 30 turns start 90 into 70, and data 0..20 gives 0.
		viewportStart = Math.max(minX, Math.min(viewportStart, Math.max(minX, maxX - viewportSize)));
	}

	private void updateScroller() {
		if (scroller == null) {
			return;
		}
		// span is how far start can travel; the thumb moves the same fraction of its parent's
		// spare width, so start 35 of a span of 70 puts it halfway.
		double span = maxX - minX - viewportSize;
		if (span > 0) {
			scroller.setVisibility(View.VISIBLE);
			View parent = (View) scroller.getParent();
			int room = parent == null ? 0 : parent.getWidth() - scroller.getWidth();
			scroller.setTranslationX((float) ((viewportStart - minX) / span * room));
		} else {
			scroller.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = (int) (300 * getResources().getDisplayMetrics().density);
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateScroller();
	}

	private float padding() {
		return style.textSize / 2;
	}

	private float plotLeft() {
		textPaint.setTextSize(style.textSize);
		// The label column is as wide as the text 10 plus a padding on each side, whatever the
		// labels hold.
		return textPaint.measureText("10") + 2 * padding();
	}

	private float plotWidth() {
		// Matches the right - left width that onDraw plots in, so a drag converts pixels with the
		// same scale as the drawing.
		return getWidth() - padding() - plotLeft();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!scrollable) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = event.getX();
			// The drag is the graph's, not a menu's or a scrolling parent's.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			float width = plotWidth();
			if (width > 0) {
				// Dragging right moves the window left: 50 px on a 500 px plot showing 30 units
				// takes 3 off start.
				viewportStart -= (event.getX() - lastTouchX) * viewportSize / width;
				clampViewport();
				updateScroller();
				invalidate();
			}
			lastTouchX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		textPaint.setTextSize(style.textSize);
		float lineHeight = textPaint.getFontSpacing();
		float padding = padding();
		// Half a line is left above the top so the highest y label, centred on its grid line,
		// stays inside the view.
		float top = padding + lineHeight / 2;
		if (title != null && title.length() > 0) {
			textPaint.setColor(style.horizontalLabelsColor);
			canvas.drawText(title, getWidth() / 2f, padding + lineHeight, textPaint);
			top += lineHeight;
		}
		float left = plotLeft();
		float right = getWidth() - padding;
		float bottom = getHeight() - 2 * lineHeight - padding;
		float width = right - left;
		float height = bottom - top;
		// A view too small for a plot stops here, after the title if any. This also keeps the
		// scaling below from dividing by a zero size.
		if (width <= 0 || height <= 0) {
			return;
		}

		double maxY = manualMaxY, minY = manualMinY;
		if (!manualYAxis) {
			maxY = -Double.MAX_VALUE;
			minY = Double.MAX_VALUE;
			for (GraphSeries shown : series) {
				for (GraphPoint point : shown.values) {
					maxY = Math.max(maxY, point.getY());
					minY = Math.min(minY, point.getY());
				}
			}
			if (series.isEmpty()) {
				maxY = 10;
				minY = 0;
			}
			// A flat series or a single point is widened by 1 each way so the y scale never
			// divides by zero: all y = 5 give 4..6.
			if (maxY - minY <= 0) {
				maxY += 1;
				minY -= 1;
			}
		}

		// Grid lines and y labels at the even values
		gridPaint.setColor(style.gridColor);
		textPaint.setColor(style.verticalLabelsColor);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		// Starts at the first even value not below minY: minY 3.4 gives ceil(1.7) * 2 = 4, then 6,
		// 8 and on up to maxY.
		for (double value = Math.ceil(minY / 2) * 2; value <= maxY; value += 2) {
			float y = (float) (top + (maxY - value) / (maxY - minY) * height);
			canvas.drawLine(left, y, right, y, gridPaint);
			// Labels are cut to int, and the baseline moves by half of ascent + descent so the
			// digits are centred on the line.
			canvas.drawText(String.valueOf((int) value), left - padding,
					y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
		}
		textPaint.setTextAlign(Paint.Align.CENTER);
		if (series.isEmpty()) {
			return;
		}

		// The lines, clipped to the plot
		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		for (GraphSeries shown : series) {
			path.reset();
			for (int i = 0; i < shown.values.length; i++) {
				// Points outside the window still join the path, so a line toward an off-screen
				// point is drawn up to the clip edge.
				float x = (float) (left + (shown.values[i].getX() - viewportStart) / viewportSize * width);
				float y = (float) (top + (maxY - shown.values[i].getY()) / (maxY - minY) * height);
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			linePaint.setColor(shown.style.color);
			linePaint.setStrokeWidth(shown.style.thickness);
			canvas.drawPath(path, linePaint);
		}
		canvas.restore();

		// The x labels under the points inside the window, none overlapping the last drawn
		if (horizontalLabels == null) {
			return;
		}
		// Labels use the first series' x positions, matched to its points by index; any surplus
		// labels or points are ignored.
		GraphPoint[] points = series.get(0).values;
		textPaint.setColor(style.horizontalLabelsColor);
		float lastRight = -Float.MAX_VALUE;
		for (int i = 0; i < horizontalLabels.length && i < points.length; i++) {
			double x = points[i].getX();
			if (x < viewportStart || x > viewportStart + viewportSize) {
				continue;
			}
			float cx = (float) (left + (x - viewportStart) / viewportSize * width);
			String[] lines = horizontalLabels[i].split(",");
			float labelWidth = 0;
			for (String line : lines) {
				labelWidth = Math.max(labelWidth, textPaint.measureText(line));
			}
			// A label that would begin inside the last drawn one plus its padding is dropped, not
			// moved. E.g. last right 120 and a 40 wide label centred at 130 would begin at 110.
			if (cx - labelWidth / 2 < lastRight) {
				continue;
			}
			for (int line = 0; line < lines.length; line++) {
				// Since ascent is negative, subtracting it puts the first line's top a padding
				// below the plot, and each further line goes one line height lower.
				canvas.drawText(lines[line], cx, bottom + padding - textPaint.ascent() + line
						* lineHeight, textPaint);
			}
			lastRight = cx + labelWidth / 2 + padding;
		}
	}
}
