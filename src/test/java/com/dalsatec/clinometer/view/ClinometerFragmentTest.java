/*
 * Exercises ClinometerFragment hosted in a plain AppCompatActivity, feeding it gravity readings
 * through Robolectric's sensor manager shadow and clicking its buttons and menu items. Each test
 * reads results back from several places: the text ClinometerView draws, captured from a Canvas,
 * or preferences, the measurement store, toasts, dialogs and started intents. Every simulated
 * reading, click or tap is followed by a short main-looper idle, so posted updates land before the
 * next assertion. setUp fixes one decimal digit, so angles are expected as strings such as
 * "30.0°".
 */
package com.dalsatec.clinometer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.appinfo.ActivityInfo;
import com.dalsatec.clinometer.R;
import com.dalsatec.preferences.ActivityPreferences;
import com.dalsatec.record.ActivityRecordAnglemeter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import app.export.MeasurementStore;
import app.sensor.OrientationSensor;
import consent.ClinometerFragment;

/** The clinometer as the user meets it: ClinometerFragment in an activity, fed through the sensor manager. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClinometerFragmentTest {

    /**
     * Gravity magnitude in m/s², used to build every simulated reading.
     */
    private static final float G = 9.81f;
    private SensorManager manager;
    private SharedPreferences prefs;
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    /**
     * Paint colours recorded by shownTexts, index for index with the texts it returns; shownTexts
     * clears it on each call.
     */
    private final List<Integer> colours = new ArrayList<>();
    private ClinometerView view;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Both sensors are registered before the fragment is added, so getDefaultSensor finds them
        // for the fragment and for the helpers below.
        shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // One decimal digit makes the expected strings read like "30.0°"; optionsMenu switches it
        // to two.
        prefs.edit().putString("key_clinometer_decimal_digit", "1").apply();
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ClinometerFragment()).commitNow();
        view = activity.findViewById(R.id.clinometerView);
        idle();
    }

    /** Gravity of a device lying on its back, its top raised by pitch and its right edge lowered by roll. */
    private void flat(double pitch, double roll) {
        double p = Math.toRadians(pitch), r = Math.toRadians(roll);
        // Worked example: flat(30, 0) gives x = 0, y = 9.81·sin 30° = 4.905 and z = 9.81·cos 30° ≈
        // 8.496. flat(-3, 4) gives x = -9.81·sin 4° ≈ -0.684 and y = 9.81·sin(-3°) ≈ -0.513.
        gravity((float) (-G * Math.sin(r)), (float) (G * Math.sin(p)), (float) (G * Math.cos(p) * Math.cos(r)));
    }

    private void gravity(float x, float y, float z) {
        // Delivers the reading to every listener registered with the manager, not only the
        // fragment; the azimuth test relies on this.
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(manager.getDefaultSensor(Sensor.TYPE_GRAVITY)).setValues(new float[]{x, y, z}).build());
        idle();
    }

    private void idle() {
        // 100 ms of simulated time runs whatever the sensor callback or click handler posted to
        // the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Only the drawText(String, float, float, Paint) overload is intercepted and nothing is really
     * painted, so text drawn through other overloads is not recorded. The view must already have a
     * nonzero size, since createBitmap rejects zero.
     */
    private List<String> shownTexts() {
        final List<String> texts = new ArrayList<>();
        colours.clear();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                colours.add(paint.getColor());
            }
        });
        return texts;
    }

    private void touchCenter() {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no matching UP; the relative-mode test uses it as the tap
        // that sets or locks a step.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                view.getWidth() / 2f, view.getHeight() / 2f, 0));
        idle();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void liveAngleInDegreesAndPercent() {
        flat(30, 0);
        assertTrue(shownTexts().contains("30.0\u00B0"));
        click(R.id.ibUnit);
        // tan 30° = 0.57735, which shows with one digit as 57.7%; the second click returns to
        // degrees.
        assertTrue(shownTexts().contains("57.7%"));
        click(R.id.ibUnit);
        assertTrue(shownTexts().contains("30.0\u00B0"));
    }

    @Test
    public void textColourChosenInSettingsShowsOnReturn() {
        flat(30, 0);
        prefs.edit().putInt("key_clinometer_color_text", 0xFFE91E63).apply();
        // Pausing and resuming the activity is how the fragment is expected to pick up a colour
        // saved while it was away, as on returning from settings.
        controller.pause().resume();
        idle();
        List<String> texts = shownTexts();
        // colours is parallel to the list just returned, so the angle's index gives the Paint
        // colour it was drawn with.
        assertEquals(0xFFE91E63, (int) colours.get(texts.indexOf("30.0\u00B0")));
    }

    @Test
    public void relativeModeLocksInSteps() {
        click(R.id.fabAngleRelative);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(prefs.getBoolean("key_clinometer_relative_message_displayed", false));
        // The test expects the unit toggle to be hidden while relative mode is on.
        assertEquals(View.INVISIBLE, visibility(R.id.ibUnit));
        flat(10, 0);
        // The first tap at 10° sets the reference, so a reading of 30° then shows 30 − 10 = 20.0°.
        touchCenter();
        flat(30, 0);
        assertTrue(shownTexts().contains("20.0\u00B0"));
        // The second tap locks the value: the freeze button is hidden, and a new reading of 50°
        // still shows 20.0°.
        touchCenter();
        assertEquals(View.INVISIBLE, visibility(R.id.ibIndicatorRotation));
        flat(50, 0);
        assertTrue(shownTexts().contains("20.0\u00B0"));
    }

    @Test
    public void bubbleButtonSwitchesToBubbleLevel() {
        click(R.id.ibBubbleAngle);
        // 102 is the bubble-level mode and 100 the single-angle mode, as read back through
        // getMeasurementMode.
        assertEquals(102, view.getMeasurementMode());
        assertEquals(View.INVISIBLE, visibility(R.id.ibHorizontalVertical));
        flat(-3, 4);
        List<String> texts = shownTexts();
        // Both axes appear: roll 4° and pitch -3°, both from flat(-3, 4).
        assertTrue(texts.contains("4.0\u00B0"));
        assertTrue(texts.contains("-3.0\u00B0"));
        click(R.id.ibBubbleAngle);
        assertEquals(100, view.getMeasurementMode());
    }

    @Test
    public void calibrateThenReset() {
        flat(2, 0);
        click(R.id.fabCalibrate);
        assertEquals(activity.getString(R.string.toast_instruction_calibration), ShadowToast.getTextOfLatestToast());
        flat(2, 0);
        // After calibrating, the same 2° pitch reads 0.0°, and the 2° offset is stored as a string
        // preference.
        assertTrue(shownTexts().contains("0.0\u00B0"));
        assertEquals(2f, Float.parseFloat(prefs.getString("key_clinometer_angle_calibration_yz_plane", "")), 0.01f);
        // Reset clears the stored offset to "0", so the 2° pitch shows 2.0° again.
        click(R.id.fabReset);
        flat(2, 0);
        assertTrue(shownTexts().contains("2.0\u00B0"));
        assertEquals("0", prefs.getString("key_clinometer_angle_calibration_yz_plane", ""));
    }

    @Test
    public void quickSaveRowsAndSaveScreen() {
        // This is the same singleton the fragment writes to, so quick saves are visible through
        // it.
        MeasurementStore store = MeasurementStore.getInstance(activity);
        flat(30, 0);
        click(R.id.fabQuickSave);
        assertEquals(30.0, store.getClinometerAngles().get(0).getAngle(), 0.01);
        assertEquals("\u00B0", store.getClinometerAngles().get(0).getUnit());
        click(R.id.fabSave);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityRecordAnglemeter.class.getName(), intent.getComponent().getClassName());
        assertEquals(30f, intent.getFloatExtra("Angle", 0f), 0.01f);
        // mode 0 is sent for a single angle and 1 for a bubble reading, which carries Vertical
        // instead of Angle.
        assertEquals(0, intent.getIntExtra("mode", -1));
        click(R.id.ibBubbleAngle);
        flat(-3, 4);
        click(R.id.fabQuickSave);
        // The horizontal value of the bubble reading is the 4° roll.
        assertEquals(4.0, store.getClinometerBubbleLevels().get(0).getAngleHorizontal(), 0.01);
        click(R.id.fabSave);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(-3f, intent.getFloatExtra("Vertical", 0f), 0.01f);
        assertEquals(1, intent.getIntExtra("mode", -1));
    }

    @Test
    public void freezeAndOrientationHelpOnce() {
        flat(12, 0);
        // The first click freezes the display at 12°, so the 40° reading after it must not change
        // the shown text; the second click unfreezes it.
        click(R.id.ibIndicatorRotation);
        flat(40, 0);
        assertTrue(shownTexts().contains("12.0\u00B0"));
        click(R.id.ibIndicatorRotation);
        // The first switch to the upright orientation shows a help dialog and records in
        // preferences that it was shown.
        click(R.id.ibHorizontalVertical);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertTrue(prefs.getBoolean("key_clinometer_orientation_message_displayed", false));
        // Standing upright, turned 30 degrees in the screen plane
        gravity(G * 0.5f, G * (float) Math.cos(Math.toRadians(30)), 0f);
        // x = 0.5·G and y = cos 30°·G, so atan2(0.5, 0.866) = 30°, the turn the upright mode is
        // expected to show.
        assertTrue(shownTexts().contains("30.0\u00B0"));
        help.dismiss();
        // Once the flag is set, switching back and forth must not show help again, so the latest
        // dialog is still the dismissed one.
        click(R.id.ibHorizontalVertical);
        click(R.id.ibHorizontalVertical);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void azimuthAlternatingAcrossNorthStaysNorth() {
        final float[] azimuth = new float[1];
        // A separate OrientationSensor on the same manager receives the same simulated gravity and
        // magnetic events.
        OrientationSensor sensor = new OrientationSensor(activity);
        sensor.setListener((a, pitch, roll) -> azimuth[0] = a);
        sensor.start();
        // Upright, the back toward north, readings one degree either side of it.
        for (int i = 0; i < 60; i++) {
            gravity(0f, G, 0f);
            shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(manager.getDefaultSensor(
                    Sensor.TYPE_MAGNETIC_FIELD)).setValues(new float[]{i % 2 == 0 ? 0.5f : -0.5f, -40f, -30f}).build());
        }
        // min(a, 360 − a) measures the distance from north on either side of the wrap: both 359
        // and 1 give 1, which is within the 2° tolerance.
        assertEquals(0f, Math.min(azimuth[0], 360 - azimuth[0]), 2f);
    }

    @Test
    public void optionsMenu() {
        flat(30, 0);
        shadowOf(activity).clickMenuItem(R.id.menu_option_decimal_digits);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 of the digits dialog stores "2", so 30° then reads 30.00°.
        dialog.getListView().performItemClick(null, 2, 2);
        idle();
        assertEquals("2", prefs.getString("key_clinometer_decimal_digit", ""));
        assertTrue(shownTexts().contains("30.00\u00B0"));
        shadowOf(activity).clickMenuItem(R.id.menu_option_help);
        assertEquals(ActivityInfo.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.menu_option_settings);
        assertEquals(ActivityPreferences.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Only the help and settings activities were started; no third intent is queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
