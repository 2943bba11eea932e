/*
 * Wraps the owner's adData in a new r9, leaving the other seven constructor arguments null, and
 * passes it to the owner's responseListener.
 */
package ads.internal;

import com.google.android.gms.internal.ads.r9;

final class DeliverAdRunnable implements Runnable {

    private final NativeAdViewController owner;

    DeliverAdRunnable(NativeAdViewController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.responseListener.handleAdResponse(new r9(owner.adData, null, null, null, null, null, null, null));
    }
}
