/*
 * The fields are package-private and final: LineGraphView reads values for the bounds and the
 * drawing, and style for the line's paint.
 */
package com.seltavia.myoxygen.ui.customviews.graphview;

/**
 * A line of the graph. The description is not drawn (the graph has no legend).
 */
public class GraphSeries {

	final String description;
	final GraphSeriesStyle style;
	final GraphPoint[] values;

	public GraphSeries(String description, GraphSeriesStyle style, GraphPoint[] values) {
		this.description = description;
		this.style = style;
		this.values = values;
	}
}
