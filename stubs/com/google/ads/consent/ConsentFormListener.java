// Stand-in for the consent library's ConsentFormListener (Google consent SDK), under the member
// names its callers use: c() = form loaded, d() = form opened.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public void c() {}

    public void d() {}

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {}

    public void onConsentFormError(String reason) {}
}
