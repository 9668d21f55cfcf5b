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
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.TestSupport;
import com.seltavia.myoxygen.constants.SideMenuItem;
import com.seltavia.myoxygen.constants.WebsiteLink;
import com.seltavia.myoxygen.dao.MenuDataDao;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.activities.WebBrowserActivity;
import com.seltavia.myoxygen.ui.customviews.ExpanderView;
import com.seltavia.myoxygen.ui.fragments.SideMenuListener;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Part D, the frame: side menu, home links, toolkit label, info cloud, the spring and the styleables.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFrameTest {

	private static final int TECHNIQUE = 85;

	/** A screen on the app's frame, set up the way the tool screens set theirs up. */
	public static class FrameHost extends SAMMenuActivity implements SideMenuListener {
		public FrameHost() {
			super(R.string.title_sam, R.string.title_anxiety_links, true);
		}

		private boolean isTool() {
			return getIntent().hasExtra("tool");
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentViewWithExpander(R.layout.activity_web_browser, true);
			showSideMenuFragment(isTool() ? SideMenuItem.SIDE_MENU_TOOL : SideMenuItem.SIDE_MENU_HOME);
		}

		@Override
		protected void onResume() {
			super.onResume();
			if (isTool()) {
				removeFromToolkit(TECHNIQUE);
				updateToolkitButton(TECHNIQUE);
			}
		}

		@Override
		public void onSideMenuSelected(View view) {
			if (view.getId() == R.id.buttonToolkit)
				addToToolkit(TECHNIQUE);
		}
	}

	private Context context;

	@Before
	public void setUp() {
		TestSupport.reset();
		context = RuntimeEnvironment.getApplication();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Draws the window frame by frame, as the screen would, so the drawer's slide runs. */
	private static void renderFrames(Activity activity, int millis) {
		View decor = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		for (int t = 0; t < millis; t += 16) {
			idle(16);
			decor.draw(canvas);
		}
	}

	private FrameHost start(boolean tool) {
		Intent intent = new Intent(context, FrameHost.class);
		if (tool)
			intent.putExtra("tool", true);
		FrameHost host = Robolectric.buildActivity(FrameHost.class, intent).setup().get();
		idle(100);
		return host;
	}

	private View menuView(FrameHost host, int id) {
		return host.sideMenuFragment.getView().findViewById(id);
	}

	private static String lastToast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
	}

	@Test
	public void actionBarButtonOpensSideMenuAndHomeLinkOpensBrowser() {
		FrameHost host = start(false);
		DrawerLayout drawer = (DrawerLayout) host.findViewById(R.id.menu_frame).getParent();
		assertFalse(drawer.isDrawerOpen(GravityCompat.END));

		// The menu item in the action bar.
		host.getWindow().getDecorView().findViewById(R.id.sidemenu).performClick();
		renderFrames(host, 1000);
		assertTrue(drawer.isDrawerOpen(GravityCompat.END));

		menuView(host, R.id.buttonUWE).performClick();
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(WebBrowserActivity.class.getName(), next.getComponent().getClassName());
		WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, next).setup().get();
		WebView webView = (WebView) browser.findViewById(R.id.webView);
		assertEquals(WebsiteLink.WEBSITE_LINK_UWE.getUrl(), shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void toolkitToggleChangesSideMenuLabel() {
		FrameHost host = start(true);
		Button toolkit = (Button) menuView(host, R.id.buttonToolkit);
		assertEquals(context.getString(R.string.btn_add_toolkit), toolkit.getText().toString());

		toolkit.performClick();
		idle(100);
		assertEquals(context.getString(R.string.btn_remove_toolkit), toolkit.getText().toString());
		assertEquals("Added to toolkit", lastToast());
		MenuDataDao dao = new MenuDataDao(context);
		dao.open();
		assertTrue(dao.findByTechnique(TECHNIQUE).isToolkit());

		// Another visit reads the stored flag at resume.
		FrameHost again = start(true);
		assertEquals(context.getString(R.string.btn_remove_toolkit),
				((Button) menuView(again, R.id.buttonToolkit)).getText().toString());

		toolkit.performClick();
		idle(100);
		assertEquals(context.getString(R.string.btn_add_toolkit), toolkit.getText().toString());
		assertEquals("Removed from toolkit", lastToast());
		assertFalse(dao.findByTechnique(TECHNIQUE).isToolkit());
	}

	@Test
	public void infoCloudOpensByDragAndBackClosesIt() {
		ActivityController<FrameHost> controller = Robolectric.buildActivity(FrameHost.class).setup();
		controller.windowFocusChanged(true);
		idle(3000);
		FrameHost host = controller.get();
		ExpanderView expander = host.expanderView;
		View panel = expander.getChildAt(0);
		// The handle has slid in: the panel waits just below the bottom edge.
		assertFalse(expander.isOpen());
		assertEquals(expander.getHeight(), panel.getTop(), 1);

		int bottom = expander.getHeight() - 5;
		long t = SystemClock.uptimeMillis();
		expander.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, bottom, 0));
		expander.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, bottom - 100, 0));
		expander.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, bottom - 200, 0));
		idle(3000);
		assertTrue(expander.isOpen());
		assertEquals(expander.getHeight() - panel.getHeight(), panel.getTop(), 1);
		assertEquals(context.getString(R.string.title_anxiety_links),
				((TextView) panel.findViewById(R.id.informationText)).getText().toString());

		host.onBackPressed();
		idle(3000);
		assertFalse(expander.isOpen());
		assertEquals(expander.getHeight(), panel.getTop(), 1);
		assertFalse(host.isFinishing());
	}

	@Test
	public void springPastItsTargetIsNotAtRest() {
		SpringAnimator spring = new SpringAnimator(70, 0.3f);
		spring.setTarget(500, 0);
		spring.setPosition(600, 0);
		spring.setVelocity(0, 0);
		assertFalse(spring.isAtRest());
	}

	@Test
	public void styleableIndexesAreTheOnesTheViewsRead() {
		assertEquals(0, R.styleable.TextViewPlus_customFont);
		assertEquals(0, R.styleable.CircularResultView_crv0CenterText);
		assertEquals(1, R.styleable.CircularResultView_crv1SubText);
		assertEquals(2, R.styleable.CircularResultView_crv2TextColor);
		assertEquals(3, R.styleable.CircularResultView_crv3RingColor);
		assertEquals(4, R.styleable.CircularResultView_crv4ProgressColor);
		assertEquals(0, R.styleable.CustomRatingBar_crb0OnColor);
		assertEquals(1, R.styleable.CustomRatingBar_crb1OffColor);
		assertEquals(2, R.styleable.CustomRatingBar_crb2ThumbColor);
		assertEquals(3, R.styleable.CustomRatingBar_crb3IndicatorColor);
		assertEquals(0, R.styleable.RoundedImageView_riv0CornerRadius);
		assertEquals(1, R.styleable.RoundedImageView_riv1BorderWidth);
		assertEquals(2, R.styleable.RoundedImageView_riv2BorderColor);
		assertEquals(3, R.styleable.RoundedImageView_riv3RoundBackground);
	}
}
