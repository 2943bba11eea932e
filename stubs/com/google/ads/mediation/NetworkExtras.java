// Stand-in for the ad SDK's network-extras marker interface (Google Mobile Ads).
package com.google.ads.mediation;

public interface NetworkExtras {
}
