/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), kept under the
 * name ads/internal calls it by; the SDK's logger. */
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class rd {
    private rd() {}

    /** Logs an error message with its cause. */
    public static void g(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }
}
