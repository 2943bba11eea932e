// Stand-in for the consent library's ConsentInformation (Google consent SDK): no network. It keeps
// the status it is given in the app's SharedPreferences and answers requestConsentInfoUpdate with
// it at once. Whether the user is in the EEA is the field inEeaOrUnknown (default true: unknown).
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    private static ConsentInformation instance;

    private final Context context;
    private final SharedPreferences store;
    public boolean inEeaOrUnknown = true;

    private ConsentInformation(Context context) {
        this.context = context;
        store = context.getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new ConsentInformation(app);
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(getConsentStatus());
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return inEeaOrUnknown;
    }

    public void setConsentStatus(ConsentStatus status) {
        store.edit().putString("status", status.name()).apply();
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(store.getString("status", ConsentStatus.UNKNOWN.name()));
    }
}
