/*
 * Checks the anxiety tracker graph as the screen builds it from rating rows inserted with fixed
 * local times. Each range button regroups the rows: hours take the last 28 days in 8-hour units,
 * days and weeks are calendar groups, and months start on the first of the month. Every rating
 * from 1 to 11 plots as 0 to 10, and a group plots its mean. The tests read the LineGraphView's
 * private series, points and labels by reflection, so a renamed field breaks them. Loading runs in
 * a paused AsyncTask executor that idle() drains together with the main looper.
 */
package com.seltavia.myoxygen.ui.activities.anxietytracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.TestSupport;
import com.seltavia.myoxygen.content.TechniqueInfo;
import com.seltavia.myoxygen.dao.AnxietyDatabase;
import com.seltavia.myoxygen.ui.customviews.graphview.GraphPoint;
import com.seltavia.myoxygen.ui.customviews.graphview.GraphSeries;
import com.seltavia.myoxygen.ui.customviews.graphview.LineGraphView;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The anxiety tracker from its screen: the rating records grouped by hours, days, weeks and
 * months, the series switched off and on, the empty state, dragging the graph and the graph menu.
 */
@RunWith(RobolectricTestRunner.class)
public class AnxietyTrackerTest {

	/**
	 * AsyncTask work is held here until idle() runs it.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	private AnxietyTrackerActivity activity;

	@Before
	public void setUp() {
		TestSupport.reset();
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Ratings (1..11) at local times, oldest first as the app inserts them. */
	private void insertRatings() {
		// Each call gives year, month, day, hour, minute, then feeling, worry, sensation and
		// avoidance.
		rate(2023, Calendar.DECEMBER, 1, 9, 0, 11, 11, 11, 11);
		rate(2024, Calendar.JANUARY, 8, 9, 30, 3, 5, 7, 9);
		rate(2024, Calendar.JANUARY, 8, 17, 30, 5, 7, 9, 11);
		rate(2024, Calendar.JANUARY, 10, 9, 30, 2, 1, 1, 1);
		rate(2024, Calendar.JANUARY, 16, 9, 30, 7, 3, 3, 3);
		rate(2024, Calendar.FEBRUARY, 1, 12, 0, 9, 2, 2, 2);
	}

	@Test
	public void eachRangeGroupsTheRatingsAndLabelsThePoints() throws Exception {
		insertRatings();
		// The screen opens on HOURS. The window keeps the rows from the last 28 days, which leaves
		// out 1 Dec, and units are counted from 8 Jan 09:00. For example, 17:30 that day gives 8.5
		// h / 8 = 1.0625, and 1 Feb 12:00 gives 579 h / 8 = 72.375. A feeling of 3 plots as 2.
		start();
		assertEquals(View.GONE, activity.findViewById(R.id.textView_noGraphData).getVisibility());

		// HOURS (the start): one point per record of the last 28 days, 8 hours to a unit, from
		// the first record's half hour
		assertPlot(new double[] {0.0625, 1.0625, 6.0625, 24.0625, 72.375},
				new double[] {2, 4, 1, 6, 8}, new double[] {4, 6, 0, 2, 1},
				"09,08/01", "17,08/01", "09,10/01", "09,16/01", "12,01/02");
		// DAYS: means per calendar day over 4 months
		range(R.id.buttonDays);
		// For DAYS, 8 Jan is day 38 counted from 1 Dec. Its two rows average feeling (3 + 5) / 2 =
		// 4 and worry (5 + 7) / 2 = 6, which plot as 3 and 5.
		assertPlot(new double[] {0, 38, 40, 46, 62}, new double[] {10, 3, 1, 6, 8},
				new double[] {10, 5, 0, 2, 1}, "01,Dec", "08,Jan", "10,Jan", "16,Jan", "01,Feb");
		// WEEKS: Monday to Sunday, from the Monday before the first record
		range(R.id.buttonWeeks);
		// 1 Dec 2023 is a Friday, so the weeks count from Monday 27 Nov. 8 Jan and 10 Jan fall in
		// week 6; feeling (3 + 5 + 2) / 3 − 1 = 7/3 and worry (5 + 7 + 1) / 3 − 1 = 10/3.
		assertPlot(new double[] {0, 6, 7, 9}, new double[] {10, 7 / 3.0, 6, 8},
				new double[] {10, 10 / 3.0, 2, 1}, "27,Nov", "08,Jan", "16,Jan", "01,Feb");
		// MONTHS: from the first of the month
		range(R.id.buttonMonths);
		// January's four rows give feeling 17/4 − 1 = 3.25 and worry 16/4 − 1 = 3.
		assertPlot(new double[] {0, 1, 2}, new double[] {10, 3.25, 8}, new double[] {10, 3, 1},
				"Dec,2023", "Jan,2024", "Feb,2024");
	}

