/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), kept under the
 * name ads/internal calls it by; the native ad listener; opaque here. */
package com.google.android.gms.internal.ads;

public interface hd0 {}
