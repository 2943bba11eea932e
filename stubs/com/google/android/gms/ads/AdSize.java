// Stand-in for the ad SDK's AdSize (Google Mobile Ads): the standard sizes in dp, a negative width
// meaning the full width; sizes without a fixed height take 32/50/90 dp by screen height. Equal
// when width and height are.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Maps standard ad sizes to pixels: a height of zero or less is chosen by screen height in dp, so
 * SMART_BANNER on a 1280-pixel-high screen at density 2 (640 dp) gets 50 dp, or 100 pixels.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);
    public static final AdSize FLUID = new AdSize(-3, -4);
    public static final AdSize SEARCH = new AdSize(-3, 0);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidthInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return width > 0 ? Math.round(width * metrics.density) : metrics.widthPixels;
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int dp = height;
        if (dp <= 0) {
            float screenDp = metrics.heightPixels / metrics.density;
            dp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
        }
        return Math.round(dp * metrics.density);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AdSize && ((AdSize) obj).width == width && ((AdSize) obj).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
