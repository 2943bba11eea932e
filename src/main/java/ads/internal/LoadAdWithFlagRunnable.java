/*
 * Loads ad with the caller-given mode while holding the owner's lock; unlike LoadAdRunnable it
 * never checks isLoading or queues.
 */
package ads.internal;

import com.google.android.gms.internal.ads.t50;

final class LoadAdWithFlagRunnable implements Runnable {

    private final NativeAdLoader owner;
    private final t50 ad;
    private final int mode;

    LoadAdWithFlagRunnable(NativeAdLoader owner, t50 ad, int mode) {
        this.owner = owner;
        this.ad = ad;
        this.mode = mode;
    }

    @Override
    public void run() {
        synchronized (owner.lock) {
            owner.loadAd(ad, mode);
        }
    }
}
