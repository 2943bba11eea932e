/*
 * Tests the main clinometer screen under Robolectric: what the first start shows, that the
 * clinometer fragment is held once after a recreate, which screen or intent each navigation drawer
 * entry starts, and the camera permission and magnetometer checks in front of the protractor and
 * compass. start builds a fully set-up activity. choose fires a menu action on the navigation view
 * and returns the next started intent, or null when nothing was started. Preferences and consent
 * status written in one test stay in place for later starts within it, which the second half of
 * the first test relies on.
 */
package com.dalsatec.clinometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.appinfo.ActivityInfo;
import com.dalsatec.charts.ActivityChartLine;
import com.dalsatec.preferences.ActivityPreferences;
import com.dalsatec.record.ActivityRecordList;
import com.dalsatec.tools.compass.ActivityCompass;
import com.dalsatec.tools.imagemeasurement.ActivityImageMeasurement;
import com.dalsatec.tools.protractor.ActivityProtractor;
import com.dalsatec.tools.ruler.ActivityRuler;
import com.example.android.architecture.blueprints.todoapp.tasks.TasksActivity;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.navigation.NavigationView;
import com.libs.gallery.ActivityGallery;

import consent.ClinometerFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityClinometerTest {

    /** Lets the drawer's slide run: Robolectric draws no frames, so its scroll is driven by hand. */
    private static void settle(DrawerLayout drawer) {
        // 100 steps of 16 ms give 1.6 s of fake time, and computeScroll after each step advances
        // the drawer's slide by hand.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static ActivityClinometer start() {
        return Robolectric.buildActivity(ActivityClinometer.class).setup().get();
    }

    @Test
    public void firstStartOpensDrawerAndShowsUsageOnce() {
        ActivityClinometer activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button gotIt = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Got it", gotIt.getText().toString());
        // Clicking Got it must store the first-start flag as false; getBoolean's default of true
        // makes a missing key fail the check.
        gotIt.performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean(activity.getString(R.string.key_first_start), true));

        // Consent answered (EEA): the consent form, which shows on a later start, stays away too.
        ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.PERSONALIZED);
        // Clears the dialog seen on the first start, so only a dialog from the second start could
        // make the assertNull fail.
        ShadowDialog.reset();
        ActivityClinometer again = start();
        DrawerLayout secondDrawer = again.findViewById(R.id.drawer_layout);
        settle(secondDrawer);
        // With the flag cleared and consent answered, the second start opens no drawer and shows
        // no dialog.
        assertFalse(secondDrawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void clinometerFragmentSitsInTheFrameOnceAfterRecreate() {
        ActivityController<ActivityClinometer> controller = Robolectric.buildActivity(ActivityClinometer.class).setup();
        // recreate destroys the activity and builds a new one; a fragment added again on every
        // creation would then be counted twice.
        controller.recreate();
        ActivityClinometer activity = controller.get();
        int count = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ClinometerFragment) count++;
        }
        assertEquals(1, count);
        // The single fragment, at index 0 in the manager, must be the one placed in the main frame
        // layout.
        assertSame(activity.getSupportFragmentManager().findFragmentById(R.id.layout_main_framelayout),
                activity.getSupportFragmentManager().getFragments().get(0));
    }

    private static Intent choose(ActivityClinometer activity, int id) {
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        // Runs the item's action as a tap on it would; getNextStartedActivity then returns and
        // consumes the latest started intent, or null if none.
        navigation.getMenu().performIdentifierAction(id, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerEntriesStartTheirScreens() {
        ActivityClinometer activity = start();
        // Entry ids and expected screen classes are paired by index.
        int[] ids = {R.id.gallery, R.id.ruler, R.id.records, R.id.charts, R.id.image, R.id.todo, R.id.help, R.id.preferences};
        Class<?>[] screens = {ActivityGallery.class, ActivityRuler.class, ActivityRecordList.class, ActivityChartLine.class,
                ActivityImageMeasurement.class, TasksActivity.class, ActivityInfo.class, ActivityPreferences.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), choose(activity, ids[i]).getComponent().getClassName());
        }

        // Contact starts a chooser around a mailto intent for the app's address, with the app name
        // as subject.
        Intent mail = choose(activity, R.id.contact);
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent sendTo = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + activity.getString(R.string.app_email_address), sendTo.getDataString());
        assertEquals(activity.getString(R.string.app_name), sendTo.getStringExtra(Intent.EXTRA_SUBJECT));

        assertEquals("market://details?id=com.dalsatec.clinometer", choose(activity, R.id.rate).getDataString());
        // Only the https scheme of the more-apps link is checked.
        assertTrue(choose(activity, R.id.more_apps).getDataString().startsWith("https://"));
        assertEquals("market://details?id=com.dalsatec.clinometerpro", choose(activity, R.id.get_pro_version).getDataString());

        // The laser entry starts nothing and shows the under-development toast instead.
        assertNull(choose(activity, R.id.laser));
        assertEquals(activity.getString(R.string.nav_under_development), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void protractorAsksForCameraAndCompassNeedsMagnetometer() {
        ActivityClinometer activity = start();
        choose(activity, R.id.protractor);
        // The protractor asks for the camera with request code 1; the test returns a grant itself,
        // and only after that result is the protractor started.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ActivityProtractor.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Without a magnetic field sensor the compass does not start; adding one makes the same
        // entry start it, so the sensor check runs at each selection.
        assertNull(choose(activity, R.id.compass));
        assertEquals(activity.getString(R.string.toast_compass_requierment_magnetic_field), ShadowToast.getTextOfLatestToast());
        SensorManager sensors = (SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        assertEquals(ActivityCompass.class.getName(), choose(activity, R.id.compass).getComponent().getClassName());
    }
}
