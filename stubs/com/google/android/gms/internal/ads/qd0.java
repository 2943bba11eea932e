/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), kept under the
 * name ads/internal calls it by; the listener for one custom template id. */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface qd0 {
    void p5(dd0 ad) throws RemoteException;
}
