package ads;

import android.view.ViewGroup;

import androidx.lifecycle.LifecycleObserver;

/**
 * A screen's banner and interstitial, following the screen's lifecycle.
 */
public interface AdManager extends LifecycleObserver {
    /** Builds the banner for the container with the RelativeLayout rule, and loads an interstitial. */
    void initAds(ViewGroup container, int relativeLayoutRule);

    void setListener(AdListener listener);

    void setPersonalizedAds(boolean isPersonalized);

    void setInterstitialAdUnitId(String adUnitId);

    void setBannerAdUnitId(String adUnitId);

    void setAdSize(int adSizeId);

    void tryShowBanner();

    void loadInterstitial();

    void presentInterstitial();

    void onPause();

    void onResume();

    void onDestroy();
}
