/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), under the name
 * ads/internal calls it by; state shared between ad objects; opaque here. */
package ads.internal;

public final class SharedState {}
