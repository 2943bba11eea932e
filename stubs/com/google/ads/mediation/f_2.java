// Stand-in for the ad SDK's network-extras marker interface (Google Mobile Ads), under the name
// its implementer uses.
package com.google.ads.mediation;

public interface f_2 {
}
