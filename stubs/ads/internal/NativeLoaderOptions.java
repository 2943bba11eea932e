/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), under the name
 * ads/internal calls it by; the native ad options of a loader; opaque here. */
package ads.internal;

public final class NativeLoaderOptions {}
