/*
 * Handles touches on a native ad view: every touch event, whatever its action, notifies the
 * callback, then calls g() on the owner's tracker if one is set, and returns false either way.
 */
package ads.internal;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.internal.ads.c9;

final class AdTouchListener implements View.OnTouchListener {

    private final NativeAdViewController owner;
    private final InteractionCallback callback;

    AdTouchListener(NativeAdViewController owner, InteractionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        callback.onInteraction();
        // The tracker is read on each event; a null tracker skips only the g() call, not the
        // callback.
        c9 tracker = owner.interactionTracker;
        if (tracker != null) {
            tracker.g();
            return false;
        }
        // The touch is never consumed here.
        return false;
    }
}
