/*
 * Draws one dot per adapter page and tracks the current page through the pager's events.
 * setViewPager registers the indicator as the pager's page-change listener and reads the current
 * item. onPageSelected moves the filled dot and relays the event to the outside listener, and
 * setCurrentItem moves pager and dot together. setCurrentItem needs setViewPager first, as it
 * calls the pager directly.
 */
package com.seltavia.myoxygen.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.seltavia.myoxygen.R;

/**
 * A row of dots under a ViewPager, one per page, the current one filled. It listens to the pager
 * itself and hands every page change on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		fillPaint.setColor(context.getResources().getColor(R.color.sam__plum));
		emptyPaint.setColor(context.getResources().getColor(R.color.sam__gray_two));
	}

	/**
	 * Binds the indicator to a pager that already has its adapter: one dot per page.
	 */
	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This replaces any listener already set on the pager, so other code listens through
		// setOnPageChangeListener here instead.
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Moves the pager to the given page and marks its dot.
	 */
	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Without a pager and adapter there is nothing to count, so only the background draws.
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}

		// Dots of the view's height, a dot's width apart, centred in the row.
		int count = viewPager.getAdapter().getCount();
		float radius = getHeight() / 4f;
		float step = radius * 4;
		// E.g. height 20 gives radius 5 and step 20; three dots in a 100 wide view start at (100 -
		// 40) / 2 = 30, with centres 30, 50 and 70.
		float startX = (getWidth() - step * (count - 1)) / 2f;
		float centerY = getHeight() / 2f;

		for (int i = 0; i < count; i++) {
			canvas.drawCircle(startX + i * step, centerY, radius, i == currentPage ? fillPaint : emptyPaint);
		}
	}
}
