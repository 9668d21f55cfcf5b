package com.seltavia.myoxygen.ui.activities.selfhelp;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.ui.activities.SAMMenuActivity;
import com.seltavia.myoxygen.ui.customviews.ImageEditorView;
import com.seltavia.myoxygen.util.AppUtils;
import com.seltavia.myoxygen.util.BitmapLoader;

import java.io.File;
import java.util.Random;

/**
 * Gets a preset or user selected image and renders it on a custom view.
 */
public class ImageEditorActivity extends SAMMenuActivity {

    // custom view showing the background image and the overlay effect
    ImageEditorView editorView;
    // preferred screen with and height
    private int width, height;
    // preset image titles
    private String imageTitles[] = {
        "Picture", "Bumble bee",
        "Butterfly", "Frosted leaf", "Marigold", "Mince pie", "Oranges", "Path",
        "Reflection", "Snow landscape", "Snow tree", "Sunrise"
    };

    public ImageEditorActivity() {
        super(R.string.title_self_help, R.string.empty_string, false);
    }

    /**
     * pick random effect image and grayscale image as an alternative.
     */
    private Bitmap pickEffectBitmap(BitmapLoader sourceLoader) {
        // Falls back to the grayscale version of the given loader if loading the effect resource
        // throws. If toGrayscale itself throws inside the catch, the exception propagates.
        Bitmap effect = null;
        try {
            // A new Random is seeded from the clock on every call. nextInt(2) gives 0 or 1, so
            // each effect is chosen about half the time.
            Random random = new Random(
                System.currentTimeMillis());
            // random 50/50 effect selection
            int eff = random.nextInt(2);
            if (eff == 0) {
                // second effect image
                BitmapLoader effectLoader = new BitmapLoader(getResources(),
                    R.drawable.effect1, width);
                effect = effectLoader.getBitmap();
            } else {
                // grayscale
                effect = sourceLoader.toGrayscale();
            }
        } catch (Exception e) {
            // apply grayscale instead
            effect = sourceLoader.toGrayscale();
        }
        return effect;
    }

    /**
     * loads a bitmap based on the picture number
     */
    private BitmapLoader loadPicture(int pictureNum) {
        BitmapLoader loader = null;
        // Numbers outside 1 to 11 fall back to picture1.
        int resID = R.drawable.picture1;// default
        switch (pictureNum) {
            case 1:
                resID = R.drawable.picture1;
                break;

            case 2:
                resID = R.drawable.picture2;
                break;

            case 3:
                resID = R.drawable.picture3;
                break;

            case 4:
                resID = R.drawable.picture4;
                break;

            case 5:
                resID = R.drawable.picture5;
                break;

            case 6:
                resID = R.drawable.picture6;
                break;

            case 7:
                resID = R.drawable.picture7;
                break;

            case 8:
                resID = R.drawable.picture8;
                break;

            case 9:
                resID = R.drawable.picture9;
                break;

            case 10:
                resID = R.drawable.picture10;
                break;

            case 11:
                resID = R.drawable.picture11;
                break;
        }

        // A loading failure returns null. Callers check for null and then leave the editor
        // unchanged.
        try {
            loader = new BitmapLoader(getResources(), resID, width);
        } catch (Exception e) {
            // do nothing
        }

        return loader;
    }

    /**
     * gets two bitmaps and sets them on the image editor custom view
     * 
     * @param backgroundImage
     * @param overlayImage
     */
    private void applyImages(Bitmap backgroundImage, Bitmap overlayImage) {
        // set images on the editor view
        if (backgroundImage != null && overlayImage != null) {
            editorView.setBackgroundImage(backgroundImage);
            editorView.setOverlayEffect(overlayImage);
        }
    }

