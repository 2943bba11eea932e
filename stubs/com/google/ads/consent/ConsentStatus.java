// Stand-in for the consent library's ConsentStatus (Google consent SDK); not the real library.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
