/*
 * Delivers a loaded fb0 ad by calling R4 on the listener stored in the owner's
 * config.appEventListener, then reports it to the owner; a RemoteException is logged, not thrown.
 */
package ads.internal;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.fb0;
import com.google.android.gms.internal.ads.rd;
import com.google.android.gms.internal.ads.wd0;

final class NativeAdDispatchRunnable implements Runnable {

    private final AdResponseHandler owner;
    private final fb0 ad;

    NativeAdDispatchRunnable(AdResponseHandler owner, fb0 ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void run() {
        try {
            wd0 listener = owner.config.appEventListener;
            // With no listener set the ad is not delivered and onAdLoaded is skipped.
            if (listener != null) {
                listener.R4(ad);
                owner.onAdLoaded(ad.u());
            }

        } catch (RemoteException e) {
            rd.g("#007 Could not call remote method.", e);
        }
    }
}
