/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), kept under the
 * name ads/internal calls it by; an ad request; x is the value it carries. */
package com.google.android.gms.internal.ads;

public class t50 {
    public Object x;
}
