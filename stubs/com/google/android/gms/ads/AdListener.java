// Stand-in for the ad SDK's AdListener (Google Mobile Ads).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdClosed() {}
}
