/*
 * Wraps the Google Mobile Ads banner and interstitial behind the AdManager interface for one
 * Activity, and routes view work through activity.runOnUiThread. The setters for unit ids, size
 * and personalization only store values, so they must run before initAds, which builds the banner
 * view and the interstitial from them and starts the first interstitial load. The banner is added
 * to its container and loaded later, from onResume via attachBanner and tryShowBanner, gated by
 * the bannerAdded and bannerShown flags and a live network check. presentInterstitial either shows
 * a loaded ad or starts a new load, and onDestroy releases both ads.
 */
package com.dalsatec.admanager;

import ads.AdListener;
import ads.AdManager;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;

public class AdManagerAdMob implements AdManager {

    private Activity activity;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    private ViewGroup container;

    /**
     * The default equals the id that setupBanner substitutes in test mode, so until
     * setBannerAdUnitId is called the testMode flag makes no difference to the banner; the
     * interstitial default likewise equals its test-mode id.
     */
    private String bannerAdUnitId = "ca-app-pub-3940256099942544/6300978111";
    private String interstitialAdUnitId = "ca-app-pub-3940256099942544/1033173712";
    private boolean personalizedAds = true;
    private boolean testMode = false;
    private boolean enabled = true;
    /**
     * setAdSize overwrites this; it is read only when setupBanner builds the AdView.
     */
    private AdSize adSize = AdSize.SMART_BANNER;
    /**
     * bannerAdded records that the AdView is a child of container; bannerShown records that loadAd
     * has been issued, and it stays true so later resumes do not request another banner.
     */
    private boolean bannerAdded = false;
    private boolean bannerShown = false;

    public AdManagerAdMob(Activity activity) {
        this.activity = new WeakReference<>(activity).get();
    }

    /**
     * The interstitial is created right away, while the banner may be built only after a UI-thread
     * post.
     */
    @Override
    public void initAds(ViewGroup view, int rulesProp) {
        container = view;
        initBanner(view, rulesProp);
        initInterstitial();
    }

    @Override
    public void setListener(final AdListener listener) {
        // Before initAds this does nothing, since interstitialAd is still null; the adapter
        // replaces any earlier listener and forwards load, failure (with the SDK error code) and
        // close events.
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

    public void initInterstitial() {
        // The unit id is fixed when the ad is created, so setInterstitialAdUnitId has effect only
        // if called before this.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(
                testMode ? "ca-app-pub-3940256099942544/1033173712" : interstitialAdUnitId);
        loadInterstitial();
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
        // Ids outside 0..8 leave adSize unchanged; for example, setAdSize(9) keeps the previous
        // size.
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

        // Resizing an existing AdView can throw; the exception is printed, and the stored adSize
        // still applies to any banner that setupBanner builds later.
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

    public void initBanner(ViewGroup view, int rulesProp) {
        if (activity == null) return;
        // Activity.runOnUiThread runs the action at once when already on the UI thread and posts
        // it otherwise, so bannerAd may still be null right after initAds returns on another
        // thread.
        activity.runOnUiThread(() -> setupBanner(view, rulesProp));
    }

    public void tryShowBanner() {
        if (!enabled) return;
        // The banner must already be attached (bannerAdded) and not yet requested (bannerShown);
        // with no active network the call returns without requesting anything.
        if (activity == null ||
                bannerAd == null ||
                container == null ||
                !isNetworkConnected(activity) ||
                !bannerAdded || bannerShown) {
            return;
        }
        activity.runOnUiThread(this::showBanner);
    }

    @Override
    public void loadInterstitial() {
        if (interstitialAd == null || !isNetworkConnected(activity)) return;
        interstitialAd.loadAd(buildAdRequest());
    }

    @Override
    public void presentInterstitial() {
        // A call while the ad is still loading does nothing, so the caller must present again
        // after onLoaded has fired.
        if (!enabled) return;
        if (activity == null) return;
        try {
            activity.runOnUiThread(this::showInterstitial);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // A fresh request is built for every load, so a change to personalizedAds reaches the next
        // banner or interstitial load.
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
        // Lifecycle callbacks arrive on the UI thread, so the runOnUiThread in attachBanner runs
        // immediately and bannerAdded is true when tryShowBanner checks it. When offline at
        // resume, nothing is resumed, attached or loaded until a later resume with a connection.
        if (bannerAd != null && isNetworkConnected(activity)) {
            bannerAd.resume();
            attachBanner();
            tryShowBanner();
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (activity == null) return;
        // releaseAds runs on the UI thread, where the banner view was created.
        activity.runOnUiThread(this::releaseAds);
    }

    public void attachBanner() {
        // bannerAdded stops a second addView of the same AdView, which a ViewGroup rejects for a
        // child that already has a parent.
        if (activity == null ||
                bannerAd == null ||
                container == null ||
                bannerAdded ||
                !isNetworkConnected(activity)) {
            return;
        }

        activity.runOnUiThread(this::addBannerToContainer);
    }

    public boolean isNetworkConnected(Context context) {
        // The lookup goes through the application context; a null manager or no active network
        // both count as offline.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private void setupBanner(ViewGroup view, int rulesProp) {
        container = view;
        bannerAd = new AdView(activity);
        bannerAd.setVisibility(View.VISIBLE);
        bannerAd.setAdUnitId(testMode ? "ca-app-pub-3940256099942544/6300978111" : bannerAdUnitId);
        bannerAd.setAdSize(adSize);

        if (container == null) return;

        ViewGroup.MarginLayoutParams layoutParams;
        // In a RelativeLayout the banner spans the width and rulesProp becomes a layout rule, for
        // example RelativeLayout.ALIGN_PARENT_BOTTOM. A FrameLayout gets the same size without a
        // rule, and any other container leaves the banner without params, so addView later gives
        // it the container's defaults.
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

    private void addBannerToContainer() {
        container.addView(bannerAd);
        // Set only after addView succeeds, so a throw leaves the flag false.
        bannerAdded = true;
    }

    private void releaseAds() {
        // Resetting bannerAdded lets attachBanner add the banner built by a later initAds.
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

    private void showBanner() {
        try {
            // If loadAd throws, bannerShown stays false and a later tryShowBanner retries;
            // otherwise the view is made visible and raised above its siblings.
            bannerAd.loadAd(buildAdRequest());
            bannerAd.setVisibility(View.VISIBLE);
            bannerShown = true;
            bannerAd.bringToFront();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showInterstitial() {
        // A loaded ad is shown; otherwise a load starts unless one is already running. After a
        // show nothing here reloads, so the next present call starts the load.
        if (interstitialAd == null) return;
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else if (!interstitialAd.isLoading()) {
            loadInterstitial();
        }
    }
}
