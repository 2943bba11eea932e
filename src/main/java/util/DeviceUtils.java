/*
 * Answers layout questions from the current Resources. The smallest width in dp decides tablet and
 * landscape preference, and the screenLayout size bucket decides large and extra-large. The system
 * display metrics give raw pixel sizes.
 */
package util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Screen size answers for layout choices.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** A tablet is a device whose smallest width is at least 600dp. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Tablets run the home screen in landscape. */
    public static boolean prefersLandscape(Context context) {
        return isTablet(context);
    }

    public static boolean isLargeScreen(Context context) {
        return screenLayoutSize(context) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isExtraLargeScreen(Context context) {
        return screenLayoutSize(context) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Needs no Context, since the value comes from the system Resources rather than the caller's.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10dp at density 2.625 is 26.25, giving 26.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    private static int screenLayoutSize(Context context) {
        // The mask keeps only the size bits of screenLayout, so the >= checks above rank the size
        // buckets against each other.
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
}
