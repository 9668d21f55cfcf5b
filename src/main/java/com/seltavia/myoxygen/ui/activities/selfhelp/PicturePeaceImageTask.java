/*
 * Decodes a drawable resource on a background thread at the activity's imageSize and sets the
 * bitmap on an image view on the UI thread. doInBackground delegates to loadBitmap, and
 * onPostExecute delegates to showBitmap.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.seltavia.myoxygen.util.BitmapLoader;

import java.lang.ref.WeakReference;

class PicturePeaceImageTask extends AsyncTask<Integer, Void, Bitmap> {
    /**
     * Held weakly so the view can be garbage-collected during decoding; showBitmap skips a cleared
     * reference and a null bitmap.
     */
    private final WeakReference viewRef;
    private int resourceId = 0;

    final PicturePeaceActivity activity;

    public PicturePeaceImageTask(PicturePeaceActivity activity, ImageView image) {

        super();
        this.activity = activity;
        viewRef = new WeakReference(image);
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }

    protected Bitmap loadBitmap(Integer... params) {
        resourceId = params[0];
        Bitmap result = null;
        try {
            // imageSize is read on the background thread when the task runs, not when the task is
            // created.
            BitmapLoader loader = new BitmapLoader(activity.getResources(), resourceId,
                    activity.imageSize);
            result = loader.getBitmap();
        } catch (Exception e) {
            // bitmap stays null if decoding fails
        }
        return result;
    }

    protected void showBitmap(Bitmap result) {
        if (viewRef != null && result != null ) {

            final ImageView imageView = (ImageView) viewRef.get();

            if (imageView != null) {
                imageView.setImageBitmap(result);
            }
        }
    }
}
