/*
 * LineGraphView stores the chosen value but draws nothing from it.
 */
package com.seltavia.myoxygen.ui.customviews.graphview;

/**
 * The period one graph point stands for.
 */
public enum DateRange {
	HOURS, DAYS, WEEKS, MONTHS
}
