/*
 * Shows anxiety tracker records as a scrollable line graph with four series: feeling, worry,
 * sensation and avoidance. onResume starts a LoadRecordsTask for this activity to reload records.
 * updateGraph groups records into GraphBucket periods for the selected DateRange, turns the
 * buckets into x positions and axis labels, and rebuilds all four series. The side menu either
 * toggles one series in or out of the view, or picks a new date range and rebuilds the graph.
 * onCreate must run before updateGraph because it creates graphView and the series array.
 */
package com.seltavia.myoxygen.ui.activities.anxietytracker;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.TechniqueInfo;
import com.seltavia.myoxygen.constants.SideMenuItem;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.customviews.ButtonPlus;
import com.seltavia.myoxygen.ui.customviews.SegmentedRadioGroup;
import com.seltavia.myoxygen.ui.customviews.graphview.DateRange;
import com.seltavia.myoxygen.ui.customviews.graphview.GraphPoint;
import com.seltavia.myoxygen.ui.customviews.graphview.GraphSeries;
import com.seltavia.myoxygen.ui.customviews.graphview.GraphSeriesStyle;
import com.seltavia.myoxygen.ui.customviews.graphview.GraphViewStyle;
import com.seltavia.myoxygen.ui.customviews.graphview.LineGraphView;
import com.seltavia.myoxygen.ui.fragments.SideMenuListener;
import com.seltavia.myoxygen.util.AppUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AnxietyTrackerActivity extends SAMMenuActivity implements
		SideMenuListener {

	private LineGraphView graphView;
	/**
	 * Fixed order 0 anxiety, 1 worrying, 2 unpleasant, 3 avoiding, matching the series numbers set
	 * in onSideMenuSelected; entries are null until updateGraph first plots data.
	 */
	private GraphSeries[] graphSeries;
	/**
	 * Starts as HOURS in onCreate and changes only through the side menu radio group.
	 */
	private DateRange dateRange;
	/**
	 * Read as TechniqueInfo items, oldest first. Each updated time must be epoch milliseconds as decimal
	 * text, or Long.parseLong throws NumberFormatException.
	 */
	List records;

	public AnxietyTrackerActivity() {
		super(R.string.title_study_patterns, R.string.empty_string, true);
	}

	private void loadRecords() {
		LoadRecordsTask task = new LoadRecordsTask(this);
		task.execute(null, null, null);
	}

	/**
	 * Starts from the first record inside a look-back window and opens a new bucket whenever a
	 * record falls in a later period than the current bucket's start. It then places the buckets
	 * on the x axis by the periods elapsed between them. With no records, or none inside the
	 * window, the plot is left as it was and the no-data text is shown.
	 */
	final void updateGraph() {
		ArrayList<GraphBucket> buckets = null;
		if (records != null && records.size() > 0) {
			// Create a format for the x axis labels according to the selected
			// date range
			DateFormat format;
			// Labels are formatted with an English locale, so month names do not follow the device
			// language.
			String DATE_FORMAT = "";
			switch (dateRange) {
			case HOURS:
				DATE_FORMAT = "HH,dd/MM";
				break;
			case MONTHS:
				DATE_FORMAT = "MMM,yyyy";
				break;
			case DAYS:
				DATE_FORMAT = "dd,MMM";
				break;
			case WEEKS:
				DATE_FORMAT = "dd,MMM";
				break;
			default:
				assert (false);
			}
			format = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
			Date beginDate = null, weekDate = null;
			Date lastDate;
			Calendar cal = Calendar.getInstance();
			buckets = new ArrayList<GraphBucket>();

			// Get limit of displayed range
			lastDate = new Date(
					Long.parseLong(((TechniqueInfo) records.get(records.size() - 1))
							.getUpdated()));
			cal.setTime(lastDate);
			// The window is measured back from the newest record, the last one since records are
			// oldest first: 28 days for HOURS, 60 months for MONTHS, 4 months for DAYS and one
			// year for WEEKS.
			switch (dateRange) {
			case HOURS:
				cal.add(Calendar.DAY_OF_MONTH, -28);
				break;
			case MONTHS:
				cal.add(Calendar.MONTH, -60);
				break;
			case DAYS:
				cal.add(Calendar.MONTH, -4);
				break;
			case WEEKS:
				cal.add(Calendar.YEAR, -1);
				break;
			default:
				assert (false);
			}
			// From here lastDate holds the cutoff, not the newest record's time.
			lastDate = cal.getTime();

			// Find the first record that fits in the date range
			int firstIndex = 0;
			// Depends on oldest-first order: skipping stops at the first record on or after the
			// cutoff, and every record after it is used.
			while (firstIndex < records.size()
					&& new Date(
							Long.parseLong(((TechniqueInfo) records.get(firstIndex))
									.getUpdated())).before(lastDate)) {
				firstIndex++;
			}

			if (firstIndex < records.size()) {
				beginDate = new Date(Long.parseLong(((TechniqueInfo) records
						.get(firstIndex)).getUpdated()));

				// Bucket data by the selected date range
				cal.setTime(beginDate);

				// If this is a weekly plot, correct the date to be Monday
				if (dateRange == DateRange.WEEKS) {
					// Steps back at most six days to the Monday of the first record's week; that
					// Monday becomes weekDate, the anchor for every weeksBetween call. Only the
					// day changes, so the time of day is kept.
					while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
						cal.add(Calendar.DAY_OF_MONTH, -1);
					}
					weekDate = cal.getTime();
					beginDate = weekDate;
				} else if (dateRange == DateRange.MONTHS) {
					// Moves back to day 1 so the first monthly bucket starts at a month boundary.
					while (cal.get(Calendar.DAY_OF_MONTH) > 1) {
						cal.add(Calendar.DAY_OF_MONTH, -1);
					}
					beginDate = cal.getTime();
				}

				GraphBucket bucket = null;
				bucket = new GraphBucket(this, beginDate);
				// Each stored score is lowered by one before bucketing, so a stored 1 is plotted
				// at 0.
				bucket.addSample(
						((TechniqueInfo) records.get(firstIndex)).getFeeling() - 1,
						((TechniqueInfo) records.get(firstIndex)).getWorry() - 1,
						((TechniqueInfo) records.get(firstIndex)).getSensation() - 1,
						((TechniqueInfo) records.get(firstIndex)).getAvoidance() - 1);

				for (int i = firstIndex + 1; i < records.size(); i++) {
					Date currDate = new Date(
							Long.parseLong(((TechniqueInfo) records.get(i)).getUpdated()));

					long diff = 0;
					// For HOURS the difference is always 1, so every record after the first gets
					// its own bucket; the other ranges compare against the current bucket's start.
					switch (dateRange) {
					case HOURS:
						diff = 1L;
						break;
					case MONTHS:
						diff = monthsBetween(beginDate, currDate);
						break;
					case DAYS:
						diff = daysBetween(beginDate, currDate);
						break;
					case WEEKS:
						diff = weeksBetween(beginDate, currDate, weekDate);
						break;
					default:
						assert (false);
					}

					assert (diff >= 0);

					// Samples in the same period share a bucket, otherwise a
					// new bucket is started
					if (diff == 0) {
						bucket.addSample(
								((TechniqueInfo) records.get(i)).getFeeling() - 1,
								((TechniqueInfo) records.get(i)).getWorry() - 1,
								((TechniqueInfo) records.get(i)).getSensation() - 1,
								((TechniqueInfo) records.get(i)).getAvoidance() - 1);
					} else {
						// The new bucket starts at this record's own date, not at a period
						// boundary, so later records are compared with this record.
						buckets.add(bucket);
						bucket = new GraphBucket(this, currDate);
						bucket.addSample(
								((TechniqueInfo) records.get(i)).getFeeling() - 1,
								((TechniqueInfo) records.get(i)).getWorry() - 1,
								((TechniqueInfo) records.get(i)).getSensation() - 1,
								((TechniqueInfo) records.get(i)).getAvoidance() - 1);
						beginDate = currDate;
					}
				}
				// The last open bucket is only added here, after the loop.
				buckets.add(bucket);

				// Store the bucket data in the form required to draw it on the
				// screen
				GraphPoint[][] data = new GraphPoint[4][buckets.size()];
				String[] labels = new String[buckets.size()];
				Date currDate;
				Date prevDate = buckets.get(0).date;
				double x = 0.0, step;
				float scale = 1.0f;
				// HOURS shrinks x by 1/8, so one hour between buckets moves x by 0.125 and the
				// 11-unit viewport set below covers 88 hours.
				if (dateRange == DateRange.HOURS) {
					scale = 0.125f;
				}

				// The first point moves right only by the fractional part of its hour since
				// midnight, times the scale: 09:30 gives offset 9.5 and x = 0.5 * 0.125 = 0.0625.
				if (dateRange == DateRange.HOURS) {
					// Find difference from 0:00 for the first bin
					cal.setTime(prevDate);
					// HOUR and HOUR_OF_DAY are both set to 0 to reach midnight of the same day.
					cal.set(Calendar.HOUR, 0);
					cal.set(Calendar.MINUTE, 0);
					cal.set(Calendar.SECOND, 0);
					cal.set(Calendar.HOUR_OF_DAY, 0);
					Date midnight = cal.getTime();
					double offset = hoursBetween(midnight, prevDate);
					x += (offset - (int) offset) * scale;
				}

				data[0][0] = new GraphPoint(x,
						buckets.get(0).getAnxiety());
				data[1][0] = new GraphPoint(x, buckets.get(0)
						.getWorrying());
				data[2][0] = new GraphPoint(x, buckets.get(0)
						.getUnpleasant());
				data[3][0] = new GraphPoint(x, buckets.get(0)
						.getAvoiding());
				labels[0] = format.format(prevDate);

				// x advances by the periods elapsed between consecutive bucket starts, so gaps in
				// the data show as gaps on the axis; DAYS buckets on the 1st and the 4th end up 3
				// units apart.
				for (int i = 1; i < buckets.size(); i++) {
					currDate = buckets.get(i).date;

					switch (dateRange) {
					case HOURS:
						step = hoursBetween(prevDate, currDate);
						break;
					case MONTHS:
						step = monthsBetween(prevDate, currDate);
						break;
					case DAYS:
						step = daysBetween(prevDate, currDate);
						break;
					case WEEKS:
						// Weeks are counted against the same Monday anchor as in bucketing.
						step = weeksBetween(prevDate, currDate, weekDate);
						break;
					default:
						step = 0.0;
						assert (false);
					}

					assert (step > 0.0);
					x += step * scale;

					data[0][i] = new GraphPoint(x, buckets.get(i)
							.getAnxiety());
					data[1][i] = new GraphPoint(x, buckets.get(i)
							.getWorrying());
					data[2][i] = new GraphPoint(x, buckets.get(i)
							.getUnpleasant());
					data[3][i] = new GraphPoint(x, buckets.get(i)
							.getAvoiding());
					labels[i] = format.format(currDate);
					prevDate = currDate;
				}

				// Plot the data
				graphView.clearSeries();
				// All four series are rebuilt and added on every update, so series hidden through
				// the side menu show again after a rebuild.
				graphSeries[0] = new GraphSeries(
						getString(R.string.string_feelings_anxiety_tension),
						new GraphSeriesStyle(getResources().getColor(
								R.color.sam__anxietyGraph), 5), data[0]);
				graphSeries[1] = new GraphSeries(
						getString(R.string.string_worrying_thoughts),
						new GraphSeriesStyle(getResources().getColor(
								R.color.sam__worryingGraph), 5), data[1]);
				graphSeries[2] = new GraphSeries(
						getString(R.string.string_unpleasant_sensations),
						new GraphSeriesStyle(getResources().getColor(
								R.color.sam__unpleasantGraph), 5), data[2]);
				graphSeries[3] = new GraphSeries(
						getString(R.string.string_avoiding_fear),
						new GraphSeriesStyle(getResources().getColor(
								R.color.sam__avoidingGraph), 5), data[3]);
				for (int i = 0; i < 4; i++) {
					graphView.addSeries(graphSeries[i]);
				}
				graphView.setHorizontalLabels(labels);
				// Viewport widths are in x units: 11 scaled units for HOURS, 5 months or weeks, 6
				// days.
				switch (dateRange) {
				case HOURS:
					graphView.setViewPort(0.0, 11.0);
					break;
				case MONTHS:
				case WEEKS:
					graphView.setViewPort(0.0, 5.0);
					break;
				case DAYS:
					graphView.setViewPort(0.0, 6.0);
					break;
				default:
					assert (false);
				}
				graphView.refresh();
				redrawGraph();
			}
		}

		// Reached in every case, so the no-data text tracks whether any bucket was built.
		View textView = findViewById(R.id.textView_noGraphData);
		if (buckets == null || buckets.size() == 0) {
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}
		graphView.setXAxisDateRange(dateRange);
	}

	private void redrawGraph() {
		graphView.invalidateView();
	}

	/**
	 * Compares year, 1-based month, day, hour and minute, so seconds are ignored; the
	 * DateParts.secondsUntil result is divided by 3600 to give fractional hours.
	 */
	protected double hoursBetween(Date date0, Date date1) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date0);
		DateParts parts0 = new DateParts(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
				null, null);
		cal.setTime(date1);
		DateParts parts1 = new DateParts(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
				null, null);
		return parts0.secondsUntil(parts1) / 3600.0;
	}

	/**
	 * Compares calendar days only: each date gets a week index relative to weekDate, and the
	 * result is the difference of the two indexes.
	 */
	protected long weeksBetween(Date date0, Date date1, Date weekDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date0);
		DateParts parts0 = new DateParts(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
				null, null, null, null);
		cal.setTime(date1);
		DateParts parts1 = new DateParts(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
				null, null, null, null);
		cal.setTime(weekDate);
		DateParts weekParts = new DateParts(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
				null, null, null, null);
		int index0 = parts0.weekIndex(weekParts);
		int index1 = parts1.weekIndex(weekParts);
		return index1 - index0;
	}

	/**
	 * Only year, month and day go into DateParts, so two times on the same day count as the same
	 * day.
	 */
	protected long daysBetween(Date date0, Date date1) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date0);
		DateParts parts0 = new DateParts(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
				null, null, null, null);
		cal.setTime(date1);
		DateParts parts1 = new DateParts(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
				null, null, null, null);
		return parts0.dayCount(parts1);
	}

	/**
	 * Counts month boundaries and ignores the day: Calendar month index 10 of one year to index 1
	 * of the next gives 12 * 1 + (1 - 10) = 3.
	 */
	protected long monthsBetween(Date date0, Date date1) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date0);
		int month0 = cal.get(Calendar.MONTH);
		int year0 = cal.get(Calendar.YEAR);
		cal.setTime(date1);
		int month1 = cal.get(Calendar.MONTH);
		int year1 = cal.get(Calendar.YEAR);
		if (year0 == year1) {
			return month1 - month0;
		}
		return 12 * (year1 - year0) + (month1 - month0);
	}

	/**
	 * Creates graphView and graphSeries, which updateGraph and onSideMenuSelected use, so it must
	 * run before either one.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentViewWithExpander(R.layout.activity_anxietytracker, true);
		ActionBar actionBar = getSupportActionBar();
		if (null != actionBar) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		showSideMenuFragment(SideMenuItem.SIDE_MENU_GRAPH);
		setSlidingMenuEnabled(false);

		dateRange = DateRange.HOURS;

		LinearLayout graphLayout = (LinearLayout) findViewById(R.id.anxietyGraphLayout);
		graphView = new LineGraphView(this, "");
		// Temporary viewport until updateGraph sets one for the range.
		graphView.setViewPort(0.0, 2.0);
		graphView.setScrollable(true);
		int textColor = Color.rgb(25, 25, 25);
		GraphViewStyle style = new GraphViewStyle(textColor, textColor,
				textColor, 14.0f * getResources().getDisplayMetrics().scaledDensity);
		graphView.setGraphViewStyle(style);
		graphView.setManualYAxis(true);
		// A fixed y range from -0.25 to 10.25 leaves a quarter-unit margin around 0 to 10.
		graphView.setManualYAxisBounds(10.25, -0.25);
		graphLayout.addView(graphView);
		graphSeries = new GraphSeries[4];
		graphView
				.setScroller(findViewById(R.id.imageView_graphScroller));
		// Hidden until updateGraph decides whether there is data.
		findViewById(R.id.textView_noGraphData).setVisibility(View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu slides in from the right. When enabled it gets the graph menu, a shadow and a
		// behind offset of half the first AppUtils.getScreenSize value; otherwise a blank menu,
		// the full value as offset and no touch opening.
		SlidingMenu sideMenu = getSlidingMenu();
		sideMenu.setMode(SlidingMenu.RIGHT);
		if (isSideMenuEnabled()) {
			getMenuInflater().inflate(R.menu.menu_graph, menu);
			sideMenu.setShadowWidthRes(R.dimen.shadow_width);
			sideMenu.setShadowDrawable(R.drawable.shadowright);
			sideMenu.setFadeDegree(0.35f);
			sideMenu.setBehindOffset(AppUtils.getScreenSize(getApplicationContext())[0] / 2);
			sideMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		} else {
			getMenuInflater().inflate(R.menu.menu_blank, menu);
			sideMenu.setBehindOffset(AppUtils.getScreenSize(getApplicationContext())[0]);
			sideMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
		return true;
	}

	@Override
	protected void onResume() {
		// Records reload on every resume, including the first one after onCreate.
		super.onResume();
		// Reload records
		loadRecords();
	}

	@Override
	public void onSideMenuSelected(View view) {
		Drawable drawableOn = null;
		Drawable drawableOff = null;
		ButtonPlus button = null;
		int series = 0;
		switch (view.getId()) {
		case (R.id.button_anxiety):
			button = (ButtonPlus) view;
			drawableOn = getResources().getDrawable(R.drawable.anxiety_tick);
			drawableOff = getResources().getDrawable(R.drawable.anxiety_untick);
			series = 0;
			break;
		case (R.id.button_worrying):
			button = (ButtonPlus) view;
			drawableOn = getResources().getDrawable(R.drawable.worrying_tick);
			drawableOff = getResources()
					.getDrawable(R.drawable.worrying_untick);
			series = 1;
			break;
		case (R.id.button_unpleasant):
			button = (ButtonPlus) view;
			drawableOn = getResources().getDrawable(R.drawable.unpleasant_tick);
			drawableOff = getResources().getDrawable(
					R.drawable.unpleasant_untick);
			series = 2;
			break;
		case (R.id.button_avoiding):
			button = (ButtonPlus) view;
			drawableOn = getResources().getDrawable(R.drawable.avoiding_tick);
			drawableOff = getResources().getDrawable(R.drawable.avoiding_untick);
			series = 3;
			break;
		case (R.id.segmentedRadioGroup_dateRange):
			switch (((SegmentedRadioGroup) view).getCheckedRadioButtonId()) {
			case (R.id.buttonHours):
				dateRange = DateRange.HOURS;
				break;
			case (R.id.buttonDays):
				dateRange = DateRange.DAYS;
				break;
			case (R.id.buttonWeeks):
				dateRange = DateRange.WEEKS;
				break;
			case (R.id.buttonMonths):
				dateRange = DateRange.MONTHS;
				break;
			default:
				assert (false);
			}
			updateGraph();
			break;
		default:
			assert (false);
		}
		if (button != null) {
			// The graph's own series list decides the action, so the icon matches whether the
			// series was just added or removed.
			if (graphView.hasSeries(graphSeries[series])) {
				graphView.removeSeries(graphSeries[series]);
				button.setCompoundDrawablesWithIntrinsicBounds(drawableOff,
						null, null, null);
			} else {
				graphView.addSeries(graphSeries[series]);
				button.setCompoundDrawablesWithIntrinsicBounds(drawableOn, null,
						null, null);
			}
			redrawGraph();
		}
	}

}
