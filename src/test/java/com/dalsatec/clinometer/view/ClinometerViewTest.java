package com.dalsatec.clinometer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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

import androidx.appcompat.app.AppCompatActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClinometerViewTest {

    private static final float G = 9.81f;
    private SensorManager manager;
    private SharedPreferences prefs;
    private ClinometerView view;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString("key_clinometer_decimal_digit", "1").apply();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        view = new ClinometerView(activity, null);
        activity.setContentView(view);
        view.startSensors();
    }

    /** Gravity of a device lying on its back, its top raised by pitch and its right edge lowered by roll. */
    private void flat(double pitch, double roll) {
        double p = Math.toRadians(pitch), r = Math.toRadians(roll);
        gravity((float) (-G * Math.sin(r)), (float) (G * Math.sin(p)), (float) (G * Math.cos(p) * Math.cos(r)));
    }

    private void gravity(float x, float y, float z) {
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(manager.getDefaultSensor(Sensor.TYPE_GRAVITY)).setValues(new float[]{x, y, z}).build());
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private List<String> shownTexts() {
        final List<String> texts = new ArrayList<>();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    private void touchCenter() {
        long now = SystemClock.uptimeMillis();
        assertTrue(view.isTouchOnCenter(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                view.getWidth() / 2f, view.getHeight() / 2f, 0)));
    }

    @Test
    public void liveAngleInDegreesAndPercent() {
        flat(30, 0);
        assertEquals(30f, view.getAngleDisplay(), 0.01f);
        assertTrue(shownTexts().contains("30.0\u00B0"));
        view.toggleMeasurementUnit();
        idle();
        assertTrue(shownTexts().contains("57.7%"));
        assertEquals("%", view.getUnitString());
        view.toggleMeasurementUnit();
        idle();
        assertEquals(200, view.getMeasurementUnit());
        assertTrue(shownTexts().contains("30.0\u00B0"));
    }

    @Test
    public void relativeModeLocksInSteps() {
        view.setMeasurementMode(101);
        flat(10, 0);
        touchCenter();
        assertEquals(1, view.getMeasurementState());
        flat(30, 0);
        assertEquals(20f, view.getAngleDisplay(), 0.01f);
        touchCenter();
        flat(50, 0);
        assertEquals(2, view.getMeasurementState());
        assertEquals(20f, view.getAngleDisplay(), 0.01f);
        touchCenter();
        flat(50, 0);
        assertEquals(0, view.getMeasurementState());
        assertEquals(50f, view.getAngleDisplay(), 0.01f);
    }

    @Test
    public void bubbleLevelFollowsGravity() {
        view.reset();
        assertEquals(102, view.getMeasurementMode());
        flat(-3, 4);
        assertEquals(4f, view.getAngleBubbleHorizontal(), 0.05f);
        assertEquals(-3f, view.getAngleBubbleVertical(), 0.05f);
        assertTrue(shownTexts().contains("4.0\u00B0"));
        view.reset();
        assertEquals(100, view.getMeasurementMode());
    }

    @Test
    public void calibrationOffsetsAndReset() {
        flat(2, 0);
        assertEquals(2f, view.getAngleDisplay(), 0.01f);
        SharedPreferences.Editor editor = prefs.edit();
        view.saveState(editor);
        editor.apply();
        flat(2, 0);
        assertEquals(0f, view.getAngleDisplay(), 0.01f);
        assertEquals(2f, Float.parseFloat(prefs.getString("key_clinometer_angle_calibration_yz_plane", "")), 0.01f);
        editor = prefs.edit();
        view.saveMeasurement(editor);
        editor.apply();
        flat(2, 0);
        assertEquals(2f, view.getAngleDisplay(), 0.01f);
        assertEquals("0", prefs.getString("key_clinometer_angle_calibration_yz_plane", ""));
    }

    @Test
    public void freezeHoldsAndVerticalMeasuresScreenPlane() {
        flat(12, 0);
        view.toggleFreeze();
        flat(40, 0);
        assertEquals(12f, view.getAngleDisplay(), 0.01f);
        view.toggleFreeze();
        view.toggleUnitFlag();
        assertTrue(view.getUnitFlag());
        // Standing upright, turned 30 degrees in the screen plane
        gravity(G * 0.5f, G * (float) Math.cos(Math.toRadians(30)), 0f);
        assertEquals(30f, view.getAngleDisplay(), 0.01f);
    }
}
