// Stand-in for the ad SDK's InterstitialAd (Google Mobile Ads). A load reports no fill to the
// listener, so the ad never becomes loaded and show has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    public boolean isLoaded() {
        return false;
    }

    /** The answer comes at once, so no load is ever in progress. */
    public boolean isLoading() {
        return false;
    }

    public void show() {}
}
