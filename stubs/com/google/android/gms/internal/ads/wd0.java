/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), kept under the
 * name ads/internal calls it by; the app-install ad listener. */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface wd0 {
    void R4(fb0 ad) throws RemoteException;
}
