/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), kept under the
 * name ads/internal calls it by; a step that fills a g50. */
package com.google.android.gms.internal.ads;

public interface s30 {
    void a(g50 dest);
}
