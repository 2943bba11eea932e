/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), kept under the
 * name ads/internal calls it by; an ad view's interaction tracker. */
package com.google.android.gms.internal.ads;

public interface c9 {
    void g();
}
