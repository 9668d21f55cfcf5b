package com.seltavia.myoxygen.ui.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.util.AppUtils;
import com.seltavia.myoxygen.util.BitmapLoader;
import com.seltavia.myoxygen.util.SpringAnimator;

import java.io.IOException;

/**
 * The ExpanderView provides a <em>handle</em> that can be dragged in order to
 * expand or collapse a panel. The first child view of this component is the
 * panel that will be made visible when the handle is dragged upwards. The
 * height of this panel determines how much height it will consume when
 * "expanded."
 */
public class ExpanderView extends FrameLayout {

	/** Height of the open/close handle graphic. */
	private static int handleOffset = 40;

	/** Animates movement of the contained view. */
	SpringAnimator scroller;

	/** Velocity tracker for drag animations. */
	private VelocityTracker velocityTracker;

	/** Y coordinate where the current drag started. */
	private int touchStartY;

	/** Panel offset when the current drag started. */
	private int startOffset;

	/** The view displayed when the handle is in its "fully-open" state. */
	private View content;

	/**
	 * Handle graphic, loaded once in the constructor and scaled to the screen width.
	 */
	private Bitmap handleBitmap;

	private Paint paint = new Paint();

	/** Filter used to tint the handle graphic when in a dragged state. */
	private ColorFilter tintFilter;

	/**
	 * Target state chosen by computeTargetOffset or setOpen, not the live position. onSizeChanged
	 * uses it to place the panel after a resize.
	 */
	private boolean open;

	/**
	 * True from startDrag until endDrag. onDraw tints the handle only while this is set.
	 */
	private boolean dragging;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Android application context.
	 * @param attrs
	 *            XML attributes specifying static style data.
	 */
	@SuppressWarnings("deprecation")
	public ExpanderView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		// The animator's position is the top edge of the panel, in this view's coordinates.
		// onLayout places the content there, and the handle is drawn just above it.
		scroller = new SpringAnimator(70, 0.3f);

		// FrameLayout skips onDraw by default. Without this the handle and the white overlay would
		// never be painted.
		setWillNotDraw(false);
		paint.setAntiAlias(true);
		// Multiplies each channel of the handle by this color and adds 1. It is applied only while
		// dragging.
		tintFilter = new LightingColorFilter(context.getResources().getColor(
				R.color.sam__ab_gradient_start), 1);