	@Test
	public void weeksStartOnMondayWhenTheFirstRatingIsOnSunday() throws Exception {
		rate(2024, Calendar.JANUARY, 7, 10, 0, 3, 3, 3, 3);
		rate(2024, Calendar.JANUARY, 8, 10, 0, 5, 5, 5, 5);
		start();
		range(R.id.buttonWeeks);
		// Sunday 7 Jan belongs to the week of Monday 1 Jan, so Monday 8 Jan is week 1.
		assertPlot(new double[] {0, 1}, new double[] {2, 4}, new double[] {2, 4}, "01,Jan", "08,Jan");
	}

	@Test
	public void aSeriesButtonHidesItsLineAndShowsItAgain() throws Exception {
		insertRatings();
		start();
		LineGraphView graph = graph();
		GraphSeries anxiety = series().get(0);
		TextView button = (TextView) activity.findViewById(R.id.button_anxiety);

		// Hiding a series removes it from the graph, leaving three, and switches the button to the
		// untick icon; a second click restores both.
		button.performClick();
		assertFalse(graph.hasSeries(anxiety));
		assertEquals(3, series().size());
		assertEquals(R.drawable.anxiety_untick, icon(button));

		button.performClick();
		assertTrue(graph.hasSeries(anxiety));
		assertEquals(4, series().size());
		assertEquals(R.drawable.anxiety_tick, icon(button));
	}

