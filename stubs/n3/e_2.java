// Stand-in for the ad SDK's AdView (Google Mobile Ads) under the names its callers use: an empty
// view of the requested size. b(request) = loadAd reports no fill to its listener; a() = destroy,
// c() = pause and d() = resume have nothing to do. No network.
package n3;

import android.content.Context;
import android.view.View;

public class e_2 extends View {
    private String adUnitId;
    private d_2 adSize = d_2.d;
    private a_2 listener;

    public e_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(d_2 adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(adSize.getWidthInPixels(getContext()), widthMeasureSpec),
                adSize.b(getContext()));
    }

    public void a() {
        listener = null;
    }

    public void b(c_2 request) {
        if (listener != null) listener.g(c_2.ERROR_CODE_NO_FILL);
    }

    public void c() {}

    public void d() {}
}
