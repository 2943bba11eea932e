/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), kept under the
 * name ads/internal calls it by; a request with its response. */
package com.google.android.gms.internal.ads;

public class s9 {
    public final t50 a;
    public final r9 b;

    public s9(t50 a, r9 b) {
        this.a = a;
        this.b = b;
    }
}
