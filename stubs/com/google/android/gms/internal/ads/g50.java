/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), kept under the
 * name ads/internal calls it by; the ad state a response is copied into. */
package com.google.android.gms.internal.ads;

public class g50 {
    public Object d;
    public final Layout l = new Layout();

    public static class Layout {
        public final Format f = new Format();
    }

    public static class Format {
        public Object c;
    }
}