		if (handleBitmap == null) {
			final int[] screenSize = AppUtils.getScreenSize(getContext());

				BitmapLoader loader = null;
				try {
					// Requests the handle bitmap at the screen width, screenSize[0].
					loader = new BitmapLoader(getResources(), R.drawable.bottom_cloud, screenSize[0]);
				} catch (IOException e) {
					e.printStackTrace();
				}
				handleBitmap = loader.getBitmap();
		}
	}

	/**
	 * Computes the target position for the top edge of the "opened" view. If the
	 * user has dragged the view beyond some threshold an animation target will
	 * be set for the view to either be open or closed.
	 * 
	 * @param velocity
	 *            Up/down velocity.
	 * @return Target vertical offset for the panel.
	 */
	private int computeTargetOffset(final float velocity) {
		boolean newOpenState;
		final TextViewPlus infoTextView = (TextViewPlus) findViewById(R.id.informationText);
		// An empty information text keeps the panel closed, whatever the fling speed.
		if ((infoTextView != null) && (infoTextView.getText().length() == 0)) {
			newOpenState = false;
		} else if (velocity < -100.0F) {
			newOpenState = true;
		} else if (velocity > 100.0F) {
			newOpenState = false;
		} else {
			// Otherwise the exposed share of the panel is rounded. With a 1000 px view, a 400 px
			// panel and its top at 700, 300/400 = 0.75 rounds to 1, so it opens. With its top at
			// 850, 0.375 rounds to 0, so it closes.
			newOpenState = Math.round((getMeasuredHeight() - scroller
					.getPosition())
					/ content.getHeight()) >= 1;
		}
		open = newOpenState;
		// Open puts the panel's top one content height above the bottom edge. Closed puts it at
		// the bottom edge, with the panel below the view.
		return newOpenState ? (getMeasuredHeight() - content.getHeight())
				: getMeasuredHeight();
	}

	/**
	 * Fills the area below the handle with white.
	 * 
	 * @param canvas
	 *            Canvas for drawing.
	 * @param yTop
	 *            The top edge of the handle.
	 */
	private void drawOverlay(final Canvas canvas, final int yTop) {
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		// yTop + handleOffset is the panel's top edge, so the white fill runs from the handle's
		// bottom to the view's bottom.
		final int top = (yTop + handleOffset);
		final int bottom = getHeight();
		canvas.drawRect(0, top, getWidth(), bottom, paint);
	}

	/**
	 * @param event
	 *            Touch event to consider.
	 * @return <code>true</code> if the touch event hits this view's handle
	 *         graphic.
	 */
	private boolean isTouchOnHandle(final MotionEvent event) {
		// Anything below the handle's top edge counts, including the panel itself.
		final int top = (int) (scroller.getPosition() - ExpanderView.handleOffset);
		return event.getY() > top;
	}

	/**
	 * Draws the handle bitmap and updates the handle height to match it.
	 * 
	 * @param canvas
	 *            Canvas to use.
	 * @param yTop
	 *            Offset of the handle's top edge, relative to the top of the
	 *            layout.
	 */
	private void drawHandle(final Canvas canvas, final int yTop) {
		final int top = (yTop + ExpanderView.handleOffset);
		// handleOffset is static, so all instances share it. It holds 40 until the first draw and
		// then takes the bitmap height. top was computed with the old value, so the bitmap's
		// bottom edge sits on the panel's top.
		ExpanderView.handleOffset = handleBitmap.getHeight();
		canvas.drawBitmap(handleBitmap, 0, top - ExpanderView.handleOffset,
				paint);
	}

	/**
	 * Begins dragging the panel vertically; the handle is tinted while the
	 * drag lasts.
	 * 
	 * @param event
	 *            Touch event that is capable of providing coordinate
	 *            information.
	 */
	private void startDrag(final MotionEvent event) {
		// A fresh tracker for each drag. endDrag recycles it.
		velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		// Stops any settling animation so it does not fight the finger.
		removeCallbacks(scrollRunnable);
		touchStartY = (int) event.getY();
		startOffset = (int) scroller.getPosition();
		dragging = true;
		invalidate();
	}

	/**
	 * @param event
	 *            Touch event that is capable of providing coordinate
	 *            information.
	 */
	private void moveDrag(final MotionEvent event) {
		// MOVE events without a drag started on the handle are ignored.
		if (velocityTracker == null) {
			return;
		}
		velocityTracker.addMovement(event);
		// The offset from the touch start is added to the panel's start position, so the panel
		// follows the finger one to one.
		final int delta = (int) (event.getY() - touchStartY);
		final long curTime = AnimationUtils.currentAnimationTimeMillis();
		scroller.setPosition(startOffset + delta, curTime);
		// onLayout moves the content to the new position.
		requestLayout();
	}

	/**
	 * Ends a drag operation: determines whether the panel should be
	 * "opened" or "closed," then sets an animation target.
	 * 
	 * @param event
	 *            Touch event that is capable of providing coordinate
	 *            information.
	 */
	private void endDrag(final MotionEvent event) {
		dragging = false;
		if (velocityTracker == null) {
			return;
		}

		velocityTracker.addMovement(event);
		// 1000 gives pixels per second, the unit of the ±100 thresholds in computeTargetOffset.
		velocityTracker.computeCurrentVelocity(1000);
		final float velocity = velocityTracker.getYVelocity();
		final long curTime = AnimationUtils.currentAnimationTimeMillis();
		scroller.setTarget(computeTargetOffset(velocity), curTime);
		scroller.setVelocity(velocity, curTime);
		// Removing before posting keeps at most one updater queued.
		removeCallbacks(scrollRunnable);
		post(scrollRunnable);
		// Nulled so later MOVE and UP events are ignored until the next DOWN on the handle.
		velocityTracker.recycle();
		velocityTracker = null;
	}

	/** {@inheritDoc} */
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		final int yTop = (int) (scroller.getPosition() - ExpanderView.handleOffset);
		if (dragging) {
			paint.setColorFilter(tintFilter);

		} else {
			paint.setColorFilter(null);
		}
		// The overlay is drawn before the handle so the handle stays on top.
		drawOverlay(canvas, yTop);
		drawHandle(canvas, yTop);
	}

	/** {@inheritDoc} */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the first child is treated as the panel. Later code assumes it exists.
		content = getChildAt(0);
	}

	/** {@inheritDoc} */
	@Override
	protected void onLayout(final boolean changed, final int l, final int t,
			final int r, final int b) {
		super.onLayout(changed, l, t, r, b);
		final int panelTop = (int) scroller.getPosition();
		// Overrides FrameLayout's placement: the panel's top goes to the animator position and its
		// size is kept.
		content.layout(0, panelTop, content.getWidth(), panelTop
				+ content.getHeight());
		invalidate();
	}

	/** {@inheritDoc} */
	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int childWidth = MeasureSpec.makeMeasureSpec(
				getMeasuredWidth(), MeasureSpec.EXACTLY);
		// Caps the panel at the view height minus the handle, so the handle stays on screen when
		// fully open.
		final int childHeight = MeasureSpec.makeMeasureSpec(
				getMeasuredHeight() - handleOffset,
				MeasureSpec.AT_MOST);
		getChildAt(0).measure(childWidth, childHeight);
	}

	/** {@inheritDoc} */
	@Override
	protected void onSizeChanged(final int width, final int height,
			final int oldWidth, final int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		final int h = content.getMeasuredHeight();
		// After a resize the panel snaps, without animating, to the open or closed position for
		// the new height.
		scroller.setPosition(
				open ? getMeasuredHeight() - h : getMeasuredHeight(),
				AnimationUtils.currentAnimationTimeMillis());
	}

	/** {@inheritDoc} */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		boolean rv = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isTouchOnHandle(event)) {
				startDrag(event);
			} else {
				// Returning false on DOWN means the rest of this gesture is not delivered here.
				rv = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			moveDrag(event);
			break;
		case MotionEvent.ACTION_UP:
		// CANCEL and every other action also end the drag.
		default:
			endDrag(event);
		}
		return rv;
	}

	/**
	 * Starts the panel below the bottom edge and animates it up to its
	 * collapsed position.
	 */
	public void open() {
		final long curTime = AnimationUtils.currentAnimationTimeMillis();
		final int h = getChildAt(0).getMeasuredHeight();
		// Starts one panel height below the bottom and settles at the closed position.
		scroller.setPosition(getMeasuredHeight() + h, curTime);
		scroller.setVelocity(200.0f, curTime);
		scroller.setTarget(getMeasuredHeight(), curTime);
		removeCallbacks(scrollRunnable);
		post(scrollRunnable);
	}

	/**
	 * Posted to drive the animation. Every poster removes it first.
	 */
	private Runnable scrollRunnable = new ExpanderUpdater(this);

	/** Get the "pull" handle height. */
	public int getHandleHeight() {
		// 0 when no handle bitmap is loaded.
		return handleBitmap != null ? handleBitmap.getHeight() : 0;
	}

	/**
	 * @return Whether this view has been set to the open state. This
	 *         fixed-position does not change even while the panel is
	 *         animating.
	 */
	public boolean isOpen() {
		return open;
	}

	/**
	 * Animates from wherever the panel is now. Unlike a drag, it sets no velocity.
	 */
	public void setOpen(boolean open) {
		this.open = open;
		final long curTime = AnimationUtils.currentAnimationTimeMillis();
		final int h = getChildAt(0).getMeasuredHeight();
		scroller.setTarget(open ? getMeasuredHeight()
				- h
				: getMeasuredHeight(), curTime);
		removeCallbacks(scrollRunnable);
		post(scrollRunnable);
	}
}
