package com.seltavia.myoxygen.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A simple bitmap loading and scaling helper class
 * <p/>
 */
public class BitmapLoader {
    /**
     * The loaded and scaled bitmap
     */
    private Bitmap bitmap;

    /**
     * Loads a bitmap from a resource and scales to a given width
     *
     * @param res    A resources instance
     * @param resId  The resource id
     * @param outMax The width to scale to (the scaling is bidirectional, so the height will be scaled according to the width)
     */
    public BitmapLoader(Resources res, int resId, int outMax) throws IOException {
        SampleConfig config;

        // Order matters: bounds are read first to pick the sample size, the sampled decode fills
        // the bitmap, and scaleToWidth needs that bitmap to exist.
        config = computeSampleForResource(res, resId, outMax);
        decodeResourceSampled(res, resId, config);
        scaleToWidth(outMax);
    }

    /**
     * Loads a bitmap from a file and scales to a given width
     *
     * @param file   The file
     * @param outMax The width to scale to (the scaling is bidirectional, so the height will be scaled according to the width)
     * @throws IOException If the file cannot be read
     */
    public BitmapLoader(File file, int outMax) throws IOException {
        FileInputStream is = null;
        SampleConfig config;

        try {
            is = new FileInputStream(file);
            // The bounds pass reads through this stream, so it is closed and the decode below
            // needs a stream opened afresh on the same file.
            config = computeSampleForStream(is, outMax);
            is.close();

            is = new FileInputStream(file);
            decodeStreamSampled(is, config);
            scaleToWidth(outMax);
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Computes sample size and scaling factor for input dimensions
     *
     * @param w      Input width
     * @param h      Input height
     * @param maxDim Desired output dimensions
     * @return The sample configuration
     */
    private SampleConfig computeSampleSize(int w, int h, int maxDim) {
        SampleConfig sc = new SampleConfig();

        // Integer division, so scale is truncated: width 2000 with maxDim 400 gives 5, and width
        // 1000 with maxDim 300 gives 3. A maxDim of 0 throws ArithmeticException.
        sc.scale = w / maxDim;
        sc.sampleSize = 1;

        int ih = (int) (h / sc.scale);

        // Halves while the halved width stays at or above maxDim, so the decoded image is never
        // narrower than the target and sampleSize stays a power of two. Example: 2000x1500 to 400
        // gives ih 300 and sampleSize 4, decoded at 500x375.
        while ((w / 2) >= maxDim && h / 2 >= ih) {
            w /= 2;
            h /= 2;
            sc.sampleSize *= 2;
        }

        return sc;
    }

    /**
     * Loads a resource-based bitmap and computes its sample size
     *
     * @param res    A resources instance
     * @param resId  The resource id
     * @param maxDim The maximum bounds for the output image (use when scaling to Width)
     * @return The sample configuration
     */
    private SampleConfig computeSampleForResource(Resources res, int resId, int maxDim) {
        BitmapFactory.Options opts = new BitmapFactory.Options();

        // Only outWidth and outHeight are filled; no pixels are decoded or allocated.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, opts);

        return computeSampleSize(opts.outWidth, opts.outHeight, maxDim);
    }

    /**
     * Loads a stream-based bitmap and computes its sample size
     *
     * @param is     The input stream
     * @param maxDim The maximum bounds for the output image (use when scaling to Width)
     * @return The sample configuration
     */
    private SampleConfig computeSampleForStream(InputStream is, int maxDim) {
        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, opts);

        return computeSampleSize(opts.outWidth, opts.outHeight, maxDim);
    }

    /**
     * Scales the bitmap to the given width
     *
     * @param width The target width
     */
    private void scaleToWidth(int width) {
        Matrix scaleMatrix = new Matrix();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        float scalePerc = width / (float) w;

        // The y factor comes from the target height cut down to whole pixels: 500x373 to width 400
        // gives 373 / 1.25 = 298.4, so 298 / 373.
        scaleMatrix.postScale(scalePerc, (float) ((int) (h / ((float) bitmap.getWidth() / width))) / (float) h);
        // Filtering gives smooth resampling; the field is replaced by the new bitmap.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, scaleMatrix, true);
    }

    /**
     * Loads a resource-based bitmap with the given sample configuration
     *
     * @param res   A resources instance
     * @param resId The resource id
     * @param sc    The sample configuration
     */
    private void decodeResourceSampled(Resources res, int resId, SampleConfig sc) {
        Matrix scaleMatrix = new Matrix();

        scaleMatrix.postScale(sc.scale, sc.scale);
        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inSampleSize = sc.sampleSize;
        // Four bytes per pixel, the same figure bitmapMemoryMb in AppUtils assumes.
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inDither = false;
        // Unlike the stream path, inScaled keeps its default here, so density scaling may apply;
        // scaleToWidth sets the final width either way.
        bitmap = BitmapFactory.decodeResource(res, resId, opts);
    }

    /**
     * Loads a stream-based bitmap with the given sample configuration
     *
     * @param is The input stream
     * @param sc The sample configuration
     */
    private void decodeStreamSampled(InputStream is, SampleConfig sc) {
        Matrix scaleMatrix = new Matrix();

        scaleMatrix.postScale(sc.scale, sc.scale);
        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inSampleSize = sc.sampleSize;
        opts.inScaled = false;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inDither = false;
        bitmap = BitmapFactory.decodeStream(is, null, opts);
    }

    /**
     * Gets the bitmap
     *
     * @return The bitmap
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Converts the latest loaded bitmap into grayscale
     *
     * @return The converted bitmap
     */
    public Bitmap toGrayscale() {
        // Draws into a new bitmap; the stored bitmap is left in colour.
        Bitmap bmpOriginal = getBitmap();
        int w, h;

        h = bmpOriginal.getHeight();
        w = bmpOriginal.getWidth();

        Bitmap bmpGray = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGray);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();

        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);

        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);

        return bmpGray;
    }
}
