/* Stand-in for the Google Mobile Ads SDK's publisher ad view options (play-services-ads), kept under
 * the name ads/internal calls it by; opaque here. */
package publisher;

public interface PublisherAdListener {}
