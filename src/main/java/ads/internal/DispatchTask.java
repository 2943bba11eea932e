/*
 * Adapts an m10 handler and r9 payload to the cj callback, forwarding the payload's b field to the
 * handler's d.
 */
package ads.internal;

import com.google.android.gms.internal.ads.cj;
import com.google.android.gms.internal.ads.m10;
import com.google.android.gms.internal.ads.r9;

final class DispatchTask implements cj {

    private final m10 handler;
    /**
     * b is read only when a() runs, so later changes to it are seen.
     */
    private final r9 payload;

    DispatchTask(m10 handler, r9 payload) {
        this.handler = handler;
        this.payload = payload;
    }

    @Override
    public final void a() {
        handler.d(payload.b);
    }
}
