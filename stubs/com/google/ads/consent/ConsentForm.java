// Stand-in for the consent library's ConsentForm (Google consent SDK): shows nothing. load() (m)
// reports loaded, show() (n) reports opened; choose() is the user's answer on the form, which
// the real form's buttons give, and reports it closed. The form last shown is showing().
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private static ConsentForm shown;

    private final ConsentFormListener listener;

    private ConsentForm(Builder builder) {
        listener = builder.listener;
    }

    public static ConsentForm showing() {
        return shown;
    }

    /** load */
    public void m() {
        listener.c();
    }

    /** show */
    public void n() {
        shown = this;
        listener.d();
    }

    public void choose(ConsentStatus status, boolean adFree) {
        shown = null;
        listener.onConsentFormClosed(status, adFree);
    }

    public static class Builder {
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {}

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /** withPersonalizedAdsOption */
        public Builder k() {
            return this;
        }

        /** withNonPersonalizedAdsOption */
        public Builder j() {
            return this;
        }

        /** withAdFreeOption */
        public Builder h() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
