/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), kept under the
 * name ads/internal calls it by; a handler of an ad response value. */
package com.google.android.gms.internal.ads;

public interface m10 {
    void d(Object value);
}
