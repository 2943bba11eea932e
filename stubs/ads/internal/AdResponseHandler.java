/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), under the name
 * ads/internal calls it by; the handler of a loader's responses: config is the loader whose listeners get
 * the ads, loaded the last value reported as loaded. */
package ads.internal;

final class AdResponseHandler {
    final NativeAdLoader config;
    Object loaded;

    AdResponseHandler(NativeAdLoader config) {
        this.config = config;
    }

    void onAdLoaded(Object value) {
        loaded = value;
    }
}
