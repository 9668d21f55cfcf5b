package com.seltavia.myoxygen.ui.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.content.PathPoint;
import com.seltavia.myoxygen.content.Thought;
import com.seltavia.myoxygen.content.ThoughtType;
import com.seltavia.myoxygen.util.AppUtils;
import com.seltavia.myoxygen.util.BitmapLoader;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Renders drifting clouds that can be tapped. Each cloud carries a thought;
 * tapping positive thoughts earns points.
 */
public class PositivityCloudView extends View {

	/** Score attributed to the current page. */
	int score;

	/** Animation drawing flag. */
	boolean running;

	/** Cloud graphics. */
	private Bitmap[] bitmaps;

	/** Paint for the text drawn onto the clouds. */
	private Paint textPaint;

	/**
	 * Plain paint used for the cloud bitmaps.
	 */
	private Paint bitmapPaint;

	/** Sampled points of the path the clouds move along. */
	ArrayList<PathPoint> positions;

	/** How many clouds are currently onscreen. */
	int count = 0;

	/** Height of a single cloud bitmap. */
	private int bitmapHeight = 0;

	/** Receives the thoughts of tapped clouds. */
	PositivityListener finishListener;

	/** Carries out animation frames. */
	Runnable animationRunnable;

	/** Positivity content. */
	Thought[] positivities;

	/** Last popped positivity. */
	private Thought lastPositivity;

	/** Points accumulator multiplier. */
	private int multiplier;

	/**
	 * @param context
	 *            Application context.
	 * @param attrs
	 *            XML attributes.
	 */

