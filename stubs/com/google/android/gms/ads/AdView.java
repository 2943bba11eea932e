// Stand-in for the ad SDK's AdView (Google Mobile Ads): an empty view of the requested size.
// loadAd reports no fill to its listener; destroy, pause and resume have nothing to do. No network.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(adSize.getWidthInPixels(getContext()), widthMeasureSpec),
                adSize.getHeightInPixels(getContext()));
    }

    public void destroy() {
        listener = null;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    public void pause() {}

    public void resume() {}
}
