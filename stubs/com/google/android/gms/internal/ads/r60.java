/* Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads), kept under the
 * name ads/internal calls it by; a built ad loader; opaque here. */
package com.google.android.gms.internal.ads;

public interface r60 {}
