// Stand-in for the ad SDK's InterstitialAd (Google Mobile Ads) under the names its callers use:
// g = setAdUnitId, e = setAdListener, d = loadAd, b = isLoaded, c = isLoading, j = show. A load
// reports no fill to the listener, so the ad never becomes loaded and show has nothing to show.
package n3;

import android.content.Context;

public class h_2 {
    private String adUnitId;
    private a_2 listener;

    public h_2(Context context) {}

    public void g(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void e(a_2 listener) {
        this.listener = listener;
    }

    public void d(c_2 request) {
        if (listener != null) listener.g(c_2.ERROR_CODE_NO_FILL);
    }

    public boolean b() {
        return false;
    }

    /** The answer comes at once, so no load is ever in progress. */
    public boolean c() {
        return false;
    }

    public void j() {}
}
