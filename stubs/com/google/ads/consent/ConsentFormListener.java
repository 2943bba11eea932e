// Stand-in for the consent library's ConsentFormListener (Google consent SDK).
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public void onConsentFormLoaded() {}

    public void onConsentFormOpened() {}

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {}

    public void onConsentFormError(String reason) {}
}
