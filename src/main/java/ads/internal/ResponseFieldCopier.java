/*
 * Implements s30 by copying two values from a held s9 into each g50 passed to a().
 */
package ads.internal;

import com.google.android.gms.internal.ads.g50;
import com.google.android.gms.internal.ads.s30;
import com.google.android.gms.internal.ads.s9;

final class ResponseFieldCopier implements s30 {

    private final s9 source;

    ResponseFieldCopier(AdLoader loader, s9 source) {
        this.source = source;
    }

    @Override
    public final void a(g50 dest) {
        s9 s = source;
        dest.d = s.a.x;
        // dest.l.f, s.a and s.b must be non-null, or this throws NullPointerException.
        dest.l.f.c = s.b.C;
    }
}