    /**
     * user selects an image from gallery
     */
    private void pickImageFromGallery() {
        // create intent to Pick media
        Intent intent = new Intent(
            Intent.ACTION_PICK,
            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // start activity
        startActivityForResult(intent, 1);
    }

    /*
     * Called when the gallery pick completes; loads the chosen image into the
     * editor view.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the editor without images.
        if (resultCode == RESULT_OK) {
            // Request code 1 is the code pickImageFromGallery uses.
            if (requestCode == 1 && data != null) {
                // get from intent
                Uri selectedImage = data.getData();
                // The path column
                String[] filePathColumn = {
                    MediaStore.Images.Media.DATA
                };
                // query path string associated with value
                Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
                // No cursor, no row or no path column leaves the path null: the load below then
                // fails into its catch, as for an unreadable file.
                String imgDecodableString = null;
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // image path should be retrieved from the path column data
                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        imgDecodableString = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }

                // fit the preferred size
                int sized[] = AppUtils.computeFittedSize(
                    2, width, height);
                width = sized[0];
                height = sized[1];

                try {
                    // create two bitmap loaders, one for each image
                    BitmapLoader backgroundImageLoader = new BitmapLoader(
                        new File(imgDecodableString), width);
                    // The same file is loaded twice: once for the background and once as the
                    // source for the effect.
                    BitmapLoader overlayImageLoader = new BitmapLoader(
                        new File(imgDecodableString), width);

                    if (backgroundImageLoader != null && overlayImageLoader != null) {

                        // pick random effect
                        applyImages(backgroundImageLoader.getBitmap(), pickEffectBitmap(overlayImageLoader));
                    }

                } catch (Exception e) {
                    // Failures are only logged, and the editor keeps whatever it showed before.
                    Log.e("Exception", "" + e);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup UI
        setContentViewWithExpander(R.layout.activity_image_editor, false);

        // enable action bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // image editor
        editorView = (ImageEditorView) findViewById(R.id.imageEditorView);

        // get screen dimensions, compute preferred width
        int sized[] = AppUtils.getScreenSize(getApplicationContext());
        width = sized[0];
        height = sized[1];
        // Fits the screen size with factor 2. The result becomes the decode width for every
        // bitmap.
        sized = AppUtils.computeFittedSize(2, width,
            height);
        width = sized[0];
        height = sized[1];

        // If the fitted size is 100 px or less on either side, a low-memory message is shown
        // instead of the editor.
        if (width > 100 && height > 100) {
            // can load images
            findViewById(R.id.textView_low_memory).setVisibility(View.GONE);

            // show image editor
            editorView.setVisibility(View.VISIBLE);

            // get activity intent which carries user menu selection
            Intent intent = getIntent();
            // get int extra for image number
            int pictureNum = intent.getIntExtra("int_extra_selfhelp_picture_peace_image_number",
                1);

            // get image title from list
            String pictureTitle = imageTitles[pictureNum];

            // set title bar
            setTitleText(pictureTitle);

            // 0 opens the gallery, and 1 to 11 pick preset pictures. Any number outside 0 to 11
            // throws at the imageTitles lookup above. The extra defaults to 1 when absent.
            if (pictureNum == 0) {
                // pick image from gallery
                pickImageFromGallery();
            } else {
                // create two bitmap loaders, one for each image
                BitmapLoader backgroundImageLoader = loadPicture(pictureNum);
                BitmapLoader overlayImageLoader = loadPicture(pictureNum);

                // Both loaders are null if the resource fails to decode. In that case nothing is
                // applied.
                if (backgroundImageLoader != null && overlayImageLoader != null) {

                    // pick random effect
                    applyImages(backgroundImageLoader.getBitmap(), pickEffectBitmap(overlayImageLoader));
                }
            }
        } else {
            // cannot load images
            findViewById(R.id.textView_low_memory).setVisibility(View.VISIBLE);
            // do not show image editor
            editorView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Bitmaps are freed when the screen is destroyed, not when it stops: they are only loaded
        // in onCreate or after a gallery pick, so a return to the screen still shows them.
        super.onDestroy();
        // free bitmaps
        editorView.recycleBitmaps();
    }

}
