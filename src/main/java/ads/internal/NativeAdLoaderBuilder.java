/*
 * Collects the listeners and options for a native ad loader through the v60 setter overrides, then
 * builds a NativeAdLoader from them in L3. The constructor fixes context, adUnitId,
 * requestOptions, adPublisher and nativeOptions; every other listener or option field starts null
 * and is filled by its own setter, in any order, before L3 is called. Custom templates are kept in
 * two maps that e3 fills under the same template name, one for the listener and one for the click
 * listener. L3 may be called more than once, each call building a new loader from the current
 * state.
 */
package ads.internal;

import android.content.Context;
import android.text.TextUtils;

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
import com.google.android.gms.internal.ads.s3_2;
import com.google.android.gms.internal.ads.td0;
import com.google.android.gms.internal.ads.v60;
import com.google.android.gms.internal.ads.vb0;
import com.google.android.gms.internal.ads.wd;
import com.google.android.gms.internal.ads.wd0;
import com.google.android.gms.internal.ads.x50;

@s3_2
public final class NativeAdLoaderBuilder extends v60 {

    private final Context context;
    private final String adUnitId;
    private final nk0 requestOptions;
    private final wd adPublisher;
    private o60 adListener;
    private hd0 nativeAdListener;
    private wd0 appEventListener;
    private publisher.PublisherAdListener publisherAdListener;
    private kd0 contentAdListener;
    private vb0 customClickListener;
    /**
     * Keyed by template name; e3 writes this map and customTemplateClickListeners together with
     * the same key.
     */
    private androidx.collection.SimpleArrayMap<String, qd0> customTemplateListeners;
    private androidx.collection.SimpleArrayMap<String, nd0> customTemplateClickListeners;
    private df0 adMetadataListener;
    private final NativeLoaderOptions nativeOptions;
    private o70 videoController;
    private jf0 videoLifecycleListener;
    private td0 unifiedAdListener;
    private x50 adViewOptions;

    /**
     * No argument is checked here; every value reaches NativeAdLoader as given.
     */
    public NativeAdLoaderBuilder(Context context, String adUnitId, nk0 requestOptions, wd adPublisher, NativeLoaderOptions nativeOptions) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.requestOptions = requestOptions;
        this.adPublisher = adPublisher;
        // Both maps are created here, so L3 never passes null maps, even when no template was
        // registered.
        customTemplateListeners = new androidx.collection.SimpleArrayMap<>();
        customTemplateClickListeners = new androidx.collection.SimpleArrayMap<>();
        this.nativeOptions = nativeOptions;
    }

    @Override
    public final void G4(o70 videoController) {
        this.videoController = videoController;
    }

    @Override
    public final void I3(jf0 videoLifecycleListener) {
        this.videoLifecycleListener = videoLifecycleListener;
    }

    @Override
    public final void I4(o60 adListener) {
        this.adListener = adListener;
    }

    @Override
    public final r60 L3() {
        // Fields are read at this call: setters that never ran contribute null, and replacing a
        // listener field afterward affects only loaders built later. The two template maps are
        // passed as references.
        return new NativeAdLoader(context, adUnitId, requestOptions, adPublisher, adListener, nativeAdListener, appEventListener, videoLifecycleListener, contentAdListener, customTemplateListeners, customTemplateClickListeners, customClickListener, adMetadataListener, videoController, nativeOptions, unifiedAdListener, adViewOptions, publisherAdListener);
    }

    @Override
    public final void Z1(vb0 customClickListener) {
        this.customClickListener = customClickListener;
    }

    @Override
    public final void a5(df0 adMetadataListener) {
        this.adMetadataListener = adMetadataListener;
    }

    @Override
    public final void a7(hd0 nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    @Override
    public final void e3(String name, qd0 customNativeListener, nd0 customClickListener) {
        // TextUtils.isEmpty rejects both a null and an empty name, so nothing is stored under
        // either.
        if (TextUtils.isEmpty(name))
            throw new IllegalArgumentException("Custom template ID for native custom template ad is empty. Please provide a valid template id.");

        // Registering the same name again replaces both of its earlier listeners; a null listener
        // is stored as given.
        customTemplateListeners.put(name, customNativeListener);
        customTemplateClickListeners.put(name, customClickListener);
    }

    @Override
    public final void h2(kd0 contentAdListener) {
        this.contentAdListener = contentAdListener;
    }

    @Override
    public final void j5(publisher.PublisherAdListener publisherAdListener) {
        this.publisherAdListener = publisherAdListener;
    }

    @Override
    public final void s3(wd0 appEventListener) {
        this.appEventListener = appEventListener;
    }

    @Override
    public final void z6(td0 unifiedAdListener, x50 adViewOptions) {
        // Both values are set together, and calling again overwrites the pair.
        this.unifiedAdListener = unifiedAdListener;
        this.adViewOptions = adViewOptions;
    }
}
