/*
 * Base activity that decides whether ads may be personalized and configures an AdManager to match.
 * onCreate creates Preferences and an AdManagerAdMob registered on the lifecycle; subclasses then
 * call applyStoredConsent, applyConsentSafely, loadConsentStatus or syncAdPersonalization. When
 * the stored flag or the consent SDK's location check says the user is outside the EEA, consent is
 * forced to PERSONALIZED. Otherwise the SDK's status is used, and in requestConsentUpdate an
 * UNKNOWN status opens a form offering personalized, non-personalized and ad-free choices.
 * Outcomes are written to Preferences as the in-EEA flag and the ConsentStatus ordinal in string
 * form.
 */
package consent;

import android.os.Bundle;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.dalsatec.admanager.AdManagerAdMob;
import com.dalsatec.clinometer.R;

import ads.AdManager;
import androidx.appcompat.app.AppCompatActivity;
import prefs.Preferences;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class BaseAdActivity extends AppCompatActivity {
    /**
     * Set by build() in showConsentForm, shown from the load callback and cleared once the form
     * closes.
     */
    private ConsentForm consentForm = null;

	public AdManager adManager;
	/**
	 * Created in onCreate, and every consent method writes through it, so none of them may run
	 * before onCreate.
	 */
	public Preferences preferences;

    private void requestConsentUpdate() {
        final ConsentInformation consentInformation
				= ConsentInformation.getInstance(this.getApplicationContext());
        String[] publisherIds = { "YOUR_PUBLISHER_ID" };
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // A true result covers both EEA and unknown locations, so only a confirmed non-EEA
                // request skips consent handling.
                boolean isInEea = consentInformation.isRequestLocationInEeaOrUnknown();
                preferences.putBoolean(getString(R.string.key_consent_in_eea), isInEea);
                if (!isInEea) {
                    // Replacing the local status sends non-EEA users into the PERSONALIZED case
                    // below, whatever the SDK reported.
                    consentStatus = ConsentStatus.PERSONALIZED;
                    consentInformation.setConsentStatus(consentStatus);
                }
                switch (consentStatus) {
                    case PERSONALIZED:
                        // Saved as the enum's ordinal in string form, not its name.
                        preferences.putString(getString(R.string.key_consent_status), String.valueOf(consentStatus.ordinal()));
                        initAds(true);
                        // initAds creates adManager whenever it is null, so this guard only
                        // matters if a subclass overrides initAds.
                        if (adManager == null) return;
                        adManager.onResume();
                        break;
                    case NON_PERSONALIZED:
                        preferences.putString(getString(R.string.key_consent_status), String.valueOf(consentStatus.ordinal()));
                        initAds(false);
                        if (adManager == null) return;
                        adManager.onResume();
                        break;
                    case UNKNOWN:
                        // No ads are configured for UNKNOWN here; the form's close callback
                        // configures them after the user chooses.
                        showConsentForm();
                }
            }
            @Override
            public void onFailedToUpdateConsentInfo(String s) { }
        });
    }

	private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("http://www.privacy.example/privacy_policy.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        ConsentForm.Builder consentFormBuilder = new ConsentForm.Builder(this, privacyUrl);
        consentFormBuilder.withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                try {
                    // The form loads asynchronously, so by now the activity may be closing; show()
                    // is skipped then, and its exceptions are caught.
                    if (!isFinishing()) consentForm.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConsentFormOpened() { }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // Saved before branching, so the status is stored even when the user picks
                // ad-free.
                preferences.putString(getString(R.string.key_consent_status), String.valueOf(consentStatus.ordinal()));
                // The ad-free choice hands off to openProVersion, which subclasses may override,
                // and then closes this activity.
                if (userPrefersAdFree) {
                    openProVersion();
                    finish();
                } else {
                    if (consentStatus == ConsentStatus.PERSONALIZED) initAds(true);
					else if (consentStatus == ConsentStatus.NON_PERSONALIZED) initAds(false);
					// Any other status configures nothing new, but an existing manager is still
					// resumed.
					if (adManager != null) adManager.onResume();
                }
                // Dropping the reference lets a later showConsentForm build a fresh form.
                consentForm = null;
            }
            @Override
            public void onConsentFormError(String s) { }
        });
        consentFormBuilder.withPersonalizedAdsOption();
        consentFormBuilder.withNonPersonalizedAdsOption();
        // The ad-free option is what lets userPrefersAdFree come back true in the close callback.
        consentFormBuilder.withAdFreeOption();
        consentForm = consentFormBuilder.build();
        // Starts the asynchronous fetch; display happens in onConsentFormLoaded.
        consentForm.load();
    }

	public void loadConsentStatus() {
		final ConsentInformation consentInformation
				= ConsentInformation.getInstance(getApplicationContext());
		// Defaults to true, so with no stored flag the network check below runs.
		final boolean isInEea = this.preferences.getBoolean(getString(R.string.key_consent_in_eea), true);
		// A stored non-EEA flag applies personalized ads at once without a network request; the
		// later putBoolean re-saves the same false.
		if (!isInEea) {
			initAds(true);
			ConsentStatus consentStatus = ConsentStatus.PERSONALIZED;
			this.preferences.
					putString(getString(R.string.key_consent_status), String.valueOf(consentStatus.ordinal()));
			this.preferences.putBoolean(getString(R.string.key_consent_in_eea), isInEea);
			consentInformation.setConsentStatus(consentStatus);
		} else {
			String[] publisherIds = {"YOUR_PUBLISHER_ID"};
			// Unlike requestConsentUpdate, only a non-EEA result acts here; an EEA or unknown
			// result just updates the stored flag.
			consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
				@Override
				public void onConsentInfoUpdated(ConsentStatus consentStatus) {
					boolean requestInEea = consentInformation.isRequestLocationInEeaOrUnknown();
					preferences.putBoolean(getString(R.string.key_consent_in_eea), requestInEea);
					if (!requestInEea) {
						consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
						preferences.putString(getString(R.string.key_consent_status),
								String.valueOf(ConsentStatus.PERSONALIZED.ordinal()));
						initAds(true);
						if (adManager == null) return;
						adManager.onResume();
					}
				}
				@Override
				public void onFailedToUpdateConsentInfo(String s) { }
			});
		}
	}

    /**
     * Works from local state, except when the SDK's stored status is neither PERSONALIZED nor
     * NON_PERSONALIZED, which leads to a network update and possibly the form.
     */
    public void applyStoredConsent() {
        ConsentInformation consentInformation
				= ConsentInformation.getInstance(this.getApplicationContext());
        boolean isInEea  = preferences.getBoolean(getString(R.string.key_consent_in_eea), true);
        if (!isInEea) {
            initAds(true);
            ConsentStatus consentStatus = ConsentStatus.PERSONALIZED;
            preferences.putString(getString(R.string.key_consent_status), String.valueOf(consentStatus.ordinal()));
            consentInformation.setConsentStatus(consentStatus);
        } else {
            ConsentStatus consentStatus = consentInformation.getConsentStatus();
            if (consentStatus == ConsentStatus.PERSONALIZED) initAds(true);
            else if (consentStatus == ConsentStatus.NON_PERSONALIZED) initAds(false);
            else { requestConsentUpdate(); return; }
            preferences.putString(getString(R.string.key_consent_status), String.valueOf(consentStatus.ordinal()));
        }
    }

    /**
     * Same as applyStoredConsent, but an exception from it is printed instead of reaching the
     * caller.
     */
    public void applyConsentSafely() {
        try {
            applyStoredConsent();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Re-reads the SDK's status with no EEA check; any other status configures no ads but is still
     * saved.
     */
    public void syncAdPersonalization() {
        ConsentStatus consentStatus = ConsentInformation.getInstance(getApplicationContext()).getConsentStatus();
        if (consentStatus == ConsentStatus.PERSONALIZED) initAds(true);
        else if (consentStatus == ConsentStatus.NON_PERSONALIZED) initAds(false);
        preferences.putString(getString(R.string.key_consent_status), String.valueOf(consentStatus.ordinal()));
    }

	public void openProVersion() {}

	public void initAds(boolean isPersonalized) {
		// Reuses an existing manager, so repeated calls only update its settings; a new one is
		// registered as a lifecycle observer first.
		if (adManager == null) getLifecycle().addObserver(adManager = new AdManagerAdMob(this));
		adManager.setAdSize(6);
		adManager.setBannerAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adManager.setInterstitialAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		adManager.setPersonalizedAds(isPersonalized);
	}

	public void pauseAds() { if (adManager != null) adManager.onPause(); }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = new Preferences(this.getApplicationContext());
		// The lifecycle observer is registered here, so initAds normally only reconfigures this
		// instance.
		getLifecycle().addObserver(adManager = new AdManagerAdMob(this));
	}
}
