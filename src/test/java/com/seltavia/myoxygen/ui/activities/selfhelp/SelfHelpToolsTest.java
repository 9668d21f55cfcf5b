/*
 * Drives each self-help tool screen through Robolectric and checks what a user would see after
 * touches, clicks and the passing of time. Each test starts its activity through start(), which
 * adds the ToolItem extra the screen reads. It then feeds synthetic gestures from pinch, drag and
 * touch, and moves time forward with ShadowLooper.idleMainLooper, which runs the delayed posts
 * that fall due. Results are read from views, from the activities' own fields such as
 * selectedIndex, phase and state, from AppPreferences and from MenuDataDao. setUp calls
 * TestSupport.reset before every test.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.TestSupport;
import com.seltavia.myoxygen.constants.ToolItem;
import com.seltavia.myoxygen.dao.MenuDataDao;
import com.seltavia.myoxygen.prefs.AppPreferences;
import com.seltavia.myoxygen.ui.activities.socialcloud.AddSocialPostActivity;
import com.seltavia.myoxygen.ui.customviews.ButtonPlus;
import com.seltavia.myoxygen.ui.customviews.CircleView;
import com.seltavia.myoxygen.ui.customviews.TouchImageView;
import com.seltavia.myoxygen.webservice.SAMWebServiceHelper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The symptoms, cycle, anxiety-and, make-worse, breathing, muscle and mystical monitor tools, each
 * from its start with the ToolItem extra the list passes, and the tools' side menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfHelpToolsTest {

	/** The platform's recorder when nothing was recorded since start: stop throws. */
	@Implements(MediaRecorder.class)
	public static class EmptyRecordingShadow extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void stop() {
			// The screen has to survive this exception: the test that uses the shadow then expects
			// the "Play" label and state -3.
			throw new RuntimeException("stop failed.");
		}
	}

	@Before
	public void setUp() {
		// Runs before each test, so every test begins from whatever state TestSupport.reset sets
		// up.
		TestSupport.reset();
	}

	/**
	 * setup() takes the activity through create, start, resume and making it visible. The returned
	 * controller lets a test drive the lifecycle further, for example pausing or restarting.
	 */
	private static <T extends Activity> ActivityController<T> start(Class<T> screen, ToolItem item) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra("int_extra_selfhelp_menu_item", item);
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		// Runs only the posts due at the current looper time. Delayed work such as slide or step
		// timers waits until a test idles for a duration.
		ShadowLooper.idleMainLooper();
		return controller;
	}

	@Test
	public void symptomsPinchZoomStopsAtFourTimesAndThePictureOutlivesAReturn() {
		ActivityController<SymptomsOfAnxietyActivity> controller = start(SymptomsOfAnxietyActivity.class,
				ToolItem.ITEM_SYMPTOMS_OF_ANXIETY);
		// A full stop-and-restart round comes before any check, so the picture and zoom handling
		// must still work after returning to the screen.
		controller.pause().stop().restart().start().resume();
		TouchImageView image = (TouchImageView) controller.get().findViewById(R.id.imageview_symptoms_of_anxiety);
		assertNotNull(image.getDrawable());
		// The fitted scale is the baseline, and zoom is checked as a ratio so the test does not
		// depend on the view's size.
		float fitted = scale(image);

		// A spread from 100 to 1000 px asks for 10x but must stop at 4x the fitted scale. Closing
		// from 1000 to 100 asks for a tenth of that and must stop at 1x, the fitted scale.
		pinch(image, 100, 1000);
		assertEquals(4f, scale(image) / fitted, 0.01f);
		pinch(image, 1000, 100);
		assertEquals(1f, scale(image) / fitted, 0.01f);
	}

	@Test
	public void cycleStepsOnceEvery3SecondsAfterResumesAndCentreTapPauses() throws Exception {
		ActivityController<CycleOfAnxietyActivity> controller = start(CycleOfAnxietyActivity.class,
				ToolItem.ITEM_CYCLE_OF_ANXIETY);
		CycleOfAnxietyActivity cycle = controller.get();
		// The cycle has 8 stages, and the centre text shows the cycle's title.
		assertEquals(8, cycle.itemCount);
		assertEquals("A cycle of anxiety", text(cycle, R.id.main_selected_textView));
		// leaving and coming back twice still gives one step per period
		controller.pause().resume().pause().resume();

		// midway between the first step (3 s) and the second (6 s)
		Thread.sleep(4500);
		// The test has slept 4.5 s of wall time and the looper then idles 1 s more. That lands
		// between the 3 s and 6 s steps, so exactly one step is expected.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(1, cycle.selectedIndex);
		// the ring has turned the second stage to the top
		View ring = cycle.findViewById(R.id.main_circle_layout);
		View second = cycle.findViewById(R.id.cycle2);
		assertTrue(ring.getWidth() > 0);
		// The second stage's centre must lie within 2 px of the ring's horizontal middle and in
		// its top quarter, which means the ring has turned it to the top.
		assertEquals(ring.getWidth() / 2f, (second.getLeft() + second.getRight()) / 2f, 2f);
		assertTrue(second.getTop() < ring.getHeight() / 4);

		// Tapping the centre clears rotating. The 3.2 s sleep is longer than one 3 s period, so an
		// unchanged selectedIndex shows no step ran while paused.
		cycle.findViewById(R.id.clickableLinLayout).performClick();
		assertFalse(cycle.rotating);
		Thread.sleep(3200);
		assertEquals(1, cycle.selectedIndex);
		cycle.findViewById(R.id.clickableLinLayout).performClick();
		assertTrue(cycle.rotating);
		controller.pause().stop().destroy();
	}

	@Test
	public void anxietyAndRowFlipsToTipAndSayingOnRightSwipe() {
		AnxietyAndListActivity screen = start(AnxietyAndListActivity.class, ToolItem.ITEM_ANXIETY_AND).get();
		ListView list = (ListView) screen.findViewById(R.id.listViewAnxietyAnd);
		// nine topics and a spacer
		assertEquals(10, list.getCount());
		assertEquals("Alcohol", text(list.getChildAt(0), R.id.headingTextView));
		View row = list.getChildAt(0);
		ViewFlipper flipper = (ViewFlipper) row.findViewById(R.id.flipper);
		// Each example holds a tip and a saying separated by a colon: split(":")[0] is the tip and
		// [1] is the text up to any second colon.
		String example = (String) screen.selfHelpContent.getExamples().get(0);

		// A 30 px rightward move leaves the flipper on child 0, while a 100 px move flips it to
		// child 1. The swipe threshold therefore lies between these two distances.
		touch(row, MotionEvent.ACTION_DOWN, 100, 10);
		touch(row, MotionEvent.ACTION_UP, 130, 10);
		assertEquals(0, flipper.getDisplayedChild());
		touch(row, MotionEvent.ACTION_DOWN, 100, 10);
		touch(row, MotionEvent.ACTION_UP, 200, 10);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals(example.split(":")[0], text(row, R.id.tipTextView));
		assertEquals(example.split(":")[1], text(row, R.id.grannyTextView));
	}

	@Test
	public void makeWorseSlideshowPausesOnTapAndResumesOnNext() {
		MakeAnxietyWorseActivity screen = start(MakeAnxietyWorseActivity.class, ToolItem.ITEM_MAKE_ANXIETY_WORSE).get();
		ImageView image = (ImageView) screen.findViewById(R.id.imageview_make_anxiety_worse);
		// shownResource compares the drawable's source resource id. After 1 s of looper time the
		// slideshow has moved to the next picture.
		assertEquals(R.drawable.belateforeverything, shownResource(image));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(R.drawable.cannabis, shownResource(image));

		// A tap swaps in the tap_again picture and stops the timer, as the 3 s idle with no change
		// shows. A second tap resumes with the next slide.
		touch(image, MotionEvent.ACTION_DOWN, 5, 5);
		assertEquals(R.drawable.tap_again, shownResource(image));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(R.drawable.tap_again, shownResource(image));
		touch(image, MotionEvent.ACTION_DOWN, 5, 5);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(R.drawable.donttakebreaks, shownResource(image));
	}

	@Test
	public void calmBreathingDragKeepsSecondsAndCentreStartsAndStops() {
		CalmBreathingActivity screen = start(CalmBreathingActivity.class, ToolItem.ITEM_CALM_BREATHING).get();
		CircleView ring = screen.circleView;
		// The ring starts at 4, the same default this test passes to getCalmBreathingTime.
		assertEquals(4f, ring.getValue(), 0f);

		// Dragging to 6 shows "6 secs" while the finger is down and stores 6 at once. Lifting the
		// finger clears the centre text.
		drag(ring, 6);
		assertEquals("6 secs", text(screen, R.id.centerTextView));
		assertEquals(6, AppPreferences.getInstance(screen).getCalmBreathingTime(4));
		touch(ring, MotionEvent.ACTION_UP, 0, 0);
		assertEquals("", text(screen, R.id.centerTextView));

		// Starting disables the ring and sets its maximum to 18 with its mid value at 6, the
		// chosen seconds. After 7 s the ring reads 7.
		screen.findViewById(R.id.rel_layout_button).performClick();
		assertFalse(ring.isEnabled());
		assertEquals(18, ring.getMaximumValue());
		assertEquals(6, ring.getMidValue());
		ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
		assertEquals(7f, ring.getValue(), 0f);
		// Stopping re-enables the ring and puts it back to the chosen 6. The following 2 s idle
		// shows the timer no longer moves it.
		screen.findViewById(R.id.rel_layout_button).performClick();
		assertTrue(ring.isEnabled());
		assertEquals(6f, ring.getValue(), 0f);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(6f, ring.getValue(), 0f);

		// The ButtonPlus info button opens the tutorial overlay, and tapping the overlay hides it
		// again.
		View tutorial = screen.findViewById(R.id.tutorialLayout);
		infoButton(screen).performClick();
		assertEquals(View.VISIBLE, tutorial.getVisibility());
		tutorial.performClick();
		assertEquals(View.GONE, tutorial.getVisibility());
	}

	@Test
	public void calmBreathingRingCanBeSetAgainAfterAFullRun() {
		CalmBreathingActivity screen = start(CalmBreathingActivity.class, ToolItem.ITEM_CALM_BREATHING).get();
		screen.findViewById(R.id.rel_layout_button).performClick();
		// 301 s of looper time is long enough for the run to end, which is marked by phase -1.
		// Dragging must still set and store a new value afterwards.
		ShadowLooper.idleMainLooper(301, TimeUnit.SECONDS);
		assertEquals(-1, screen.phase);

		drag(screen.circleView, 7);
		assertEquals(7f, screen.circleView.getValue(), 0f);
		assertEquals(7, AppPreferences.getInstance(screen).getCalmBreathingTime(4));
	}

	@Test
	public void tenseAndRelaxCountsFiveThenTenSecondsUntilStopped() {
		MuscleRelaxationActivity screen = start(MuscleRelaxationActivity.class, ToolItem.ITEM_MUSCLE_RELAXATION_1).get();
		CircleView ring = screen.circleView;
		View centre = screen.findViewById(R.id.rel_layout_inner_circle);

		// One tap starts the count with the marker at 5. The value reaches 5 after 5 s and 15
		// after 10 s more, then reads 1 after one further second, so the count starts over after
		// 15.
		centre.performClick();
		assertEquals(5, ring.getMarkerValue());
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(5f, ring.getValue(), 0f);
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(15f, ring.getValue(), 0f);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(1f, ring.getValue(), 0f);

		// A second tap stops the count: value and marker drop to 0, and 2 more seconds leave the
		// value at 0.
		centre.performClick();
		assertEquals(0f, ring.getValue(), 0f);
		assertEquals(0, ring.getMarkerValue());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(0f, ring.getValue(), 0f);
	}

	@Test
	public void mysticalMonitorRecordsPlaysBackAndDeletesTheFileOnLeaving() throws Exception {
		// no frames by themselves: the shake, restarted every 300 ms, would keep the looper busy for ever
		ShadowChoreographer.setPaused(true);
		ActivityController<MysticalMonitorActivity> controller = start(MysticalMonitorActivity.class,
				ToolItem.ITEM_MYSTICAL_MONITOR);
		MysticalMonitorActivity screen = controller.get();
		View centre = screen.findViewById(R.id.rel_layout_inner_circle);
		assertEquals("Record", text(screen, R.id.centerTextView));

		centre.performClick();
		assertEquals("Stop", text(screen, R.id.centerTextView));
		// While recording, the outer circle runs a 300 ms animation.
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		assertEquals(300, screen.outerCircle.getAnimation().getDuration());
		centre.performClick();
		assertEquals("Play", text(screen, R.id.centerTextView));

		// the recording the microphone would have written
		File recording = new File(android.os.Environment.getExternalStorageDirectory(), "audiorecordtest.3gp");
		recording.getParentFile().mkdirs();
		assertTrue(recording.createNewFile());
		// Registers a 3000 ms duration for that path with Robolectric's media player shadow, so
		// playback has a length. The ring's maximum then reads 3.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		centre.performClick();
		assertEquals("Stop", text(screen, R.id.centerTextView));
		assertEquals(3, screen.circleView.getMaximumValue());
		// After 1.55 s of playback the ring reads about 1.5. Two more seconds run past the 3 s
		// end, which returns the label to "Record" and state to -1.
		ShadowLooper.idleMainLooper(1550, TimeUnit.MILLISECONDS);
		assertEquals(1.5f, screen.circleView.getValue(), 0.11f);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("Record", text(screen, R.id.centerTextView));
		assertEquals(-1, screen.state);

		// Pausing the screen must delete the recording file.
		controller.pause();
		assertFalse(recording.exists());
	}

	@Test
	@Config(shadows = EmptyRecordingShadow.class)
	public void mysticalMonitorStopRightAfterRecordKeepsRunning() {
		MysticalMonitorActivity screen = start(MysticalMonitorActivity.class, ToolItem.ITEM_MYSTICAL_MONITOR).get();
		View centre = screen.findViewById(R.id.rel_layout_inner_circle);
		// Record followed at once by Stop makes the shadow's stop throw. The screen must still
		// reach "Play" with state -3.
		centre.performClick();
		centre.performClick();
		assertEquals("Play", text(screen, R.id.centerTextView));
		assertEquals(-3, screen.state);
	}

	@Test
	public void toolSideMenuRatesTogglesToolkitAndShares() throws Exception {
		// Logged in, so the rating goes to the Social Cloud as well.
		Context context = RuntimeEnvironment.getApplication();
		// A running server and a registered user make the rating go to the Social Cloud as well as
		// the local database.
		TestSupport.startServer(context);
		TestSupport.register(context, "alice1", "secret1");

		MuscleRelaxationActivity screen = start(MuscleRelaxationActivity.class, ToolItem.ITEM_MUSCLE_RELAXATION_1).get();
		int id = ToolItem.ITEM_MUSCLE_RELAXATION_1.getId();
		MenuDataDao dao = new MenuDataDao(screen);
		dao.open();
		// the visit is recorded on resume, with its time
		TestSupport.idleUntil(() -> dao.findByTechnique(id) != null);
		assertEquals(System.currentTimeMillis(), dao.findByTechnique(id).getLastAccessed(), 60000);
		assertEquals("Add to toolkit", text(screen, R.id.buttonToolkit));

		// The rate button opens a dialog fragment tagged "RatingDialog". Setting 4 stars and
		// pressing rate must show the Social Cloud toast and store 4 locally.
		screen.findViewById(R.id.buttonRate).performClick();
		ShadowLooper.idleMainLooper();
		View rating = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("RatingDialog")).getView();
		((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
		rating.findViewById(R.id.rateButton).performClick();
		TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Rating added to Social cloud", text(ShadowToast.getLatestToast().getView(), R.id.text));
		assertEquals(4, dao.getRate(id));
		// Asks the server for tool posts as the logged-in user. The newest entry must carry this
		// technique id and the rating 4.
		JSONObject ask = new JSONObject().put("userguid", AppPreferences.getInstance(context).getUser().getLabel())
				.put("tools", 1);
		JSONObject entry = new JSONObject(SAMWebServiceHelper.sendRequest(context, "post/get", ask)
				.getString("com.seltavia.myoxygen.extras.payload")).getJSONArray("posts").getJSONObject(0);
		assertEquals(id, entry.getInt("TechniqueID"));
		assertEquals(4.0, entry.getDouble("rating"), 0.001);

		// The toolkit button flips the stored flag and the label. A fresh instance of the same
		// tool reads the flag back from the database.
		screen.findViewById(R.id.buttonToolkit).performClick();
		TestSupport.idleUntil(() -> "Remove from toolkit".equals(text(screen, R.id.buttonToolkit)));
		assertTrue(dao.findByTechnique(id).isToolkit());
		// another visit reads the stored flag
		assertEquals("Remove from toolkit", text(start(MuscleRelaxationActivity.class,
				ToolItem.ITEM_MUSCLE_RELAXATION_1).get(), R.id.buttonToolkit));
		// the floating button toggles it back
		infoButton(screen).performClick();
		TestSupport.idleUntil(() -> "Add to toolkit".equals(text(screen, R.id.buttonToolkit)));
		assertFalse(dao.findByTechnique(id).isToolkit());

		// Sharing starts AddSocialPostActivity with this tool's id in the technique extra.
		screen.findViewById(R.id.buttonSocialCloud).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(AddSocialPostActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getIntExtra("com.seltavia.myoxygen.ui.activities.socialcloud.parent.techniqueid", -1));
	}

	/**
	 * Reads the x scale from the image matrix, which for a uniform zoom is the zoom factor.
	 */
	private static float scale(ImageView image) {
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Two fingers spreading (or closing) from one distance to another around the view's middle. */
	private static void pinch(View view, float fromSpread, float toSpread) {
		// Every event shares the same down time, so together they form one gesture. The first
		// finger goes down at cx - fromSpread / 2.
		float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, cx - fromSpread / 2, cy, 0));
		// ACTION_POINTER_DOWN is combined with pointer index 1 shifted into the action bits, which
		// marks the second finger arriving.
		view.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, fromSpread));
		for (int i = 1; i <= 10; i++) {
			// The spread moves linearly in 10 steps: for 100 to 1000, step 5 gives 100 + 900 * 5 /
			// 10 = 550.
			float spread = fromSpread + (toSpread - fromSpread) * i / 10;
			view.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_MOVE, cx, cy, spread));
		}
		// The second finger lifts first, then the first finger ends the gesture with ACTION_UP at
		// its last position.
		view.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, toSpread));
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, cx - toSpread / 2, cy, 0));
	}

	/**
	 * Builds an event with pointers 0 and 1 placed at cx minus and plus spread / 2, on the same
	 * horizontal line.
	 */
	private static MotionEvent twoFingers(long down, int action, float cx, float cy, float spread) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = cx + (i == 0 ? -spread : spread) / 2;
			coords[i].y = cy;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Drags the ring to the angle of the given value (the ring is drawn once so it knows its size). */
	private static void drag(CircleView ring, int value) {
		// The ring is drawn once onto a bitmap of its own size before its touch handling is used.
		ring.draw(new Canvas(Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888)));
		// Subtracting 90 degrees puts 0 at the top and runs clockwise in screen coordinates. Using
		// 359.99 instead of 360 makes the maximum land just before the top instead of on it.
		double angle = Math.toRadians(value * 359.99 / ring.getMaximumValue() - 90);
		// The touch point lies on the circle's edge, with the centre taken as (radius, radius)
		// from the smaller side.
		float radius = Math.min(ring.getWidth(), ring.getHeight()) / 2f;
		touch(ring, MotionEvent.ACTION_MOVE, (float) (radius + radius * Math.cos(angle)),
				(float) (radius + radius * Math.sin(angle)));
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event whose down time and event time are both now.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static int shownResource(ImageView image) {
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Returns the first direct ButtonPlus child of the root layout and fails the test if there is
	 * none.
	 */
	private static View infoButton(Activity screen) {
		ViewGroup root = (ViewGroup) screen.findViewById(R.id.mainRelativeLayout);
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof ButtonPlus) {
				return root.getChildAt(i);
			}
		}
		throw new AssertionError("no info button");
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
