/*
 * Drives the help screen, ActivityInfo, under Robolectric: its tabbed view pager with four pages,
 * the sensor list on page 2, the grid of eight app entries on page 3 and the calibration image on
 * page 1. showPage builds a fresh activity, clicks one tab and idles the main looper, so each test
 * begins from a newly created screen. Sensors, resolvable launch intents and screen-size
 * qualifiers are set up before showPage runs, so they are in place when the screen is built and
 * its lists fill.
 */
package com.appinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalsatec.clinometer.R;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class ActivityInfoTest {

    /**
     * Runs main-looper tasks due within the next 100 ms of fake time, which lets posted page
     * switches and list updates land before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Starts the help screen and taps the tab of the given page, as a user would. */
    private static ActivityInfo showPage(int page) {
        // The tab views sit inside the tab layout's first child, so the page number indexes that
        // strip directly.
        ActivityInfo activity = Robolectric.buildActivity(ActivityInfo.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayoutInfo);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(page).performClick();
        idle();
        assertEquals(page, ((ViewPager) activity.findViewById(R.id.viewPagerInfo)).getCurrentItem());
        return activity;
    }

    @Test
    public void usagePageFirstAndTabsReachTheOtherThree() {
        ActivityInfo activity = Robolectric.buildActivity(ActivityInfo.class).setup().get();
        idle();
        ViewPager pager = activity.findViewById(R.id.viewPagerInfo);
        assertEquals(0, pager.getCurrentItem());
        TabLayout tabs = activity.findViewById(R.id.tabLayoutInfo);
        assertEquals(activity.getString(R.string.info_tab_usage), tabs.getTabAt(0).getText());

        // Views expected on pages 1 to 3, indexed by page minus one.
        int[] pageViews = {R.id.ivInfoCalibration, R.id.recyclerViewSensors, R.id.recyclerView};
        for (int page = 1; page <= 3; page++) {
            ((ViewGroup) tabs.getChildAt(0)).getChildAt(page).performClick();
            idle();
            assertEquals(page, pager.getCurrentItem());
            // isShown also needs every ancestor visible, so this confirms the page is on screen
            // rather than only inflated.
            assertTrue(activity.findViewById(pageViews[page - 1]).isShown());
        }
    }

    @Test
    public void sensorListShowsEachSensorAndAccuracyChangeUpdatesItsRow() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        // Three sensors of different types, each named with its index so row order can be checked
        // against the order they were added.
        int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_GYROSCOPE};
        Sensor[] sensors = new Sensor[3];
        for (int i = 0; i < 3; i++) {
            sensors[i] = ShadowSensor.newInstance(types[i]);
            shadowOf(sensors[i]).setName("Sensor " + i);
            shadow.addSensor(sensors[i]);
        }

        ActivityInfo activity = showPage(2);
        RecyclerView list = activity.findViewById(R.id.recyclerViewSensors);
        // All three rows are laid out as children, so each row can be read by its child index.
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("Sensor " + i, ((TextView) list.getChildAt(i).findViewById(R.id.tvSensorName)).getText());
        }

        // Every listener the screen registered gets an accuracy change for the second sensor only,
        // so just its row should change.
        for (SensorEventListener listener : shadow.getListeners()) {
            listener.onAccuracyChanged(sensors[1], SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        }
        idle();
        assertEquals("Accuracy: high", accuracyText(list, 1));
        // Row 0 keeps its placeholder text because only sensors[1] was reported.
        assertEquals("Accuracy: -", accuracyText(list, 0));

        // Leaving the page pauses it, which drops the listener.
        ((ViewGroup) ((TabLayout) activity.findViewById(R.id.tabLayoutInfo)).getChildAt(0)).getChildAt(3).performClick();
        idle();
        // An empty list proves the page's sensor listener was unregistered after the switch to
        // page 3.
        assertTrue(shadow.getListeners().isEmpty());
    }

    private static String accuracyText(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvSensorAccuracy)).getText().toString();
    }

    @Test
    public void appGridHasEightEntriesWithColumnsByScreenSize() {
        // Qualifier i expects i + 2 columns, so normal gives 2, large 3 and xlarge 4; setting it
        // before showPage makes each pass build its activity at that screen size.
        String[] qualifiers = {"normal", "large", "xlarge"};
        for (int i = 0; i < qualifiers.length; i++) {
            RuntimeEnvironment.setQualifiers(qualifiers[i]);
            RecyclerView grid = showPage(3).findViewById(R.id.recyclerView);
            assertEquals(8, grid.getAdapter().getItemCount());
            assertEquals(qualifiers[i], i + 2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        }
    }

    @Test
    public void tapStartsInstalledAppElseItsStorePage() {
        // A launcher entry for the first grid app lets the package manager resolve it, so tapping
        // tile 0 starts that activity; tile 2's package gets no entry, so tapping it opens its
        // store page instead.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new android.content.pm.ActivityInfo();
        launcher.activityInfo.packageName = "com.dalsatec.anglemeter";
        launcher.activityInfo.name = "com.dalsatec.anglemeter.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.dalsatec.anglemeter"),
                launcher);

        ActivityInfo activity = showPage(3);
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        grid.getChildAt(0).performClick();
        // getNextStartedActivity consumes the intent it returns, so the second call sees only the
        // one from the tile 2 click.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalsatec.anglemeter.Main", started.getComponent().getClassName());

        grid.getChildAt(2).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.dalsatec.smartlaserpro", started.getDataString());
    }

    @Test
    public void calibrationPageShowsTheCalibrationImage() throws InterruptedException {
        ImageView image = showPage(1).findViewById(R.id.ivInfoCalibration);
        // Glide decodes off the main thread and posts the result back.
        long end = System.currentTimeMillis() + 10000;
        // Real sleeps are needed because the decode runs on another thread; each idle lets a
        // posted result run, and the 10-second limit keeps a stalled load from hanging the test,
        // leaving the assert to fail.
        while (image.getDrawable() == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertNotNull(image.getDrawable());
        // A positive intrinsic width rules out a drawable that has no size.
        assertFalse(image.getDrawable().getIntrinsicWidth() <= 0);
    }
}
