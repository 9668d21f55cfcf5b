package com.seltavia.myoxygen.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.seltavia.myoxygen.R;
import com.seltavia.myoxygen.constants.ListType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Kind of a junk-drawer helper class
 */
public class AppUtils {
    /**
     * Used for simple e-mail validation
     */
    public static final Pattern EMAIL_PATTERN = Pattern.compile(
            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                    "\\@" +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                    "(" +
                    "\\." +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                    ")+"
    );

    /**
     * Gets the number of megabytes required to load a bitmap of given dimensions in memory
     *
     * @param width  The bitmap width
     * @param height The bitmap height
     * @return The number of megabytes required to load such a bitmap in memory
     */
    public static float bitmapMemoryMb(float width, float height) {
        // Four bytes per pixel over 2^20: 1000x500 needs 2,000,000 bytes, about 1.91 MB.
        return (width * height * 4f) / 1048576f;
    }

    /**
     * Computes px size for value in dp
     *
     * @param dp      The value in dp
     * @param context A context
     * @return The value in px
     */
    public static float dpToPx(float dp, Context context) {
        // DENSITY_DEFAULT is 160 dpi and the cast makes the division float: 10 dp at 240 dpi is 15
        // px.
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Gets the bubble drawable resource id
     *
     * @return the resource id
     */
    public static int getBubbleDrawableId() {
        return R.drawable.bubble;
    }

    /**
     * Scales a size value according to the proportion between two sizes
     *
     * @param inSize  A input size
     * @param outSize An output size
     * @param value   A value relative to the 'in' size parameter
     * @param reverse Whether to compute an inverse size operation
     * @return A value relative to the 'out' size parameter
     */
    public static int scaleValue(float inSize, float outSize, int value, boolean reverse) {
        float ret;

        // Inverts the ratio: with in 200, out 100 and value 10, the result is 5 reversed and 20
        // otherwise.
        if (reverse) {
            ret = (outSize / inSize) * (float) value;
        } else {
            ret = (inSize / outSize) * (float) value;
        }

        return Math.round(ret);
    }

    /**
     * Gets a random offset value relative to a given maximum
     *
     * @param range The maximum value
     * @return A value between -(range/2) and (range/2)
     */
    public static int randomOffset(int range) {
        // A fresh time-seeded generator is made per call, so calls within one millisecond return
        // the same value. range must be positive; range 10 yields -5 to 4.
        Random rnd = new Random(System.currentTimeMillis());

        return rnd.nextInt(range) - (range / 2);
    }

    /**
     * Verifies whether an e-mail is valid
     *
     * @param email The e-mail to verify
     * @return true|false
     */
    public static boolean isValidEmail(String email) {
        // matches() requires the whole string to fit, and at least one dot and label must follow
        // the domain part.
        return EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * Computes a image sized to fit memory size
     * @param amount The amount of bitmaps to load (20 = an array of 20 bitmaps to load in memory simultaneously)
     * @param width Scaling width
     * @param height Scaling height
     * @return The fitted width and height, or zeros if they fall below 200
     */
    public static int[] computeFittedSize(int amount, int width, int height) {
        float[] ret = {width, height};
        float bmb = AppUtils.bitmapMemoryMb(ret[0], ret[1]);
        float totalBmb = amount * bmb;
        float availMb = AppUtils.getFreeMemoryMb();

        // Free memory of 1 MB or less yields zeros outright. availMb is read once and each pass
        // divides both sides by 1.2, so the loop ends: 20 images of 1000x1000 (76.3 MB) against 40
        // MB stop at 694x694, about 36.8 MB.
        if (availMb > 1) {
            while (availMb < totalBmb) {
                ret[0] = (float) (ret[0] / 1.2);
                ret[1] = (float) (ret[1] / 1.2);
                bmb = AppUtils.bitmapMemoryMb(ret[0], ret[1]);
                totalBmb = amount * bmb;
            }
        } else {
            ret[0] = ret[1] = 0;
        }

        // Either side under 200 px counts as unusable and both become 0.
        if (ret[1] < 200 || ret[0] < 200) {
            ret[0] = ret[1] = 0;
        }

        return new int[]{(int) Math.floor(ret[0]), (int) Math.floor(ret[1])};
    }

    /**
     * Gets the screen size in pixels
     *
     * @param context A context
     * @return The screen size wrapped in an array of ints
     */
    public static int[] getScreenSize(Context context) {
        int[] ret = new int[2];

        Point size = new Point();
        WindowManager w = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));

        // API 11 added Display.getSize; older releases only offer getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            w.getDefaultDisplay().getSize(size);
            ret[0] = size.x;
            ret[1] = size.y;
        } else {
            Display d = w.getDefaultDisplay();

            ret[0] = d.getWidth();
            ret[1] = d.getHeight();
        }

