/*
 * Handles clicks on a native ad view: each click notifies the callback, then calls g() on the
 * owner's tracker if one is set.
 */
package ads.internal;

import android.view.View;

import com.google.android.gms.internal.ads.c9;

final class AdClickListener implements View.OnClickListener {

    private final NativeAdViewController owner;
    private final InteractionCallback callback;

    AdClickListener(NativeAdViewController owner, InteractionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onInteraction();
        // The tracker is read from the owner on every click, so a tracker set or cleared later
        // takes effect at once.
        c9 tracker = owner.interactionTracker;
        if (tracker != null) {
            tracker.g();
        }
    }
}
