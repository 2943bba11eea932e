/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), kept under the
 * name ads/internal calls it by; a loaded app-install (native) ad; u() gives what is reported once it is handed on. */
package com.google.android.gms.internal.ads;

public interface fb0 {
    Object u();
}
