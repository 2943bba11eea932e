// Stand-in for the consent library's ConsentForm (Google consent SDK): a plain AlertDialog on the
// builder's context instead of the library's web form. load() reports loaded; show() puts up the
// dialog, listing just the options the builder was asked for, and reports opened. Picking
// one keeps its status in ConsentInformation, as the library does when its form is answered (the
// ad-free option leaves it unknown), and reports the form closed with that answer.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;
    private final List<String> labels;
    /** The status each option answers; null for the ad-free option. */
    private final List<ConsentStatus> statuses;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        labels = builder.labels;
        statuses = builder.statuses;
    }

    public void load() {
        listener.onConsentFormLoaded();
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> answer(statuses.get(which)))
                .show();
        listener.onConsentFormOpened();
    }

    private void answer(ConsentStatus status) {
        boolean adFree = status == null;
        if (adFree) status = ConsentStatus.UNKNOWN;
        ConsentInformation.getInstance(context).setConsentStatus(status);
        listener.onConsentFormClosed(status, adFree);
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;
        private final List<String> labels = new ArrayList<>();
        private final List<ConsentStatus> statuses = new ArrayList<>();

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        private Builder option(String label, ConsentStatus status) {
            labels.add(label);
            statuses.add(status);
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return option("Personalized ads", ConsentStatus.PERSONALIZED);
        }

        public Builder withNonPersonalizedAdsOption() {
            return option("Non-personalized ads", ConsentStatus.NON_PERSONALIZED);
        }

        public Builder withAdFreeOption() {
            return option("Ad-free version", null);
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
