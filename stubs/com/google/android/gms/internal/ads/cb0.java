/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), kept under the
 * name ads/internal calls it by; a custom template ad carried in an ad response. */
package com.google.android.gms.internal.ads;

public interface cb0 extends dd0 {}