	public PositivityCloudView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		textPaint = new Paint();
		bitmapPaint = new Paint();
		animationRunnable = new PositivityAnimator(this);
		textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/ProximaReg.otf"));
	}

	/**
	 * Finds the cloud Bitmap being touched.
	 * 
	 * @param x
	 *            X-coordinate of user's touch.
	 * @param y
	 *            Y-coordinate of user's touch.
	 * @return The index within the items array of the cloud that the user
	 *         touched. If no cloud was touched, then a value less than 0.
	 */
	private int findTouchedIndex(final float x, final float y) {
		int index = -1;
		// Only the first count clouds are tested, and the lowest matching index wins where clouds
		// overlap.
		for (int i = 0; i < count; i++) {
			final int width = bitmaps[i].getWidth();
			final int height = bitmaps[i].getHeight();
			// A thought's count is its current index into positions.
			final PathPoint pt = positions.get(positivities[i]
					.getCount());
			// The bounds are centred on the waypoint, matching how drawPositivity places the
			// bitmap.
			final Rect bounds = new Rect((int) (pt.getX() - width / 2),
					(int) (pt.getY() - height / 2), (int) (pt.getX() + width / 2),
					(int) (pt.getY() + height / 2));
			if (bounds.contains((int) x, (int) y)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Samples a single path in order to provide a list of movement waypoints
	 * for this view's animated elements.
	 * 
	 * @param path
	 *            Path to sample.
	 * @param sampleCount
	 *            How many samples are desired.
	 * @return The sampled path.
	 */
	private ArrayList<PathPoint> samplePath(final Path path, final int sampleCount) {
		final PathMeasure pm = new PathMeasure(path, false);
		final float pathLen = pm.getLength();
		final ArrayList<PathPoint> points = new ArrayList<PathPoint>();
		float offset = 0;
		// For example, a 2000 px path with 1000 samples gives a 2 px step.
		final float step = pathLen / sampleCount;
		final float[] pos = new float[2];
		for (int i = 0; ((i < sampleCount) && (offset < pathLen)); i++, offset += step) {
			pm.getPosTan(offset, pos, null);
			points.add(new PathPoint(pos[0], pos[1]));
			// Sampling stops once a point is more than a bitmap height above the top, so positions
			// can hold fewer than sampleCount points.
			if (pos[1] < (0 - bitmapHeight)) {
				break;
			}
		}
		return points;
	}

	/**
	 * Acts on a cloud getting tapped: a positive thought adds to the score,
	 * with the points doubled for each positive thought tapped in a row; any
	 * other thought resets the multiplier. The listener is told either way.
	 * 
	 * @param x
	 *            X-coordinate of the touch event.
	 * @param y
	 *            Y-coordinate of the touch event.
	 * @param i
	 *            Which cloud was tapped.
	 */
	private void onPositivityTapped(final float x, final float y, final int i) {
		if (i >= 0) {
			Thought positivity = positivities[i];
			// Reports the point 50 waypoints further along than the cloud's current one.
			final PathPoint pos = positions.get(positivity.getCount()
					+ 50);
			if (positivity.getType() == ThoughtType.THOUGHT_POSITIVE) {
				if ((lastPositivity != null)
						&& (lastPositivity.getType() == ThoughtType.THOUGHT_POSITIVE)) {
					// Consecutive positive taps score 1, 2, 4 and so on: three in a row give 7
					// points.
					multiplier = multiplier * 2;
				}
				setScore(getScore() + multiplier);
				finishListener.onCloudTapped(positivity, pos, multiplier);
			} else {
				// A non-positive tap resets the multiplier and reports 0 points.
				multiplier = 1;
				finishListener.onCloudTapped(positivity, pos, 0);
			}
			lastPositivity = positivity;
		}
	}

	/**
	 * @param canvas
	 *            Canvas to use.
	 * @param bm
	 *            Bitmap to draw.
	 * @param positivityIndex
	 *            Which positivity text to be displayed.
	 */
	private void drawPositivity(final Canvas canvas, final Bitmap bm,
			final int positivityIndex) {
		Thought positivity = positivities[positivityIndex];
		int waypoint = positivity.getCount();
		// Each draw advances the cloud one waypoint. A cloud that reaches the last waypoint but
		// one is no longer drawn.
		if (waypoint < (positions.size() - 1)) {
			final PathPoint pos = positions.get(waypoint);
			positivity.setCount(++waypoint);
			canvas.drawBitmap(bm, pos.getX() - bm.getWidth() / 2,
					(pos.getY() - bm.getHeight() / 2), bitmapPaint);
		}
	}

	/** @return Whether there was enough memory to load the bitmaps. */
	private boolean loadBitmaps() {
		bitmaps = new Bitmap[positivities.length];
		textPaint.setColor(Color.BLUE);
		textPaint.setAntiAlias(true);
		// Clouds are 40% of the screen width: 1080 / 2.5 = 432 px.
		final int width = (int) ((AppUtils.getScreenSize(getContext())[0]) / 2.5);
		boolean loaded = true;
		// If free memory does not exceed the estimate for all clouds, nothing is loaded and every
		// entry of bitmaps stays null.
		final float requireMem = AppUtils.bitmapMemoryMb(width, width)
				* positivities.length;
		final float startMem = AppUtils.getFreeMemoryMb();
		if (startMem <= requireMem) {
			loaded = false;
		}
		if (loaded) {
			for (int i = 0; i < positivities.length; i++) {
				try {
					final Bitmap cloud = new BitmapLoader(getResources(),
							AppUtils.getBubbleDrawableId(), width).getBitmap().copy(
							Bitmap.Config.ARGB_8888, true);
					final int height = cloud.getHeight();
					final int cloudWidth = cloud.getWidth();
					final Canvas cloudCanvas = new Canvas(cloud);
					final String text = positivities[i].getText();
					// Text is a sixth of the cloud height, centred horizontally. The baseline is
					// half a text size below the middle. For a 300 px cloud that means 50 px text
					// on baseline 175.
					final int textSize = height / 6;
					textPaint.setTextSize(textSize);
					final int textLen = (int) textPaint.measureText(text);
					final int textX = cloudWidth / 2 - textLen / 2;
					final int textY = height / 2 + textSize / 2;
					cloudCanvas.drawBitmap(cloud, 0.0F, 0.0F, textPaint);
					cloudCanvas.drawText(text, textX, textY, textPaint);
					bitmaps[i] = cloud;
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (bitmaps[0] != null) {
			// samplePath uses this height to stop once a cloud is off the top.
			bitmapHeight = bitmaps[0].getHeight();
		}
		return loaded;
	}

	/**
	 * Generates an arc-shaped path for clouds to be animated along.
	 * 
	 * @return Number of path sample points to draw.
	 */
	private int buildPath() {
		final int width = getWidth();
		final int height = getHeight();
		// The oval spans x from width/3 to 2*width and y from -height/2 to height. Starting at 90
		// degrees (bottom) and sweeping 180 clockwise, clouds come in at the lower right, swing
		// left to x = width/3 and leave past the top. On a 1080x1920 view the arc runs from
		// (1260,1920) through (360,480) to (1260,-960).
		final int left = width / 3;
		final int top = (0 - (height / 2));
		final Path path = new Path();
		int right = width * 2;
		final Rect rect = new Rect(left, top, right, height);
		int bottom = height;
		final RectF rectf = new RectF(rect);
		int startAngle = 90;
		path.arcTo(rectf, startAngle, 180);
		// The sample count is height * 1.5. A 1920 px view gives 2880 samples.
		final int sampleCount = bottom - top;
		positions = samplePath(path, sampleCount);
		return sampleCount;
	}

	/** Releases shared resources, including cloud bitmaps. */
	public void recycleBitmaps() {
		if (bitmaps != null) {
			for (final Bitmap bitmap : bitmaps) {
				if ((bitmap != null) && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				// setBackground exists from API 16 only. Older versions use the deprecated call.
				if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)) {
					setBackgroundDrawable(null);
				} else {
					setBackground(null);
				}
			}
		}
	}

	/**
	 * @param positivities
	 *            Set of positivities to display.
	 * @return Whether the bitmaps could be loaded.
	 */
	public boolean setPositivities(final Thought[] positivities) {
		this.positivities = positivities;
		final boolean loaded = loadBitmaps();
		if (loaded) {
			// The practice background is set only when the clouds loaded.
			setBackgroundResource(R.drawable.bg_positivity_practice);
		}
		return loaded;
	}

	/**
	 * This method starts the process for displaying the bitmaps on the screen
	 * and making them drift across the screen.
	 */
	public void start() {
		// Stops any queued frame before the state is reset.
		running = false;
		removeCallbacks(animationRunnable);
		buildPath();
		// Starts with one cloud. Drawing and hit tests cover only the first count clouds.
		count = 1;
		setScore(0);
		multiplier = 1;
		for (Thought positivity : positivities) {
			// Rewinds every cloud to the first waypoint.
			positivity.setCount(0);
		}
		running = true;
		post(animationRunnable);
	}

	/** @return The animation event handler. */
	public PositivityListener getOnAnimationFinishListener() {
		return finishListener;
	}

	/** @return The positivities that are being displayed. */
	public Thought[] getPositivityArray() {
		return positivities;
	}

	/** @return The user's currently-accrued score. */
	public int getScore() {
		return score;
	}

	/** {@inheritDoc} */
	@Override
	protected void onDraw(final Canvas canvas) {
		// Nothing is drawn before setPositivities and start have run.
		if ((positivities == null) || (positivities.length == 0)
				|| (positions == null)) {
			return;
		}

		// Draw each visible cloud.
		for (int i = 0; i < count; i++) {
			drawPositivity(canvas, bitmaps[i], i);
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		boolean rv = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Returning true for DOWN is what lets UP reach this view.
			rv = false;
			final int touchedIndex = findTouchedIndex(event.getX(),
					event.getY());
			onPositivityTapped(event.getX(), event.getY(), touchedIndex);
			break;
		}
		return rv;
	}

	/** @param l The animation event handler. */
	public void setOnAnimationFinishListener(final PositivityListener l) {
		finishListener = l;
	}

	/**
	 * Sets the current points accumulator.
	 * 
	 * @param s
	 *            The score to set.
	 */
	public void setScore(final int s) {
		score = s;
	}
}