        return ret;
    }

    /**
     * Gets a random cloud drawable
     *
     * @return The drawable resource id
     */
    public static int getRandomCloudDrawable() {
        int ret = R.drawable.cloud1;
        Random rnd = new Random(System.currentTimeMillis());

        // nextInt(11) + 1 spans 1 to 11, each equally likely; 1 keeps cloud1, since no case
        // matches it.
        switch (rnd.nextInt(11) + 1) { // +1 because resources start at 1, not 0
            case 2:
                ret = R.drawable.cloud2;
                break;
            case 3:
                ret = R.drawable.cloud3;
                break;
            case 4:
                ret = R.drawable.cloud4;
                break;
            case 5:
                ret = R.drawable.cloud5;
                break;
            case 6:
                ret = R.drawable.cloud6;
                break;
            case 7:
                ret = R.drawable.cloud7;
                break;
            case 8:
                ret = R.drawable.cloud8;
                break;
            case 9:
                ret = R.drawable.cloud9;
                break;
            case 10:
                ret = R.drawable.cloud10;
                break;
            case 11:
                ret = R.drawable.cloud11;
                break;
        }

        return ret;
    }

    /**
     * Gets the actionbar height from theme attributes
     *
     * @param context A context
     * @return The height in px
     */
    public static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();

        // If the theme lacks the attribute, tv.data stays 0 and the result is 0.
        context.getTheme().resolveAttribute(
                android.R.attr.actionBarSize, tv, true);

        return TypedValue.complexToDimensionPixelSize(
                tv.data,
                context.getResources().getDisplayMetrics()
        );
    }

    /**
     * Gets a shuffled indices list
     *
     * @param size The number of indices
     * @return The list
     */
    public static ArrayList shuffledIndices(int size) {
        ArrayList ret = new ArrayList(size);

        // Values are boxed Integers 0 to size - 1; size 0 gives an empty list.
        for (int x = 0; x < size; x++) {
            ret.add(x);
        }

        Collections.shuffle(ret);

        return ret;
    }

    /**
     * Gets the available memory
     *
     * @return The available memory in megabytes
     */
    public static float getFreeMemoryMb() {
        // totalMemory counts the whole reserved heap, free space inside it included, so the result
        // is how far the heap can still grow.
        float totalMb = ((float) Runtime.getRuntime().totalMemory() / 1048576f);

        return getMaxMemoryMb() - totalMb;
    }


    /**
     * Gets the desired default offset size regardless of density and screen type
     *
     * @param context A context
     * @return The size in pixels
     */
    public static int getOffsetPx(Context context) {
        int ret;

        // 25 dp rounded up: density 1.5 gives 37.5, so 38 px.
        ret = (int) Math.ceil(25f * context.getResources().getDisplayMetrics().density);

        return ret;
    }

    /**
     * Gets the ordinal suffix for a given number (eg. 1st, 102nd, 23rd, and so on)
     *
     * @param num the number to with ordinal suffix
     * @return the ordinal suffix
     */
    public static String ordinalSuffix(int num) {
        String suffix;

        // Numbers ending in 11, 12 and 13 take "th" even though they end in 1, 2 and 3.
        if (num % 100 >= 11 && num % 100 <= 13) {
            suffix = "th";
        } else {
            switch (num % 10) {
                case 1:
                    suffix = "st";
                    break;

                case 2:
                    suffix = "nd";
                    break;

                case 3:
                    suffix = "rd";
                    break;

                default:
                    suffix = "th";
            }
        }

        return suffix;
    }

    /**
     * Gets the available virtual memory limit in MB
     *
     * @return The limit in MB
     */
    public static float getMaxMemoryMb() {
        return (float) Runtime.getRuntime().maxMemory() / 1048576f;
    }

    /*
     * Converts an integer value to ListType enum value
     */
    public static ListType typeFromId(int id) {
        // Any unrecognised id falls back to TYPE_MOST_RECENT.
        ListType ret = ListType.TYPE_MOST_RECENT;

        if (id == ListType.TYPE_TOP_RATING.getValue()) {
            ret = ListType.TYPE_TOP_RATING;
        } else if (id == ListType.TYPE_MY_POST.getValue()) {
            ret = ListType.TYPE_MY_POST;
        } else if (id == ListType.TYPE_SELFHELP_TOOLS.getValue()) {
            ret = ListType.TYPE_SELFHELP_TOOLS;
        }

        return ret;
    }

}