	@Test
	public void noRatingsShowTheEmptyText() throws Exception {
		start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textView_noGraphData).getVisibility());
		assertTrue(series().isEmpty());
		// A series button before any data, and a range change, leave it so
		activity.findViewById(R.id.button_worrying).performClick();
		range(R.id.buttonDays);
		assertTrue(series().isEmpty());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textView_noGraphData).getVisibility());
		// With no data the scroller stays invisible.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageView_graphScroller).getVisibility());
	}

	@Test
	public void dragsMoveTheGraphAndTheGraphMenuOpensFromItsButton() throws Exception {
		insertRatings();
		start();
		LineGraphView graph = graph();
		View scroller = activity.findViewById(R.id.imageView_graphScroller);
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.menu_frame).getParent();
		// The drawer is locked closed, so an edge swipe cannot open it and the drag reaches the
		// graph.
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.END));
		assertEquals(View.VISIBLE, scroller.getVisibility());
		assertEquals(0f, scroller.getTranslationX(), 0f);

		// A drag from right to left brings later points in
		int[] at = new int[2];
		graph.getLocationInWindow(at);
		// The drag starts 20 px inside the graph's right edge at half its height and moves left by
		// half the graph's width.
		float y = at[1] + graph.getHeight() / 2f, right = at[0] + graph.getWidth() - 20;
		touch(MotionEvent.ACTION_DOWN, right, y);
		touch(MotionEvent.ACTION_MOVE, right - graph.getWidth() / 2f, y);
		touch(MotionEvent.ACTION_UP, right - graph.getWidth() / 2f, y);
		// viewportStart is read by reflection; moving past 0.5 means later points came into view,
		// and the scroller moves with it.
		assertTrue((Double) field(graph, "viewportStart") > 0.5);
		assertTrue(scroller.getTranslationX() > 0f);
		assertFalse(drawer.isDrawerOpen(GravityCompat.END));

		// The action bar offers the graph menu, and its button opens it
		RoboMenu menu = new RoboMenu(activity);
		// The options menu is built into a RoboMenu so the visibility of the item can be checked.
		activity.onCreateOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.graphmenu).isVisible());
		shadowOf(activity).clickMenuItem(R.id.graphmenu);
		// Up to 100 steps of 16 ms (about 1.6 s) are allowed for the slide to finish.
		for (int i = 0; i < 100 && !drawer.isDrawerOpen(GravityCompat.END); i++) {
			// The drawer slides as it is drawn, which a test's window never does by itself
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			drawer.computeScroll();
		}
		assertTrue(drawer.isDrawerOpen(GravityCompat.END));
	}

	private void rate(int year, int month, int day, int hour, int minute, int feeling, int worry,
			int sensation, int avoidance) {
		Calendar cal = Calendar.getInstance();
		// clear() zeroes the seconds and milliseconds, so each time is exact in the local zone.
		cal.clear();
		cal.set(year, month, day, hour, minute);
		TechniqueInfo record = new TechniqueInfo();
		record.setFeeling(feeling);
		record.setWorry(worry);
		record.setSensation(sensation);
		record.setAvoidance(avoidance);
		// Times are stored as millisecond text, matching the rows the app writes.
		record.setUpdated(String.valueOf(cal.getTimeInMillis()));
		AnxietyDatabase db = new AnxietyDatabase(RuntimeEnvironment.getApplication());
		db.open();
		db.insertRecord(record);
	}

	private void start() {
		activity = Robolectric.buildActivity(AnxietyTrackerActivity.class).setup().get();
		idle();
	}

	private void idle() {
		// The same drain loop as the other suites: it repeats while background tasks ran, then
		// idles once more for their final posts.
		do {
			ShadowLooper.idleMainLooper();
		} while (background.runAll() > 0);
		ShadowLooper.idleMainLooper();
	}

	private void range(int buttonId) {
		activity.findViewById(buttonId).performClick();
		idle();
	}

	/** x of every point, y of the feeling and worry lines, and the labels. */
	private void assertPlot(double[] x, double[] feeling, double[] worry, String... labels)
			throws Exception {
		// Series 0 is feeling and series 1 is worry; series 3 is checked only for sharing the same
		// x values.
		assertEquals(4, series().size());
		GraphPoint[] first = points(0), second = points(1);
		assertEquals(x.length, first.length);
		for (int i = 0; i < x.length; i++) {
			assertEquals("x " + i, x[i], first[i].getX(), 1e-9);
			assertEquals("feeling " + i, feeling[i], first[i].getY(), 1e-9);
			assertEquals("worry " + i, worry[i], second[i].getY(), 1e-9);
			assertEquals(x[i], points(3)[i].getX(), 1e-9);
		}
		assertArrayEquals(labels, (String[]) field(graph(), "horizontalLabels"));
	}

	private LineGraphView graph() {
		return (LineGraphView) ((ViewGroup) activity.findViewById(R.id.anxietyGraphLayout)).getChildAt(0);
	}

	@SuppressWarnings("unchecked")
	private List<GraphSeries> series() throws Exception {
		return (List<GraphSeries>) field(graph(), "series");
	}

	private GraphPoint[] points(int index) throws Exception {
		return (GraphPoint[]) field(series().get(index), "values");
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so a field declared in a
		// superclass or renamed makes this throw.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private int icon(TextView button) {
		// Index 0 of the compound drawables is the left one, which holds the tick icon.
		return shadowOf(button.getCompoundDrawables()[0]).getCreatedFromResId();
	}

	/** Through the window, as a finger would: the menu's drawer sees it first. */
	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		// Dispatching through the decor view lets the DrawerLayout see the touch before the graph,
		// as a real finger would.
		activity.getWindow().getDecorView().dispatchTouchEvent(event);
		// The event goes back to MotionEvent's pool once it has been dispatched.
		event.recycle();
	}
}
