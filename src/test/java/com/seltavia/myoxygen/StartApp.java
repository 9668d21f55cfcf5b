package com.seltavia.myoxygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.seltavia.myoxygen.server.WebServiceStandIn;
import com.seltavia.myoxygen.ui.activities.SAMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;

/**
 * Starts the app as a launcher would, under Robolectric: the server stand-in, the manifest's launcher
 * activity, its splash timer, then the screen it opens, drawn to a PNG. Run it with start.sh; the
 * ordinary test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The port comes from the configured base URL; URI.getPort returns -1 when the URL names
		// none.
		int port = URI.create(context.getString(R.string.web_service_base_url)).getPort();
		WebServiceStandIn.start(port);
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(context.getPackageName());
			ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
			assertNotNull("no launcher activity in the manifest", launcher);
			// Setting the resolved class makes the intent explicit, so buildActivity gets the same
			// intent a launcher would deliver.
			launch.setClassName(context, launcher.activityInfo.name);
			Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name)
					.asSubclass(Activity.class), launch).setup().get();

			// The splash timer runs on a real thread: wait for it in real time.
			long deadline = System.currentTimeMillis() + 5000;
			// Each pass runs whatever the timer thread has posted to the main looper. The loop
			// ends once the splash finishes, or after 5 s; the assertions below then report a
			// splash that never moved on.
			while (!splash.isFinishing() && System.currentTimeMillis() < deadline) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(50);
			}
			// Robolectric records started activities instead of launching them, so the next screen
			// has to be built by hand from this intent.
			Intent next = shadowOf(splash).getNextStartedActivity();
			assertNotNull("the splash opened nothing", next);
			assertEquals(SAMainActivity.class.getName(), next.getComponent().getClassName());

			ActivityController<? extends Activity> controller = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
			// Giving the window focus and idling once lets focus-dependent and posted work settle
			// before the screen is drawn.
			controller.windowFocusChanged(true);
			ShadowLooper.idleMainLooper();
			Activity screen = controller.get();

			View decor = screen.getWindow().getDecorView();
			// The bitmap takes the decor view's laid-out size, which follows the configured
			// qualifiers. NATIVE graphics mode is what makes draw produce real pixels.
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			// The start.png system property overrides the output path. A relative path resolves
			// against the working directory, and mkdirs creates its folder.
			File png = new File(System.getProperty("start.png", "target/start-screen.png")).getAbsoluteFile();
			png.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Started " + screen.getClass().getName() + "; screen written to " + png);
		} finally {
			WebServiceStandIn.stop();
		}
	}
}
