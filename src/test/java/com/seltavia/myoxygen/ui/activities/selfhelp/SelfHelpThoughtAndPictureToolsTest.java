/*
 * Exercises the thought and picture tools under Robolectric, building each screen from an intent
 * that names its ToolItem and then driving it with typed text, clicks, touches, key events and the
 * main looper's clock. AsyncTask work runs inline on the calling thread, so only time-based work
 * such as animations and delayed posts needs idle(). Several tests use native graphics to read
 * real pixel colours, both from RoundedImageView rendering and from the ImageEditorView overlay,
 * whose transparency after a stroke exposes the picture underneath. Shared helpers fill the four
 * text fields, read the latest toast and count thoughts by type.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.TestSupport;
import com.seltavia.myoxygen.constants.ToolItem;
import com.seltavia.myoxygen.content.Thought;
import com.seltavia.myoxygen.content.ThoughtType;
import com.seltavia.myoxygen.ui.customviews.ImageEditorView;
import com.seltavia.myoxygen.ui.customviews.PositivityCloudView;
import com.seltavia.myoxygen.ui.customviews.RoundCornerDrawable;
import com.seltavia.myoxygen.ui.customviews.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The self-help thought and picture tools: positivity practice, picture peace and its editor,
 * it's only a thought, stop that thought.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfHelpThoughtAndPictureToolsTest {

	/**
	 * The editor reads the picture index under this key; the picture-peace thumbnails write
	 * indices 0 to 11.
	 */
	private static final String PICTURE = "int_extra_selfhelp_picture_peace_image_number";

	private Context context;

	@Before
	public void setUp() {
		TestSupport.reset();
		context = RuntimeEnvironment.getApplication();
		// Runs AsyncTasks at once on the caller's thread, so no test has to flush a background
		// queue.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Moves the main looper's clock forward by millis and runs every task that falls due in that
	 * time, animation frames included.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Passes the item under the menu-item extra, then idles 100 ms after setup so that posts made
	 * during creation have run before the test begins.
	 */
	private <T extends Activity> ActivityController<T> build(Class<T> type, ToolItem item) {
		Intent intent = new Intent(context, type).putExtra("int_extra_selfhelp_menu_item", item);
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle(100);
		return controller;
	}

	/**
	 * Needs at least four texts; an empty string leaves its field blank. The positivity screen and
	 * the worry screen use different field ids, chosen by the activity's class, and the Add button
	 * is clicked only after all four fields are set.
	 */
	private static void type(Activity activity, String... texts) {
		int[] ids = { R.id.addThoughtOneEditText, R.id.addThoughtTwoEditText, R.id.addThoughtThreeEditText,
				R.id.addThoughtFourEditText };
		if (activity instanceof ItsOnlyAThoughtActivity)
			ids = new int[] { R.id.addWorryOneEditText, R.id.addWorryTwoEditText, R.id.addWorryThreeEditText,
					R.id.addWorryFourEditText };
		for (int i = 0; i < ids.length; i++)
			((EditText) activity.findViewById(ids[i])).setText(texts[i]);
		activity.findViewById(R.id.buttonAddThoughts).performClick();
	}

	/**
	 * Reads the text view inside the latest toast's own layout, so it fails if no toast has been
	 * shown.
	 */
	private static String lastToast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
	}

	/**
	 * Both times are 0, so every event looks like part of one gesture whatever order they come in.
	 */
	private static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private static int count(Thought[] thoughts, ThoughtType type) {
		int n = 0;
		for (Thought thought : thoughts)
			n += thought.getType() == type ? 1 : 0;
		return n;
	}

	/**
	 * Negatives are entered first and positives second; the cloud array mixes them with 3 to 7
	 * blanks, and tapping each positive cloud as it enters scores 1, then 2, then 4.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void positivityPracticeScoresPositiveTapsDoublingAndRestarts() {
		PositivityPracticeActivity activity = build(PositivityPracticeActivity.class,
				ToolItem.ITEM_POSITIVITY_PRACTICE).get();
		type(activity, "I will fail", "Nobody likes me", "", "");
		EditText first = (EditText) activity.findViewById(R.id.addThoughtOneEditText);
		assertEquals(activity.getString(R.string.add_positive_thought), first.getHint().toString());
		// The blank field is skipped, so three positives are added; after this second batch the
		// input scroll view is hidden and the clouds start.
		type(activity, "I can cope", "", "I am kind", "I did well");

		assertEquals(View.GONE, activity.findViewById(R.id.mainScrollView).getVisibility());
		PositivityCloudView view = activity.cloudView;
		Thought[] clouds = view.getPositivityArray();
		int blanks = count(clouds, ThoughtType.THOUGHT_BLANK);
		assertEquals(2, count(clouds, ThoughtType.THOUGHT_NEGATIVE));
		assertEquals(3, count(clouds, ThoughtType.THOUGHT_POSITIVE));
		assertTrue(blanks >= 3 && blanks <= 7);
		// Two negatives plus three positives make 5, so the array holds 5 plus the blanks.
		assertEquals(5 + blanks, clouds.length);

		// Frame by frame, each cloud comes in at the arc's lower-right end: tap the positive ones there
		float startX = (view.getWidth() / 3 + view.getWidth() * 2) / 2f, startY = view.getHeight();
		ViewGroup root = activity.cloudContainer;
		// A test's window is never drawn: draw the view each frame, as the screen would (a draw moves each cloud on)
		Canvas canvas = new Canvas();
		int taps = 0;
		// The 20000-frame cap ends the loop if the restart area never appears.
		for (int frame = 0; frame < 20000 && activity.restartLayout.getVisibility() != View.VISIBLE; frame++) {
			idle(16);
			view.draw(canvas);
			for (Thought cloud : clouds)
				if (cloud.getCount() == 1 && cloud.getType() == ThoughtType.THOUGHT_POSITIVE) {
					touch(view, MotionEvent.ACTION_DOWN, startX, startY);
					touch(view, MotionEvent.ACTION_UP, startX, startY);
					taps++;
					// a star rises from the cloud
					assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof ImageView);
				}
		}
		assertEquals(3, taps);
		// Each tap is worth double the one before, so three taps give 1 + 2 + 4 = 7.
		assertEquals(1 + 2 + 4, view.getScore());

		// All clouds gone: the restart area replays them from a score of 0
		assertEquals(View.GONE, view.getVisibility());
		// Restarting replays an array of the same length with the score back at 0.
		activity.restartLayout.performClick();
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals(View.GONE, activity.restartLayout.getVisibility());
		assertEquals(0, view.getScore());
		assertEquals(clouds.length, view.getPositivityArray().length);
	}

	/**
	 * An all-empty batch shows a toast. A new batch holding a text that matches an earlier
	 * negative, once trimmed and ignoring case, is refused whole with the raw text quoted in the
	 * toast, so the clouds never start.
	 */
	@Test
	public void positivityPracticeRefusesAnEmptyBatchAndARepeatedNegative() {
		PositivityPracticeActivity activity = build(PositivityPracticeActivity.class,
				ToolItem.ITEM_POSITIVITY_PRACTICE).get();
		type(activity, "Sad", "", "", "");
		type(activity, "", "", "", "");
		assertEquals(activity.getString(R.string.toast_enter_atleast_one_thoughts), lastToast());
		type(activity, "Hopeful", " sAD ", "", "");
		// The toast quotes the raw text " sAD " with its spaces, which puts two spaces before
		// "already".
		assertEquals(" sAD  already added as negative thought.", lastToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mainScrollView).getVisibility());
		// The array is still null because no batch reached the cloud view.
		assertNull(activity.cloudView.getPositivityArray());
	}

	/**
	 * Each of the twelve thumbnails has a drawable and opens the editor with its own index, 0 to
	 * 11; the main layout's last child shows the tutorial, and a tap on the tutorial hides it.
	 */
	@Test
	public void picturePeaceShowsTwelveThumbnailsOpeningTheEditorAndToggleTheTutorial() {
		PicturePeaceActivity activity = build(PicturePeaceActivity.class, ToolItem.ITEM_PICTURE_PEACE).get();
		int[] ids = { R.id.imageZero, R.id.imageOne, R.id.imageTwo, R.id.imageThree, R.id.imageFour,
				R.id.imageFive, R.id.imageSix, R.id.imageSeven, R.id.imageEight, R.id.imageNine, R.id.imageTen,
				R.id.imageEleven };
		for (int i = 0; i < ids.length; i++) {
			ImageView thumbnail = (ImageView) activity.findViewById(ids[i]);
			assertNotNull(thumbnail.getDrawable());
			thumbnail.performClick();
			Intent editor = shadowOf(activity).getNextStartedActivity();
			assertEquals(ImageEditorActivity.class.getName(), editor.getComponent().getClassName());
			assertEquals(i, editor.getIntExtra(PICTURE, -1));
		}
		ViewGroup root = (ViewGroup) activity.findViewById(R.id.mainRelativeLayout);
		root.getChildAt(root.getChildCount() - 1).performClick();
		assertEquals(View.VISIBLE, activity.tutorialLayout.getVisibility());
		activity.tutorialLayout.performClick();
		assertEquals(View.GONE, activity.tutorialLayout.getVisibility());
	}

	/**
	 * Puts the test's own bitmap into a thumbnail and makes a trip to the editor and back; the
	 * screen must not recycle a bitmap it is still showing.
	 */
	@Test
	public void thumbnailsAreNotRecycledByATripToTheEditor() {
		ActivityController<PicturePeaceActivity> controller = build(PicturePeaceActivity.class,
				ToolItem.ITEM_PICTURE_PEACE);
		ImageView thumbnail = (ImageView) controller.get().findViewById(R.id.imageOne);
		Bitmap shown = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		thumbnail.setImageBitmap(shown);
		thumbnail.performClick();
		// The whole pause-to-resume cycle runs on the same activity instance.
		controller.pause().stop().restart().start().resume();
		assertFalse(shown.isRecycled());
	}

	/**
	 * Builds the view from XML attributes, namely a red source, a green background, fitXY, 20px
	 * corners and a 4px blue border with a rounded background, then draws its drawable at 100 by
	 * 100.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void roundedImageFromXmlKeepsItsScaleTypeAndRoundsImageAndBackground() {
		RoundedImageView view = new RoundedImageView(context, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.src, "#FFFF0000").addAttribute(android.R.attr.background, "#FF00FF00")
				.addAttribute(android.R.attr.scaleType, "fitXY").addAttribute(R.attr.riv0CornerRadius, "20px")
				.addAttribute(R.attr.riv1BorderWidth, "4px").addAttribute(R.attr.riv2BorderColor, "#FF0000FF")
				.addAttribute(R.attr.riv3RoundBackground, "true").build());
		assertEquals(ImageView.ScaleType.FIT_XY, view.getScaleType());
		assertTrue(view.getBackground() instanceof RoundCornerDrawable);
		Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		view.getDrawable().setBounds(0, 0, 100, 100);
		view.getDrawable().draw(new Canvas(shown));
		// a round corner, the border, the picture
		assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
		assertEquals(0xFF0000FF, shown.getPixel(50, 1));
		assertEquals(0xFFFF0000, shown.getPixel(50, 50));
	}

	/** Strokes on the editor: the overlay turns transparent along them, showing the picture. */
	private static void assertStrokeReveals(ImageEditorView editor) {
		// x is a quarter of the width at mid-height, so the stroke from x to x+20 covers x+10,
		// while the point at three quarters of the width stays untouched as a control.
		Bitmap overlay = editor.getOverlayEffect();
		int y = overlay.getHeight() / 2, x = overlay.getWidth() / 4;
		assertNotEquals(0, Color.alpha(overlay.getPixel(x + 10, y)));
		touch(editor, MotionEvent.ACTION_DOWN, x, y);
		touch(editor, MotionEvent.ACTION_MOVE, x + 20, y);
		touch(editor, MotionEvent.ACTION_UP, x + 20, y);
		// Draws once into a throwaway bitmap so that the recorded stroke is applied to the overlay
		// before its pixels are read.
		editor.draw(new Canvas(Bitmap.createBitmap(editor.getWidth(), editor.getHeight(), Bitmap.Config.ARGB_8888)));
		assertEquals(0, Color.alpha(overlay.getPixel(x + 10, y)));
		assertNotEquals(0, Color.alpha(overlay.getPixel(x * 3, y)));
	}

	/**
	 * Opens picture 3 and runs a pause-to-resume cycle before checking, so the title, the
	 * background's pixel colour and the erasing stroke must all hold after a return.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void editorShowsThePictureUnderAnOverlayThatStrokesEraseAlsoAfterAReturn() {
		Intent intent = new Intent(context, ImageEditorActivity.class).putExtra(PICTURE, 3);
		ImageEditorActivity activity = Robolectric.buildActivity(ImageEditorActivity.class, intent).setup()
				.pause().stop().restart().start().resume().get();
		assertEquals("Frosted leaf", ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString());
		ImageEditorView editor = activity.editorView;
		assertEquals(0xFFFDD835, editor.getBackgroundImage().getPixel(5, 5));
		assertStrokeReveals(editor);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void editorOpensTheUsersOwnPhotoPickedFromTheGallery() throws Exception {
		// Writes a 60 by 40 PNG filled with one colour to a temporary file, whose path the fake
		// gallery will return.
		File photo = File.createTempFile("photo", ".png");
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF2E7D32);
		FileOutputStream out = new FileOutputStream(photo);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		Intent intent = new Intent(context, ImageEditorActivity.class).putExtra(PICTURE, 0);
		ImageEditorActivity activity = Robolectric.buildActivity(ImageEditorActivity.class, intent).setup().get();
		// With picture 0, the editor starts an ACTION_PICK request for a result during creation.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// a provider that answers nothing for the picked item: the editor stays empty
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery.test/photos/8")));
		// No cursor is registered for photos/8, so the query finds no path and the background
		// stays null.
		assertNull(activity.editorView.getBackgroundImage());
		Uri chosen = Uri.parse("content://gallery.test/photos/7");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] { { photo.getPath() } });
		// The cursor maps the chosen URI to the file path through the DATA column.
		shadowOf(activity.getContentResolver()).setCursor(chosen, cursor);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
		// the loaders left no stream open on the photo
		for (File fd : new File("/proc/self/fd").listFiles())
			assertNotEquals(photo.getCanonicalPath(), fd.getCanonicalPath());

		// The pixel matches the colour written into the PNG, so the background was loaded from the
		// picked file.
		assertEquals(0xFF2E7D32, activity.editorView.getBackgroundImage().getPixel(5, 5));
		assertStrokeReveals(activity.editorView);
	}

	/**
	 * A blank-only entry is refused with a toast and the form stays up; four thoughts become four
	 * clouds in field order, each already animating.
	 */
	@Test
	public void itsOnlyAThoughtAsksForAThoughtThenDriftsEachAway() {
		ItsOnlyAThoughtActivity activity = build(ItsOnlyAThoughtActivity.class, ToolItem.ITEM_ITS_ONLY_THOUGHT).get();
		// A single space counts as empty, so the screen treats this batch as having no thought.
		type(activity, " ", "", "", "");
		assertEquals(activity.getString(R.string.toast_enter_one_thought), lastToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mainScrollView).getVisibility());

		type(activity, "one", "two", "three", "four");
		assertEquals(View.GONE, activity.findViewById(R.id.mainScrollView).getVisibility());
		ViewGroup clouds = (ViewGroup) activity.findViewById(R.id.lin_layout_floating_cloud);
		assertEquals(4, clouds.getChildCount());
		for (int i = 0; i < 4; i++) {
			View cloud = clouds.getChildAt(i);
			assertEquals(Arrays.asList("one", "two", "three", "four").get(i),
					((TextView) cloud.findViewById(R.id.cloutTextView)).getText().toString());
			assertNotNull(cloud.getAnimation());
		}
	}

	/**
	 * With this package instrumented, the screen's clock does not advance, so all four clouds are
	 * made at the same instant; at least one of them must still get a different drift duration.
	 */
	@Test
	@Config(instrumentedPackages = "com.seltavia.myoxygen.ui.activities.selfhelp")
	public void cloudsMadeInOneMillisecondMoveApart() {
		// The screen's clock stands still here, as it does for the clouds of one Add on a device
		ItsOnlyAThoughtActivity activity = build(ItsOnlyAThoughtActivity.class, ToolItem.ITEM_ITS_ONLY_THOUGHT).get();
		type(activity, "one", "two", "three", "four");
		ViewGroup clouds = (ViewGroup) activity.findViewById(R.id.lin_layout_floating_cloud);
		long duration = clouds.getChildAt(0).getAnimation().getDuration();
		boolean apart = false;
		for (int i = 1; i < 4; i++)
			apart |= clouds.getChildAt(i).getAnimation().getDuration() != duration;
		assertTrue(apart);
	}

	/**
	 * Only the fourth field is filled, so that thought becomes the only cloud, child 0, and its
	 * drift at time 0 must not start above the layout's top.
	 */
	@Test
	public void aLoneFourthThoughtDriftsInsideTheLayout() {
		ItsOnlyAThoughtActivity activity = build(ItsOnlyAThoughtActivity.class, ToolItem.ITEM_ITS_ONLY_THOUGHT).get();
		type(activity, "", "", "", "four");
		View cloud = ((ViewGroup) activity.findViewById(R.id.lin_layout_floating_cloud)).getChildAt(0);
		Animation drift = cloud.getAnimation();
		// Initialises the animation with the cloud's size and a 1000 by 1000 parent, and starts it
		// at time 0 so that the transformation read next is the starting position.
		drift.initialize(cloud.getWidth(), cloud.getHeight(), 1000, 1000);
		drift.setStartTime(0);
		Transformation at = new Transformation();
		drift.getTransformation(0, at);
		float[] values = new float[9];
		at.getMatrix().getValues(values);
		// The cloud's top plus the animation's starting y translation must be 0 or more, meaning
		// at or below the layout's top edge.
		assertTrue(cloud.getTop() + values[Matrix.MTRANS_Y] >= 0);
	}

	/**
	 * Sends a down and then an up for the key, through either normal dispatch or the pre-IME path,
	 * where a soft-keyboard back key is seen first.
	 */
	private static void keys(View view, int keyCode, boolean preIme) {
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent event = new KeyEvent(action, keyCode);
			if (preIme)
				view.dispatchKeyEventPreIme(event);
			else
				view.dispatchKeyEvent(event);
		}
	}

	/**
	 * A blank entry shows one toast and adds nothing. Enter, the Done action and a pre-IME Back
	 * each add one letter view per character of worry, 5 each time, ending at 15 views with y
	 * last.
	 */
	@Test
	public void stopThatThoughtSubmitsOnceByEnterDoneOrImeBack() {
		StopThatThoughtActivity activity = build(StopThatThoughtActivity.class, ToolItem.ITEM_STOP_THAT_THOUGHT).get();
		EditText input = activity.worryInput;
		input.setText("  ");
		keys(input, KeyEvent.KEYCODE_ENTER, false);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(0, activity.textLayout.getChildCount());

		input.setText("worry");
		keys(input, KeyEvent.KEYCODE_ENTER, false);
		assertEquals(View.GONE, activity.editLayout.getVisibility());
		assertEquals(5, activity.textLayout.getChildCount());
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(10, activity.textLayout.getChildCount());
		// The back key goes through dispatchKeyEventPreIme, so the screen handles it before an
		// input method could take it.
		keys(input, KeyEvent.KEYCODE_BACK, true);
		assertEquals(15, activity.textLayout.getChildCount());
		assertEquals("y", ((TextView) activity.textLayout.getChildAt(14)).getText().toString());
	}

	/**
	 * Typing stop gives four letter views. A tap on them starts one sound, removes the tap
	 * listener so it fires only once, and gives every letter a flight animation.
	 */
	@Test
	public void stopThatThoughtExplodesTheLettersWithTheSoundAndGivesTheInputBack() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// The default MediaInfo lets any data source be prepared, and the create listener collects
		// each player's shadow for inspection.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		StopThatThoughtActivity activity = build(StopThatThoughtActivity.class, ToolItem.ITEM_STOP_THAT_THOUGHT).get();
		activity.worryInput.setText("stop");
		activity.worryInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(4, activity.textLayout.getChildCount());

		activity.textLayout.performClick();
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		assertFalse(activity.textLayout.hasOnClickListeners());
		Transformation at = new Transformation();
		for (int i = 0; i < 4; i++) {
			Animation flight = activity.textLayout.getChildAt(i).getAnimation();
			assertNotNull(flight);
			// Running the last letter's flight from 0 to 5000 ms ends it; when it ends, all
			// letters are cleared, the input is shown again and it is emptied.
			if (i == 3) {
				flight.getTransformation(0, at);
				flight.getTransformation(5000, at);
			}
		}
		assertEquals(0, activity.textLayout.getChildCount());
		assertEquals(View.VISIBLE, activity.editLayout.getVisibility());
		assertEquals("", activity.worryInput.getText().toString());
	}
}
