// Stand-in for the consent library's ConsentInfoUpdateListener (Google consent SDK); not the real library.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
