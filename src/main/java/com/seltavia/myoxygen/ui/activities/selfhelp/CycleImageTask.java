/*
 * Decodes a drawable resource at a 35dp size on a background thread and puts the bitmap on the
 * given CircleImageView on the UI thread. The constructor converts 35dp to whole pixels for the
 * activity's screen. doInBackground passes the resource id to loadBitmap, and onPostExecute hands
 * the result to showBitmap. showBitmap sets the bitmap only when decoding succeeded and the view
 * still exists.
 */
package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.seltavia.myoxygen.ui.customviews.CircleImageView;
import com.seltavia.myoxygen.util.AppUtils;
import com.seltavia.myoxygen.util.BitmapLoader;

import java.lang.ref.WeakReference;

class CycleImageTask extends AsyncTask<Integer, Void, Bitmap> {
    /**
     * Held weakly so that a discarded view can be garbage-collected while decoding is still
     * running.
     */
    private final WeakReference viewRef;
    private int resourceId = 0;
    private int size = 0;

    final CycleOfAnxietyActivity activity;

    public CycleImageTask(CycleOfAnxietyActivity activity, CircleImageView image) {
        super();

        this.activity = activity;
        viewRef = new WeakReference(image);

        size = Math.round(AppUtils.dpToPx(35f, activity.getApplicationContext()));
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
        // Only the first id passed to execute is used.
        resourceId = params[0];
        Bitmap result = null;
        try {
            BitmapLoader loader = new BitmapLoader(activity.getResources(), resourceId, size);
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
