/*
 * Collects the rating samples that share one graph point and reports the mean of each of the four
 * scores; samples are added first and the means read afterwards.
 */
package com.seltavia.myoxygen.ui.activities.anxietytracker;

import java.util.Date;

/**
 * The records of one graph point: each value is the mean of the samples added.
 */
class GraphBucket {

	Date date;
	private int count;
	private double anxiety, worrying, unpleasant, avoiding;

	/**
	 * Only the date is stored.
	 */
	GraphBucket(AnxietyTrackerActivity activity, Date date) {
		this.date = date;
	}

	/**
	 * Keeps running sums and a count; the getters divide only when read, so samples can arrive in
	 * any order.
	 */
	void addSample(int anxiety, int worrying, int unpleasant, int avoiding) {
		this.anxiety += anxiety;
		this.worrying += worrying;
		this.unpleasant += unpleasant;
		this.avoiding += avoiding;
		count++;
	}

	double getAnxiety() {
		// Mean of everything added so far; for example, samples 3 and 4 give 7 / 2 = 3.5.
		return anxiety / count;
	}

	double getWorrying() {
		return worrying / count;
	}

	double getUnpleasant() {
		return unpleasant / count;
	}

	double getAvoiding() {
		return avoiding / count;
	}
}
