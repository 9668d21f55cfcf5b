/*
 * bitmapPaint carries a BitmapShader whose local matrix maps the bitmap into the bounds less the
 * border. updateMapping recomputes that matrix, the visible drawRect and the border's centre line
 * whenever the bounds, scale type or border width change. draw fills drawRect as a rounded
 * rectangle through the shader and strokes borderRect over it, while radius, colour, alpha and
 * filter changes only redraw. Before the first bounds change drawRect is zero-sized, so nothing
 * shows.
 */
package com.seltavia.myoxygen.ui.customviews;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Draws a bitmap clipped to a rounded rectangle, with a border stroked inside
 * its bounds. The bitmap is mapped into the bounds by an ImageView scale type.
 */
public class RoundCornerDrawable extends Drawable {

	/** The bitmap drawn. */
	private final Bitmap bitmap;

	/** The bitmap's own rectangle. */
	private final RectF bitmapRect;

	/** Where the bitmap shows, inside the border. */
	private final RectF drawRect = new RectF();

	/** Middle line of the border. */
	private final RectF borderRect = new RectF();

	/** Maps the bitmap into drawRect. */
	private final Matrix shaderMatrix = new Matrix();

	/** Paints the bitmap through its shader. */
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** Paints the border. */
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** Radius of the corners. */
	private float cornerRadius;

	/** Width of the border. */
	private int borderWidth;

	/** How the bitmap is mapped into the bounds; null maps it as FIT_XY. */
	private ImageView.ScaleType scaleType;

	/**
	 * @param bitmap
	 *            The bitmap to draw.
	 * @param cornerRadius
	 *            Radius of the corners.
	 * @param borderWidth
	 *            Width of the border.
	 * @param borderColor
	 *            Color of the border.
	 */
	public RoundCornerDrawable(final Bitmap bitmap, final int cornerRadius,
			final int borderWidth, final int borderColor) {
		this.bitmap = bitmap;
		// The bitmap must be non-null, since its size is read at once and every mapping starts
		// from this rectangle.
		bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// CLAMP would repeat edge pixels past the bitmap, but drawRect never extends past the
		// mapped bitmap, so they are not shown.
		bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(borderColor);
		this.cornerRadius = cornerRadius;
		this.borderWidth = borderWidth;
	}

