/*
 * Immutable; LineGraphView sets each series' line colour and stroke width from it.
 */
package com.seltavia.myoxygen.ui.customviews.graphview;

/**
 * Colour and line thickness (px) of a series.
 */
public class GraphSeriesStyle {

	final int color;
	final int thickness;

	public GraphSeriesStyle(int color, int thickness) {
		this.color = color;
		this.thickness = thickness;
	}
}
