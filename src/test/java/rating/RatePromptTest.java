/*
 * Runs the rate prompt under Robolectric on a bare AppCompatActivity. Each test calls the prompt
 * check the way an app launch would, pushes the stored first-launch time back to fake passing
 * days, and looks up the dialog fragment tagged "rate". Before each test both thresholds are set
 * to three, so the dialog appears only once three launches and three days have both passed.
 * Closing the dialog, a high rating or a low rating each end the flow and remove the dialog. The
 * rating decides whether the store listing or a feedback mail is opened.
 */
package rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import storage.PreferencesRateStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    private AppCompatActivity activity;
    private FragmentManager fm;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fm = activity.getSupportFragmentManager();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The thresholds are set through a static method, so they are set again before every test
        // rather than left to whatever an earlier test used.
        RatePrompt.setThresholds(3, 3);
    }

    private RateDialogFragment launch() {
        RatePrompt.maybeShowRatePrompt(fm, prefs);
        // Idling the main looper runs any pending fragment transaction, so a dialog shown by this
        // launch can be found by its tag; the method returns null when no dialog shows.
        shadowOf(Looper.getMainLooper()).idle();
        return (RateDialogFragment) fm.findFragmentByTag("rate");
    }

    /** Moves the first launch back by the days, as if they had passed. */
    private void daysPass(int days) {
        PreferencesRateStorage storage = new PreferencesRateStorage(prefs);
        // The days are turned into milliseconds using long arithmetic; for example, 3 days is 3 ×
        // 86,400,000 = 259,200,000 ms. The L suffix keeps the product from overflowing int once
        // the count passes 24 days.
        storage.setFirstLaunchTime(storage.getFirstLaunchTime() - days * 24L * 60 * 60 * 1000);
    }

    /** Three launches over three days bring the dialog up. */
    private View promptShown() {
        launch();
        launch();
        daysPass(3);
        // This is the third launch, with three days passed; if the dialog did not show, launch()
        // returns null and getView throws, which fails the calling test.
        return launch().getView();
    }

    private void click(View dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thirdLaunchThreeDaysOnShowsTheDialogUntilTheFlowIsDone() {
        assertNull(launch());
        assertNull(launch());
        // After two days the third launch still gives null, because the launch count is met but
        // the day count is not; one more day lets the fourth launch show the dialog.
        daysPass(2);
        assertNull(launch());
        daysPass(1);
        RateDialogFragment dialog = launch();
        assertNotNull(dialog);

        click(dialog.getView(), ViewIds.CLOSE_BUTTON);
        // Once closed, the fragment is gone, and a later launch must not bring it back: the flow
        // counts as done.
        assertNull(fm.findFragmentByTag("rate"));
        assertNull(launch());
    }

    @Test
    public void highRatingLeadsToTheStoreListing() {
        View dialog = promptShown();
        ((RatingBar) dialog.findViewById(ViewIds.RATING_BAR)).setRating(5f);
        assertEquals(View.VISIBLE, dialog.findViewById(ViewIds.STORE_PANEL).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(ViewIds.FEEDBACK_PANEL).getVisibility());

        click(dialog, ViewIds.RATE_BUTTON);
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The store intent uses the market: scheme with the app's package id, and starting it also
        // dismisses the dialog.
        assertEquals("market://details?id=com.dalsatec.clinometer", store.getDataString());
        assertNull(fm.findFragmentByTag("rate"));
    }

    @Test
    public void lowRatingSendsFeedbackByMail() {
        View dialog = promptShown();
        ((RatingBar) dialog.findViewById(ViewIds.RATING_BAR)).setRating(2f);
        assertEquals(View.VISIBLE, dialog.findViewById(ViewIds.FEEDBACK_PANEL).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(ViewIds.STORE_PANEL).getVisibility());
        ((EditText) dialog.findViewById(ViewIds.FEEDBACK_INPUT)).setText("Needs a dark mode");

        click(dialog, ViewIds.SEND_BUTTON);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The mail is wrapped in a chooser, so the real mailto intent is read from its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + activity.getString(StringIds.FEEDBACK_EMAIL), mail.getDataString());
        // The subject is the string resource with the star count added in parentheses, here " (2)
        // stars".
        assertEquals(activity.getString(StringIds.FEEDBACK_SUBJECT) + " (2) stars",
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Needs a dark mode", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(fm.findFragmentByTag("rate"));
    }
}
