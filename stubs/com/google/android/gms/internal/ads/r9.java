/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), kept under the
 * name ads/internal calls it by; an ad response: a is the ad data, b the value handed on, C the custom template
 * ad; the other parts are not read here. */
package com.google.android.gms.internal.ads;

public class r9 {
    public final Object a;
    public final Object b;
    public final Object C;

    public r9(Object a, Object b, Object c, Object d, Object e, Object f, Object g, Object C) {
        this.a = a;
        this.b = b;
        this.C = C;
    }
}
