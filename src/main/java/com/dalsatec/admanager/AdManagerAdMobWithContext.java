/*
 * Offers the same AdManager contract as the Activity-based manager, but holds a Context and calls
 * the ads SDK directly. initAds builds the banner view and the interstitial from whatever the
 * setters stored, so setBannerAdUnitId, setAdSize and setInterstitialAdUnitId must come first,
 * because their fields start null. The banner is attached and loaded only from onResume, or from
 * direct calls to attachBanner then tryShowBanner, each guarded by the bannerAdded and bannerShown
 * flags and a network check. Interstitials load at init, and on present calls when the ad is
 * neither loaded nor loading; onDestroy drops both ads.
 */
package com.dalsatec.admanager;

import ads.AdListener;
import ads.AdManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Context-based version of the manager. It makes no thread hops, so every method must be called on
 * the UI thread. The context comes from the constructor; enabled starts true, the other flags false.
 */
public class AdManagerAdMobWithContext implements AdManager, LifecycleObserver {

    private Context context;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    private ViewGroup container;

    private String bannerAdUnitId;
    private String interstitialAdUnitId;
    /**
     * Starts false, so every request asks for non-personalized ads until setPersonalizedAds(true)
     * is called; the Activity manager defaults the other way.
     */
    private boolean personalizedAds;
    private boolean testMode;
    private boolean enabled = true;
    /**
     * Null until setAdSize is called with an id from 0 to 8; setupBanner passes it to AdView as it
     * stands.
     */
    private AdSize adSize;
    private boolean bannerAdded;
    private boolean bannerShown;

    public AdManagerAdMobWithContext(Context context) {
        this.context = context;
    }

    @Override
    public void initAds(ViewGroup view, int rulesProp) {
        // setupBanner runs synchronously here, so bannerAd exists when initAds returns unless
        // context is null.
        container = view;
        setupBanner(view, rulesProp);
        initInterstitial();
    }

    @Override
    public void setListener(final AdListener listener) {
        // Needs initAds first; otherwise interstitialAd is null and the listener is dropped. Each
        // call replaces the previous adapter, which forwards loaded, failed with the SDK error
        // code, and closed.
        if (interstitialAd == null) return;
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                listener.onLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                listener.onFailed(i);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                listener.onClosed();
            }
        });
    }

    @Override
    public void setPersonalizedAds(boolean isPersonalized) {
        personalizedAds = isPersonalized;
    }

    @Override
    public void setInterstitialAdUnitId(String adUnitId) {
        interstitialAdUnitId = adUnitId;
    }

    @Override
    public void setAdSize(int adSizeId) {
        // Unknown ids leave adSize as it was, which may still be null.
        switch (adSizeId) {
            case 0:
                adSize = AdSize.BANNER;
                break;
            case 1:
                adSize = AdSize.FULL_BANNER;
                break;
            case 2:
                adSize = AdSize.LARGE_BANNER;
                break;
            case 3:
                adSize = AdSize.LEADERBOARD;
                break;
            case 4:
                adSize = AdSize.MEDIUM_RECTANGLE;
                break;
            case 5:
                adSize = AdSize.WIDE_SKYSCRAPER;
                break;
            case 6:
                adSize = AdSize.SMART_BANNER;
                break;
            case 7:
                adSize = AdSize.FLUID;
                break;
            case 8:
                adSize = AdSize.SEARCH;
                break;
        }

        // An existing AdView may refuse a new size; the exception is printed, and adSize only
        // affects a banner built by a later setupBanner.
        try {
            if (bannerAd != null) {
                bannerAd.setAdSize(adSize);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBannerAdUnitId(String adUnitId) {
        bannerAdUnitId = adUnitId;
    }

    @Override
    public void loadInterstitial() {
        // When offline the call returns silently and nothing retries it, so the next
        // presentInterstitial is what starts another load.
        if (interstitialAd == null || !isNetworkConnected(context)) return;
        interstitialAd.loadAd(buildAdRequest());
    }

    @Override
    public void presentInterstitial() {
        if (!enabled) return;
        if (context == null) return;
        try {
            // Before initAds interstitialAd is null; the resulting NullPointerException is caught
            // and printed like any SDK failure.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else if (!interstitialAd.isLoading()) {
                loadInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // The extras bundle is keyed to AdMobAdapter, so it goes to that adapter with each banner
        // and interstitial request built here.
        if (!personalizedAds) {
            // Request non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (!enabled) return;
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (!enabled) return;
        // Unlike the Activity version, the attach here happens synchronously, so tryShowBanner sees
        // bannerAdded already set in this same call.
        if (bannerAd != null && isNetworkConnected(context)) {
            bannerAd.resume();
            attachBanner();
            tryShowBanner();
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (context == null) return;
        // Runs inline on the calling thread; resetting bannerAdded lets attachBanner add a banner
        // built by a later initAds, and the container reference is kept.
        if (bannerAd != null) {
            bannerAd.setAdListener(null);
            bannerAd.destroy();
            bannerAdded = false;
            bannerAd = null;
        }

        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
    }

    public void attachBanner() {
        // Returns without change when already attached, so repeated resumes add the view only
        // once; when offline the banner stays detached until a resume with a connection.
        if (context == null ||
                bannerAd == null ||
                container == null ||
                bannerAdded ||
                !isNetworkConnected(context)) {
            return;
        }

        container.addView(bannerAd);
        bannerAdded = true;
    }

    public boolean isNetworkConnected(Context context) {
        // Reads the passed context rather than the field, and every caller here passes the field;
        // a null connectivity manager or no active network both read as offline.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void setupBanner(ViewGroup view, final int rulesProp) {
        if (context == null) return;
        container = view;
        bannerAd = new AdView(context);
        bannerAd.setVisibility(View.VISIBLE);
        // With testMode false, a null bannerAdUnitId goes straight to the AdView when
        // setBannerAdUnitId was not called first.
        bannerAd.setAdUnitId(testMode ? "ca-app-pub-3940256099942544/6300978111" : bannerAdUnitId);
        bannerAd.setAdSize(adSize);

        if (container == null) return;

        ViewGroup.MarginLayoutParams layoutParams;
        // RelativeLayout containers give full width and apply rulesProp as a rule, for example
        // RelativeLayout.ALIGN_PARENT_TOP; FrameLayout gives full width with no rule; other
        // ViewGroups get no params, and addView later assigns the container's defaults.
        if (container instanceof RelativeLayout) {
            layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) layoutParams).addRule(rulesProp);
        } else if (container instanceof FrameLayout) {
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else return;
        bannerAd.setLayoutParams(layoutParams);
    }

    public void initInterstitial() {
        // The id is fixed when the ad is built, so a later setInterstitialAdUnitId does not change
        // this ad.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(
                testMode ? "ca-app-pub-3940256099942544/1033173712" : interstitialAdUnitId);
        loadInterstitial();
    }

    public void tryShowBanner() {
        if (!enabled) return;
        // Loads only a banner that is attached and not yet requested; after the first request
        // bannerShown stays true, so later resumes keep the existing banner.
        if (context == null ||
                bannerAd == null ||
                container == null ||
                !isNetworkConnected(context) ||
                !bannerAdded || bannerShown) {
            return;
        }

        try {
            // If loadAd throws, bannerShown stays false and the next call tries again; otherwise
            // the banner is made visible and raised above its siblings.
            bannerAd.loadAd(buildAdRequest());
            bannerAd.setVisibility(View.VISIBLE);
            bannerShown = true;
            bannerAd.bringToFront();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
