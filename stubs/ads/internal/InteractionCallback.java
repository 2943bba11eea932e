/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), under the name
 * ads/internal calls it by; what is told of a click or touch on an ad view. */
package ads.internal;

interface InteractionCallback {
    void onInteraction();
}
