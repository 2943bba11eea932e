/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), kept under the
 * name ads/internal calls it by; the content ad listener. */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface kd0 {
    void x4(ab0 ad) throws RemoteException;
}
