/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), under the name
 * ads/internal calls it by; an ad loader; opaque here. */
package ads.internal;

final class AdLoader {}
