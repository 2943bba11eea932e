/* Stand-in for the Google Mobile Ads SDK's mediation network extras marker (play-services-ads),
 * kept under the name app.extras calls it by. */
package com.google.ads.mediation;

public interface f_2 {}
