/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), under the name
 * ads/internal calls it by; the host of deferred notifications. */
package ads.internal;

interface TaskHost {
    void notifyPrimary();

    void notifySecondary();
}
