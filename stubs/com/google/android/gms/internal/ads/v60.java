/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), kept under the
 * name ads/internal calls it by; the ad loader builder interface. */
package com.google.android.gms.internal.ads;

public abstract class v60 {
    public abstract void G4(o70 videoController);

    public abstract void I3(jf0 videoLifecycleListener);

    public abstract void I4(o60 adListener);

    public abstract r60 L3();

    public abstract void Z1(vb0 customClickListener);

    public abstract void a5(df0 adMetadataListener);

    public abstract void a7(hd0 nativeAdListener);

    public abstract void e3(String name, qd0 customNativeListener, nd0 customClickListener);

    public abstract void h2(kd0 contentAdListener);

    public abstract void j5(publisher.PublisherAdListener publisherAdListener);

    public abstract void s3(wd0 appEventListener);

    public abstract void z6(td0 unifiedAdListener, x50 adViewOptions);
}
