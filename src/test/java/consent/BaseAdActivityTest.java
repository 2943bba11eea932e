/*
 * Tests the consent and ad setup that screens inherit from BaseAdActivity. Host is a minimal
 * subclass: it calls applyConsentSafely in onCreate and records the flag that initAds receives
 * before placing ads in its container. Tests first set the default shared preferences or the
 * ConsentInformation instance, then start a screen. They check which status is stored and whether
 * ads are personalized. They also cover the consent form on the home screen and how the banner and
 * interstitial behave.
 */
package consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import ads.AdListener;
import com.dalsatec.admanager.AdManagerAdMobWithContext;
import com.dalsatec.clinometer.ActivityClinometer;
import com.dalsatec.clinometer.R;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BaseAdActivityTest {

    /** A screen with ads, joined to the base as the app's screens are. */
    public static class Host extends BaseAdActivity {
        /**
         * The layout handed to the ad manager, where the banner is placed.
         */
        RelativeLayout container;
        /**
         * A boxed Boolean, so null means initAds has not run.
         */
        Boolean personalized;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(container = new RelativeLayout(this));
            // Runs after setContentView, so the container exists by the time initAds places the
            // banner.
            applyConsentSafely();
        }

        @Override
        public void initAds(boolean isPersonalized) {
            super.initAds(isPersonalized);
            // The flag is recorded before the manager places ads, so it is set even if placement
            // throws.
            personalized = isPersonalized;
            adManager.initAds(container, RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same default preferences file the screens read, so values written here reach them.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private Host start() {
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    private String storedStatus() {
        // Null when nothing is stored. The tests compare it with an enum ordinal written as text.
        return prefs.getString(app.getString(R.string.key_consent_status), null);
    }

    @Test
    public void outsideTheEeaAdsArePersonalizedAtOnce() {
        // A stored answer of not in the EEA means the region is not asked for again.
        prefs.edit().putBoolean(app.getString(R.string.key_consent_in_eea), false).apply();
        Host host = start();
        assertEquals(Boolean.TRUE, host.personalized);
        assertEquals(String.valueOf(ConsentStatus.PERSONALIZED.ordinal()), storedStatus());

        // First start: the region is asked for, and a non-EEA answer stays cached.
        prefs.edit().clear().apply();
        // With the preferences cleared, the region is unknown, so loadConsentStatus asks
        // ConsentInformation, which is set here to answer not in the EEA.
        ConsentInformation.getInstance(app).inEeaOrUnknown = false;
        host.loadConsentStatus();
        // The default of true makes the check pass only when a false was actually written.
        assertFalse(prefs.getBoolean(app.getString(R.string.key_consent_in_eea), true));
    }

    @Test
    public void inTheEeaTheGivenStatusDecides() {
        // In the EEA, the status held by ConsentInformation decides, and each start stores the
        // status it used.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        assertEquals(Boolean.FALSE, start().personalized);
        assertEquals(String.valueOf(ConsentStatus.NON_PERSONALIZED.ordinal()), storedStatus());

        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        assertEquals(Boolean.TRUE, start().personalized);
        assertEquals(String.valueOf(ConsentStatus.PERSONALIZED.ordinal()), storedStatus());
    }

    /** The home screen in the EEA with no stored choice, on a start after the first: the form shows. */
    private ActivityClinometer homeScreenWithForm() {
        ConsentInformation.getInstance(app).inEeaOrUnknown = true;
        // Marking the first start as done makes this count as a later start. With no stored choice
        // in the EEA, the form is shown.
        prefs.edit().putBoolean(app.getString(R.string.key_first_start), false).apply();
        ActivityClinometer home = Robolectric.buildActivity(ActivityClinometer.class).setup().get();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The form offers three choices; index 1 is the non-personalized one.
        assertEquals(3, options.getCount());
        assertEquals("Non-personalized ads", options.getItemAtPosition(1));
        return home;
    }

    @Test
    public void homeScreenFormAnswerIsKeptAndStartsAds() {
        ActivityClinometer home = homeScreenWithForm();
        // Choosing it updates both ConsentInformation and the stored preference.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());
        assertEquals(String.valueOf(ConsentStatus.NON_PERSONALIZED.ordinal()), storedStatus());
        ViewGroup container = home.findViewById(R.id.layout_main_container);
        // The banner is added as the last child of the main container.
        assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof AdView);
        // buildAdRequest is private, so it is reached by reflection. Its AdMob network extras
        // carry npa set to "1".
        Map<Class<?>, Bundle> extras = ReflectionHelpers.getField(
                ReflectionHelpers.callInstanceMethod(home.adManager, "buildAdRequest"), "networkExtras");
        assertEquals("1", extras.get(AdMobAdapter.class).getString("npa"));

        ShadowDialog.reset();
        Robolectric.buildActivity(ActivityClinometer.class).setup();
        // After the reset, a second home screen finds the stored choice and shows no form.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeScreenAdFreeAnswerOpensTheProListing() {
        ActivityClinometer home = homeScreenWithForm();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        // The ad-free choice opens the store listing and closes the home screen.
        assertEquals("market://details?id=com.dalsatec.clinometerpro", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void bannerIsAddedAtTheBottomAndAnInterstitialIsLoadedNotShown() {
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        Host host = start();
        assertEquals(1, host.container.getChildCount());
        assertTrue(host.container.getChildAt(0) instanceof AdView);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) host.container.getChildAt(0).getLayoutParams();
        // The banner is the container's only child and is pinned to the bottom of its parent.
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
        // With no interstitial loaded, presenting one reports failure code 3 through the listener
        // and no close event.
        assertEquals(List.of("failed 3"), events);
    }

    @Test
    public void interstitialAskedForOffTheUiThreadBeforeAdsAreSetUpIsIgnored() throws Exception {
        Host host = start();
        // Asked from a worker thread right after start, before any ads have been set up.
        Thread worker = new Thread(host.adManager::presentInterstitial);
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        // Even after the looper is idled, personalized stays null: nothing the call did or posted
        // ran initAds.
        assertNull(host.personalized);
    }

    @Test
    public void contextManagerAttachesItsBannerOnResume() {
        Host host = start();
        AdManagerAdMobWithContext manager = new AdManagerAdMobWithContext(host);
        // A second manager, built on the host as its context, is given its own size and container.
        manager.setAdSize(6);
        manager.initAds(host.container, RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The banner shows up in the container once onResume is called.
        manager.onResume();
        assertTrue(host.container.getChildAt(0) instanceof AdView);
    }
}
