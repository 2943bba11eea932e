// Stand-in for the ad SDK's AdMobAdapter (Google Mobile Ads): only the key under which a request
// carries its AdMob extras. No ads are fetched.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
