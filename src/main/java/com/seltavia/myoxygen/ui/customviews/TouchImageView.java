/*
 * Zoom and pan live in one Matrix used as the image matrix. fitImage resets it to a centred fit
 * when the bitmap or the size changes. A pinch scales it around the focus with zoom kept in [1,
 * maxZoom], and a one-finger move translates it while zoomed. After either change, keepInside
 * shifts the matrix so the picture is centred or covers the view. maxZoom starts at 1, so pinching
 * has no effect until setMaxZoom raises it.
 */
package com.seltavia.myoxygen.ui.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that shows its picture fitted, zooms it with a pinch between 1x and the maximum
 * zoom, and pans it with one finger while zoomed, keeping the picture over the view.
 */
public class TouchImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private float maxZoom = 1f;
	/** The zoom over the fitted picture, 1 = fitted. */
	private float zoom = 1f;
	private float lastX, lastY;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamping first means the matrix receives only the in-range ratio: zoom 2.5,
				// maximum 3 and factor 1.5 give 3, a scale of 1.2.
				float newZoom = Math.max(1f, Math.min(maxZoom, zoom * detector.getScaleFactor()));
				matrix.postScale(newZoom / zoom, newZoom / zoom, detector.getFocusX(), detector.getFocusY());
				zoom = newZoom;
				keepInside();
				return true;
			}
		});
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/**
	 * Shows the whole picture, as large as fits, centred; the zoom goes back to 1x.
	 */
	private void fitImage() {
		Drawable drawable = getDrawable();
		// Before the first layout the size is 0; onSizeChanged fits the picture once the size is
		// known.
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float width = drawable.getIntrinsicWidth();
		float height = drawable.getIntrinsicHeight();
		float scale = Math.min(getWidth() / width, getHeight() / height);
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
		zoom = 1f;
		setImageMatrix(matrix);
	}

	/**
	 * Centres a side of the picture narrower than the view; a wider side may not leave a gap at
	 * either edge.
	 */
	private void keepInside() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(bounds);
		matrix.postTranslate(shift(bounds.left, bounds.right, getWidth()),
				shift(bounds.top, bounds.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	private static float shift(float start, float end, int size) {
		// A side that fits is centred: start 80 and end 380 in 400 shift by 50 - 80 = -30.
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		int index = event.getActionIndex();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The finger left on the screen goes on panning from where it is.
				int remaining = index == 0 ? 1 : 0;
				lastX = event.getX(remaining);
				lastY = event.getY(remaining);
				break;
			case MotionEvent.ACTION_MOVE:
				// There is no pan during a pinch, with more than one finger, or at 1x. The last
				// position still updates, so the next pan starts without a jump.
				if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && zoom > 1f) {
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
					keepInside();
				}
				lastX = event.getX();
				lastY = event.getY();
				break;
		}
		return true;
	}
}
