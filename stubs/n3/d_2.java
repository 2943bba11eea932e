// Stand-in for the ad SDK's AdSize (Google Mobile Ads) under the names its callers use: the
// standard sizes in dp, a negative width meaning the full width, and b(Context) =
// getHeightInPixels. Sizes without a fixed height take 32/50/90 dp by screen height.
package n3;

import android.content.Context;
import android.util.DisplayMetrics;

public final class d_2 {
    public static final d_2 d = new d_2(320, 50);   // banner
    public static final d_2 e = new d_2(468, 60);   // full banner
    public static final d_2 f = new d_2(320, 100);  // large banner
    public static final d_2 g = new d_2(728, 90);   // leaderboard
    public static final d_2 h = new d_2(300, 250);  // medium rectangle
    public static final d_2 i = new d_2(160, 600);  // wide skyscraper
    public static final d_2 j = new d_2(-1, -2);    // smart banner
    public static final d_2 k = new d_2(-3, -4);    // fluid
    public static final d_2 m = new d_2(-3, 0);     // search

    private final int width;
    private final int height;

    private d_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    int getWidthInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return width > 0 ? Math.round(width * metrics.density) : metrics.widthPixels;
    }

    /** getHeightInPixels */
    public int b(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int dp = height;
        if (dp <= 0) {
            float screenDp = metrics.heightPixels / metrics.density;
            dp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
        }
        return Math.round(dp * metrics.density);
    }
}