	/**
	 * @param drawable
	 *            Any drawable.
	 * @param cornerRadius
	 *            Radius of the corners.
	 * @param borderWidth
	 *            Width of the border.
	 * @param borderColor
	 *            Color of the border.
	 * @return The drawable itself if it is a RoundCornerDrawable, else one
	 *         drawing its bitmap.
	 */
	public static Drawable fromDrawable(final Drawable drawable,
			final int cornerRadius, final int borderWidth, final int borderColor) {
		if (drawable instanceof RoundCornerDrawable) {
			return drawable;
		}
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// A drawable with no intrinsic size reports -1; the floor of 1 still gives a valid 1x1
			// bitmap.
			final int width = Math.max(drawable.getIntrinsicWidth(), 1);
			final int height = Math.max(drawable.getIntrinsicHeight(), 1);
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);
		}
		return new RoundCornerDrawable(bitmap, cornerRadius, borderWidth,
				borderColor);
	}

	/** Maps the bitmap into the bounds after a change. */
	private void updateMapping() {
		final RectF inner = new RectF(getBounds());
		// E.g. 100x100 bounds with a 4 px border leave a 92x92 inner rectangle starting at (4, 4).
		inner.inset(borderWidth, borderWidth);
		final float width = bitmapRect.width();
		final float height = bitmapRect.height();
		float scale = 1f;
		if (scaleType == ImageView.ScaleType.CENTER_CROP) {
			// CENTER_CROP covers inner: a 200x100 bitmap in 92x92 takes max(0.46, 0.92) = 0.92 and
			// becomes 184x92.
			scale = Math.max(inner.width() / width, inner.height() / height);
		} else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
			// CENTER_INSIDE only shrinks: the same bitmap takes min(1, 0.46) = 0.46 and becomes
			// 92x46, while a bitmap already smaller keeps scale 1.
			scale = Math.min(1f, Math.min(inner.width() / width, inner.height() / height));
		}
		if ((scaleType == ImageView.ScaleType.CENTER)
				|| (scaleType == ImageView.ScaleType.CENTER_CROP)
				|| (scaleType == ImageView.ScaleType.CENTER_INSIDE)) {
			// CENTER keeps scale 1. All three types centre the scaled bitmap, so the 184 wide crop
			// starts at 4 + (92 - 184) / 2 = -42.
			shaderMatrix.setScale(scale, scale);
			shaderMatrix.postTranslate(inner.left + (inner.width() - width * scale) / 2,
					inner.top + (inner.height() - height * scale) / 2);
		} else if (scaleType == ImageView.ScaleType.FIT_CENTER) {
			shaderMatrix.setRectToRect(bitmapRect, inner, Matrix.ScaleToFit.CENTER);
		} else if (scaleType == ImageView.ScaleType.FIT_START) {
			shaderMatrix.setRectToRect(bitmapRect, inner, Matrix.ScaleToFit.START);
		} else if (scaleType == ImageView.ScaleType.FIT_END) {
			shaderMatrix.setRectToRect(bitmapRect, inner, Matrix.ScaleToFit.END);
		} else {
			// null and every other type, FIT_XY and MATRIX included, stretch the bitmap to fill
			// inner.
			shaderMatrix.setRectToRect(bitmapRect, inner, Matrix.ScaleToFit.FILL);
		}
		// The bitmap draws only where it overlaps inner: crops stop at the border, and letterboxed
		// pictures leave the rest of inner empty.
		shaderMatrix.mapRect(drawRect, bitmapRect);
		// intersect leaves the rectangle unchanged when there is no overlap, so it is emptied by
		// hand.
		if (!drawRect.intersect(inner)) {
			drawRect.setEmpty();
		}
		bitmapPaint.getShader().setLocalMatrix(shaderMatrix);
		borderRect.set(drawRect);
		// The stroke is centred on its path, so moving it half a width outward puts its inner edge
		// on the picture's edge; a 4 px border moves out 2.
		borderRect.inset(-borderWidth / 2f, -borderWidth / 2f);
		borderPaint.setStrokeWidth(borderWidth);
		invalidateSelf();
	}

	/** {@inheritDoc} */
	@Override
	protected void onBoundsChange(final Rect bounds) {
		super.onBoundsChange(bounds);
		updateMapping();
	}

	/** {@inheritDoc} */
	@Override
	public void draw(final Canvas canvas) {
		canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, bitmapPaint);
		// A stroke width of 0 would draw a hairline, so no border means no second draw.
		if (borderWidth > 0) {
			canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
		}
	}

	/** {@inheritDoc} */
	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	/** {@inheritDoc} */
	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	/** {@inheritDoc} */
	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	/** {@inheritDoc} */
	@Override
	public void setAlpha(final int alpha) {
		bitmapPaint.setAlpha(alpha);
		borderPaint.setAlpha(alpha);
		invalidateSelf();
	}

	/** {@inheritDoc} */
	@Override
	public void setColorFilter(final ColorFilter cf) {
		bitmapPaint.setColorFilter(cf);
		invalidateSelf();
	}

	/** @return How the bitmap is mapped into the bounds. */
	public ImageView.ScaleType getScaleType() {
		return scaleType;
	}

	/** @param scaleType How to map the bitmap into the bounds; may be null. */
	public void setScaleType(final ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
		updateMapping();
	}

	/** @param radius Radius of the corners. */
	public void setCornerRadius(final float radius) {
		// The radius is read only in draw, so no remapping is needed.
		cornerRadius = radius;
		invalidateSelf();
	}

	/** @param width Width of the border. */
	public void setBorderWidth(final int width) {
		borderWidth = width;
		updateMapping();
	}

	/** @param color Color of the border. */
	public void setBorderColor(final int color) {
		borderPaint.setColor(color);
		invalidateSelf();
	}
}
