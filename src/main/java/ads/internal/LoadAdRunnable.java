/*
 * Starts a load of ad with mode 1, or queues the ad if the owner is already loading.
 */
package ads.internal;

import com.google.android.gms.internal.ads.t50;

final class LoadAdRunnable implements Runnable {

    private final NativeAdLoader owner;
    private final t50 ad;

    LoadAdRunnable(NativeAdLoader owner, t50 ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void run() {
        // Holding the lock keeps the isLoading check and the load or enqueue atomic against other
        // code locking owner.lock.
        synchronized (owner.lock) {
            if (owner.isLoading()) {
                owner.enqueueRequest(ad);

            } else {
                owner.loadAd(ad,  1);
            }
        }
    }
}
