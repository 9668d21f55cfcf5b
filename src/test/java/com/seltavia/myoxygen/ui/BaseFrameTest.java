/*
 * Drives real screens under Robolectric and checks three behaviours. The action-bar button slides
 * the side menu open, and the menu's website button starts the in-app browser on that link's
 * address. A tool screen's information panel opens with an upward drag and closes on Back without
 * finishing the screen. The spring animator does not report rest while it is displaced from its
 * target. Each test starts from TestSupport.reset, and AsyncTask work runs inline, so its results
 * are ready as soon as the main looper is idled.
 */
package com.seltavia.myoxygen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.TestSupport;
import com.seltavia.myoxygen.constants.ToolItem;
import com.seltavia.myoxygen.constants.WebsiteLink;
import com.seltavia.myoxygen.itemmap.ItemCatalog;
import com.seltavia.myoxygen.ui.activities.SAMainActivity;
import com.seltavia.myoxygen.ui.activities.WebBrowserActivity;
import com.seltavia.myoxygen.ui.activities.selfhelp.SymptomsOfAnxietyActivity;
import com.seltavia.myoxygen.ui.customviews.ExpanderView;
import com.seltavia.myoxygen.util.SpringAnimator;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The side menu and its website link, the info cloud on a tool screen and the spring animator.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFrameTest {

	private Context context;

	@Before
	public void setUp() {
		TestSupport.reset();
		context = RuntimeEnvironment.getApplication();
		// Runnable::run executes each task on the calling thread, so unlike the other suites no
		// paused executor has to be drained.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Advances the paused main looper's clock by the given time and runs everything that falls due
	 * within it, which is how posted animation steps and delayed messages progress.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Draws the window frame by frame, as the screen would, so the drawer's slide runs. */
	private static void renderFrames(Activity activity, int millis) {
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the laid-out size of the decor view; Bitmap.createBitmap rejects a zero
		// width or height, so this needs the window measured by setup() first.
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// One draw per 16 ms step, roughly a 60 Hz frame; 1000 ms gives 63 frames (t = 0, 16, …,
		// 992).
		for (int t = 0; t < millis; t += 16) {
			idle(16);
			decor.draw(canvas);
		}
	}

	@Test
	public void actionBarButtonOpensSideMenuAndHomeLinkOpensBrowser() {
		SAMainActivity home = Robolectric.buildActivity(SAMainActivity.class).setup().get();
		idle(100);
		// The drawer is taken as the direct parent of the menu frame, so the cast fails if the
		// layout nests the frame any deeper.
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.menu_frame).getParent();
		assertFalse(drawer.isDrawerOpen(GravityCompat.END));

		// The menu item in the action bar.
		home.getWindow().getDecorView().findViewById(R.id.sidemenu).performClick();
		// The click only starts the slide; the drawer reports open once enough frames have been
		// drawn to finish it.
		renderFrames(home, 1000);
		assertTrue(drawer.isDrawerOpen(GravityCompat.END));

		home.sideMenuFragment.getView().findViewById(R.id.buttonUWE).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(WebBrowserActivity.class.getName(), next.getComponent().getClassName());
		// The browser is built from the captured intent, so it receives exactly the extras the
		// side menu put in.
		WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, next).setup().get();
		WebView webView = (WebView) browser.findViewById(R.id.webView);
		assertEquals(WebsiteLink.WEBSITE_LINK_UWE.getUrl(), shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void infoCloudOpensByDragAndBackClosesIt() {
		// A tool screen, started as the self-help list starts it.
		Intent intent = new Intent(context, SymptomsOfAnxietyActivity.class)
				.putExtra("int_extra_selfhelp_menu_item", ToolItem.ITEM_SYMPTOMS_OF_ANXIETY);
		ActivityController<SymptomsOfAnxietyActivity> controller =
				Robolectric.buildActivity(SymptomsOfAnxietyActivity.class, intent).setup();
		// Focus is given explicitly, and the 3 s idle lets the handle's slide-in finish before any
		// position is checked.
		controller.windowFocusChanged(true);
		idle(3000);
		SymptomsOfAnxietyActivity screen = controller.get();
		ExpanderView expander = screen.expanderView;
		View panel = expander.getChildAt(0);
		// The handle has slid in: the panel waits just below the bottom edge.
		assertFalse(expander.isOpen());
		// A tolerance of 1 px allows for rounding of the animated position; closed means the
		// panel's top sits on the expander's bottom edge.
		assertEquals(expander.getHeight(), panel.getTop(), 1);

		// The touch starts 5 px above the bottom edge, on the handle, then moves 100 px and 200 px
		// up over 40 ms, which is a quick upward fling.
		int bottom = expander.getHeight() - 5;
		long t = SystemClock.uptimeMillis();
		expander.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, bottom, 0));
		expander.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, bottom - 100, 0));
		expander.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, bottom - 200, 0));
		idle(3000);
		assertTrue(expander.isOpen());
		// When open, the panel's bottom meets the expander's bottom, so its top is the expander
		// height minus the panel height.
		assertEquals(expander.getHeight() - panel.getHeight(), panel.getTop(), 1);
		assertEquals(ItemCatalog.buildItem(ToolItem.ITEM_SYMPTOMS_OF_ANXIETY).getAdvice(),
				((TextView) panel.findViewById(R.id.informationText)).getText().toString());

		// Back is consumed by closing the panel, so the screen stays and isFinishing stays false.
		screen.onBackPressed();
		idle(3000);
		assertFalse(expander.isOpen());
		assertEquals(expander.getHeight(), panel.getTop(), 1);
		assertFalse(screen.isFinishing());
	}

	@Test
	public void springPastItsTargetIsNotAtRest() {
		SpringAnimator spring = new SpringAnimator(70, 0.3f);
		// With the target at 500, the position at 600 and no velocity, the spring still has 100 px
		// to travel and must not count as resting.
		spring.setTarget(500, 0);
		spring.setPosition(600, 0);
		spring.setVelocity(0, 0);
		assertFalse(spring.isAtRest());
	}
}
