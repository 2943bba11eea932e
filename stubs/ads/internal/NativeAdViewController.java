/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), under the name
 * ads/internal calls it by; the controller of a native ad view. */
package ads.internal;

import com.google.android.gms.internal.ads.c9;
import com.google.android.gms.internal.ads.r9;

final class NativeAdViewController {
    c9 interactionTracker;
    ResponseListener responseListener;
    Object adData;

    interface ResponseListener {
        void handleAdResponse(r9 response);
    }
}
