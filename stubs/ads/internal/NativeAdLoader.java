/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), under the name
 * ads/internal calls it by; the native ad loader: it keeps the listeners the responses are handed to
 * and queues requests while one loads. There is no ad server here, so a started load stays
 * in flight. */
package ads.internal;

import android.content.Context;

import androidx.collection.SimpleArrayMap;

import com.google.android.gms.internal.ads.df0;
import com.google.android.gms.internal.ads.hd0;
import com.google.android.gms.internal.ads.jf0;
import com.google.android.gms.internal.ads.kd0;
import com.google.android.gms.internal.ads.nd0;
import com.google.android.gms.internal.ads.nk0;
import com.google.android.gms.internal.ads.o60;
import com.google.android.gms.internal.ads.o70;
import com.google.android.gms.internal.ads.qd0;
import com.google.android.gms.internal.ads.r60;
import com.google.android.gms.internal.ads.t50;
import com.google.android.gms.internal.ads.td0;
import com.google.android.gms.internal.ads.vb0;
import com.google.android.gms.internal.ads.wd;
import com.google.android.gms.internal.ads.wd0;
import com.google.android.gms.internal.ads.x50;

import java.util.ArrayDeque;

final class NativeAdLoader implements r60 {
    final Object lock = new Object();
    final kd0 contentAdListener;
    final wd0 appEventListener;
    final SimpleArrayMap<String, qd0> customTemplateListeners;
    private final ArrayDeque<t50> queue = new ArrayDeque<>();
    private t50 loading;

    NativeAdLoader(Context context, String adUnitId, nk0 requestOptions, wd adPublisher, o60 adListener,
            hd0 nativeAdListener, wd0 appEventListener, jf0 videoLifecycleListener, kd0 contentAdListener,
            SimpleArrayMap<String, qd0> customTemplateListeners,
            SimpleArrayMap<String, nd0> customTemplateClickListeners, vb0 customClickListener,
            df0 adMetadataListener, o70 videoController, NativeLoaderOptions nativeOptions,
            td0 unifiedAdListener, x50 adViewOptions, publisher.PublisherAdListener publisherAdListener) {
        this.contentAdListener = contentAdListener;
        this.appEventListener = appEventListener;
        this.customTemplateListeners = customTemplateListeners;
    }

    boolean isLoading() {
        return loading != null;
    }

    void enqueueRequest(t50 request) {
        queue.add(request);
    }

    void loadAd(t50 request, int mode) {
        loading = request;
    }
}
