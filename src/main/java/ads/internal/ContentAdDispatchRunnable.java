/*
 * Delivers a loaded ab0 ad to the content-ad listener held in the owner's config, then reports it
 * back to the owner, logging a RemoteException instead of throwing it.
 */
package ads.internal;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.ab0;
import com.google.android.gms.internal.ads.kd0;
import com.google.android.gms.internal.ads.rd;

final class ContentAdDispatchRunnable implements Runnable {

    private final AdResponseHandler owner;
    private final ab0 ad;

    ContentAdDispatchRunnable(AdResponseHandler owner, ab0 ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void run() {
        try {
            kd0 listener = owner.config.contentAdListener;
            // Without a listener the ad is dropped and onAdLoaded is not called.
            if (listener != null) {
                listener.x4(ad);
                owner.onAdLoaded(ad.u());
            }

        } catch (RemoteException e) {
            rd.g("#007 Could not call remote method.", e);
        }
    }
}
