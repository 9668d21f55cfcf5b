/*
 * A ViewGroup that sizes itself as a square, lets each child take at most a third of the side and
 * places the children on a circle from the shared angle field. setSelectedItem posts a
 * shortest-way turn to the UI thread; turnStep then moves angle a few degrees per frame,
 * repositions the children directly each time and reports the child on arrival. Every touch is
 * consumed, and the lift is matched against the children's hit rectangles for clicks. After
 * release, no posted selection starts and the children lose their images.
 */
package com.seltavia.myoxygen.ui.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Lays its children out evenly on a circle inside its square. A selected child is turned, animated,
 * to the selection spot at the top; a tap on a child is reported to the click listener.
 */
public class CircleLayout extends ViewGroup {

	/** Canvas angle of the selection spot: angles run clockwise from 3 o'clock, 270 is the top. */
	private static final float SELECTION_ANGLE = 270f;
	/** Degrees turned per frame while a selection is animated. */
	private static final float TURN_STEP = 3f;

	private CircleItemListener selectedListener;
	private CircleItemClickListener clickListener;

	/** Angle of the first child; the others follow clockwise, 360 / count apart. */
	private float angle = SELECTION_ANGLE;
	private float targetAngle = SELECTION_ANGLE;
	private int targetIndex;
	/**
	 * Only ever set, never cleared, so a released layout ignores every later setSelectedItem.
	 */
	private boolean released = false;

	/** Moves the ring one step towards targetAngle per frame, then reports the selection. */
	private final Runnable turnStep = new Runnable() {

		@Override
		public void run() {
			float left = targetAngle - angle;
			if (Math.abs(left) <= TURN_STEP) {
				// The remainder keeps angle within (-360, 360) however many turns add up; Java's %
				// keeps the sign, so -450 becomes -90.
				angle = targetAngle % 360f;
				targetAngle = angle;
				placeChildren();
				if (selectedListener != null) {
					View child = getChildAt(targetIndex);
					selectedListener.onItemSelected(child, targetIndex, child.getId(), nameOf(child));
				}
			} else {
				angle += Math.signum(left) * TURN_STEP;
				placeChildren();
				postDelayed(this, 16);
			}
		}
	};

	public CircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemSelectedListener(CircleItemListener listener) {
		selectedListener = listener;
	}

	public void setOnItemClickListener(CircleItemClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Turns the ring until child index sits at the selection spot, then tells the selected listener.
	 * May be called from any thread: the work is posted to the UI thread.
	 */
	public void setSelectedItem(final int index) {
		post(new Runnable() {

			@Override
			public void run() {
				if (released || index < 0 || index >= getChildCount()) {
					return;
				}
				// Child index sits at angle plus index times 360 / count, so it reaches the top
				// when angle is 270 minus that offset; with 4 children, index 1 needs 180.
				float wanted = SELECTION_ANGLE - index * 360f / getChildCount();
				// The shortest turn, between -180 and 180 degrees.
				float turn = ((wanted - angle) % 360f + 540f) % 360f - 180f;
				// E.g. angle 180 and wanted -90: (-270 % 360 + 540) % 360 - 180 = 90, so the ring
				// turns 90 clockwise to 270, the same place as -90.
				targetAngle = angle + turn;
				targetIndex = index;
				// Cancelling a pending step keeps a single animation loop, and a new selection
				// starts from wherever the ring is now.
				removeCallbacks(turnStep);
				post(turnStep);
			}
		});
	}

	/**
	 * Stops the animation and any selection still to come, recycles the children's bitmaps and
	 * clears their images.
	 */
	public void release() {
		released = true;
		removeCallbacks(turnStep);
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ImageView) {
				ImageView image = (ImageView) getChildAt(i);
				Drawable drawable = image.getDrawable();
				// The image is cleared before its bitmap is recycled, so the view is not left
				// holding a recycled bitmap.
				image.setImageDrawable(null);
				if (drawable instanceof BitmapDrawable) {
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The side is the width, cut to the height unless that is unspecified; 600 wide in a 400
		// high spec gives a 400 square.
		int size = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
		}
		int childSpec = MeasureSpec.makeMeasureSpec(size / 3, MeasureSpec.AT_MOST);
		measureChildren(childSpec, childSpec);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		placeChildren();
	}

	private void placeChildren() {
		int count = getChildCount();
		int biggest = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			biggest = Math.max(biggest, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
		}
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;
		// The radius keeps half of the biggest child inside the edge: a 400 square with a 120
		// child gives 200 - 60 = 140.
		float radius = Math.min(centerX, centerY) - biggest / 2f;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			double childAngle = Math.toRadians(angle + i * 360f / count);
			int x = centerX + (int) Math.round(radius * Math.cos(childAngle)) - child.getMeasuredWidth() / 2;
			int y = centerY + (int) Math.round(radius * Math.sin(childAngle)) - child.getMeasuredHeight() / 2;
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP && clickListener != null) {
			Rect hit = new Rect();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.getHitRect(hit);
				// Children are tested in index order, so where hit rectangles overlap only the
				// lowest index is reported.
				if (hit.contains((int) event.getX(), (int) event.getY())) {
					clickListener.onItemClick(child, i, child.getId(), nameOf(child));
					break;
				}
			}
		}
		// Takes the whole gesture, so the lift that makes a tap arrives here.
		return true;
	}

	/**
	 * @return The child's content description as text, or null.
	 */
	private static String nameOf(View child) {
		return child.getContentDescription() != null ? child.getContentDescription().toString() : null;
	}
}
