package consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;

import ads.AdListener;
import com.dalsatec.clinometer.R;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseAdActivityTest {

    /** A screen with ads, joined to the base as the app's screens are. */
    public static class Host extends BaseAdActivity {
        RelativeLayout container;
        Boolean personalized;
        boolean consentFinished;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(container = new RelativeLayout(this));
            applyConsentSafely();
        }

        @Override
        public void initAds(boolean isPersonalized) {
            super.initAds(isPersonalized);
            personalized = isPersonalized;
            adManager.initAds(container, RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        @Override
        public void onConsentFinished() {
            consentFinished = true;
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private Host start() {
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    private String storedStatus() {
        return prefs.getString(app.getString(R.string.key_consent_status), null);
    }

    @Test
    public void outsideTheEeaAdsArePersonalizedAtOnce() {
        prefs.edit().putBoolean(app.getString(R.string.key_consent_in_eea), false).apply();
        Host host = start();
        assertEquals(Boolean.TRUE, host.personalized);
        assertEquals(String.valueOf(ConsentStatus.PERSONALIZED.ordinal()), storedStatus());

        // First start: the region is asked for, and a non-EEA answer stays cached.
        prefs.edit().clear().apply();
        ConsentInformation.getInstance(app).inEeaOrUnknown = false;
        host.loadConsentStatus();
        assertFalse(prefs.getBoolean(app.getString(R.string.key_consent_in_eea), true));
    }

    @Test
    public void inTheEeaTheGivenStatusDecides() {
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        assertEquals(Boolean.FALSE, start().personalized);
        assertEquals(String.valueOf(ConsentStatus.NON_PERSONALIZED.ordinal()), storedStatus());

        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        assertEquals(Boolean.TRUE, start().personalized);
        assertEquals(String.valueOf(ConsentStatus.PERSONALIZED.ordinal()), storedStatus());
    }

    @Test
    public void unknownStatusShowsTheFormAndItsAnswerStartsAds() {
        Host host = start();
        assertNull(host.personalized);
        ConsentForm form = ConsentForm.showing();
        assertNotNull(form);

        form.choose(ConsentStatus.NON_PERSONALIZED, false);
        assertEquals(Boolean.FALSE, host.personalized);
        assertEquals(String.valueOf(ConsentStatus.NON_PERSONALIZED.ordinal()), storedStatus());
    }

    @Test
    public void adFreeChoiceFinishes() {
        Host host = start();
        ConsentForm.showing().choose(ConsentStatus.UNKNOWN, true);
        assertTrue(host.consentFinished);
        assertTrue(host.isFinishing());
        assertNull(host.personalized);
    }

    @Test
    public void bannerIsAddedAtTheBottomAndAnInterstitialIsLoadedNotShown() {
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        Host host = start();
        assertEquals(1, host.container.getChildCount());
        assertTrue(host.container.getChildAt(0) instanceof n3.e_2);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) host.container.getChildAt(0).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        List<String> events = new ArrayList<>();
        host.adManager.setListener(new AdListener() {
            @Override
            public void onFailed(int errorCode) {
                events.add("failed " + errorCode);
            }

            @Override
            public void onClosed() {
                events.add("closed");
            }
        });
        host.adManager.presentInterstitial();
        assertEquals(List.of("failed 3"), events);
    }
}
