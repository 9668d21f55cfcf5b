package com.seltavia.myoxygen.ui.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.seltavia.myoxygen.util.AppUtils;

/**
 * Allows users to add simple image effects by <q>painting</q> over an image.
 * The painted areas allow the image underneath to appear while other areas do
 * not.
 */
public class ImageEditorView extends View {

	/** The photo to edit. */
	private Bitmap backgroundImage;

	/** Holds a copy of the overlay as it is being painted. */
	private Bitmap overlayBitmap;

	/** Tracks the current point of the user's touch while they draw. */
	private Path path;

	/** Draws onto the overlay bitmap. */
	private Canvas overlayCanvas;

	/** How to paint. */
	private Paint paint;

	/** Most recent touch X coordinate. */
	private int touchX = -100;

	/** Most recent touch Y coordinate. */
	private int touchY = -100;

	/**
	 * @param context
	 *            Application context.
	 */
	public ImageEditorView(final Context context) {
		super(context);
		initPaint(context);
	}

	/**
	 * @param context
	 *            Application context.
	 * @param attrs
	 *            Custom XML attributes.
	 */
	public ImageEditorView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}

	/**
	 * Configures the paint settings (color, brush style, join type, etc) for
	 * drawing operations on this view.
	 * 
	 * @param context
	 *            Application context.
	 */
	private void initPaint(final Context context) {
		final int width = AppUtils.getScreenSize(context)[0];
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// SRC with a fully transparent color replaces overlay pixels with transparency, so strokes
		// reveal the photo underneath.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		paint.setColor(Color.TRANSPARENT);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// Integer division: a 1080 px wide screen gives a 90 px brush.
		paint.setStrokeWidth(width / 12);
		path = new Path();
	}

	/** Releases the photo and the overlay image. */
	public void recycleBitmaps() {
		if ((backgroundImage != null) && !backgroundImage.isRecycled()) {
			backgroundImage.recycle();
			// Nulled after recycling so onDraw skips drawing.
			backgroundImage = null;
		}
		if ((overlayBitmap != null) && !overlayBitmap.isRecycled()) {
			overlayBitmap.recycle();
			overlayBitmap = null;
		}
	}

	/** @return The photo being edited. */
	public Bitmap getBackgroundImage() {
		return backgroundImage;
	}

	/** @return The overlay image with all user painting completed. */
	public Bitmap getOverlayEffect() {
		return overlayBitmap;
	}

	/** {@inheritDoc} */
	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until both the photo and the overlay are set.
		if ((backgroundImage == null) || (overlayBitmap == null)) {
			return;
		}

		// Overlay and paint.
		canvas.drawBitmap(backgroundImage, 0, 0, null);
		// The whole accumulated path is redrawn into the overlay every frame. Only
		// setOverlayEffect clears it.
		overlayCanvas.drawPath(path, paint);
		canvas.drawBitmap(overlayBitmap, 0, 0, null);
	}

	/** {@inheritDoc} */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchX = (int) event.getX();
			touchY = (int) event.getY();
			path.moveTo(touchX, touchY);
			// Drawing a zero-length line makes a tap without movement leave a round dot.
			path.lineTo(touchX, touchY);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = (int) event.getX();
			touchY = (int) event.getY();
			path.lineTo(touchX, touchY);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Extends to the last DOWN or MOVE point.
			path.lineTo(touchX, touchY);
			invalidate();
			break;
		}
		return true;
	}

	public void setBackgroundImage(final Bitmap loadedImg) {
		backgroundImage = loadedImg;
		invalidate();
	}

	/** @param overlay Bitmap holding a paintable image. */
	public void setOverlayEffect(final Bitmap overlay) {
		overlayBitmap = overlay;
		// Canvas requires a mutable bitmap and throws on an immutable one.
		overlayCanvas = new Canvas(overlayBitmap);
		path.reset();
		invalidate();
	}
}
