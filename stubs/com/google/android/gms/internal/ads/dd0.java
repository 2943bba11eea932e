/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), kept under the
 * name ads/internal calls it by; a loaded custom template ad; z() gives its template id. */
package com.google.android.gms.internal.ads;

public interface dd0 {
    String z();
}
