/*
 * Exercises the protractor screen under Robolectric. It covers plumb readings fed from shadow
 * sensors, the touch mode that follows a dragged point, the camera preview toggle, the rotate
 * button, both save paths and the first-start usage dialog. turn builds the gravity of an upright
 * device tilted in its screen plane and sends it, with a magnetic field, to every registered
 * sensor. The tests then read displayAngle and record what the view draws. Camera state is read
 * from the private camera field of the CameraController singleton.
 */
package com.dalsatec.tools.protractor.view;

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
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.export.MeasurementStore;
import camera.CameraController;
import com.dalsatec.clinometer.R;
import com.dalsatec.tools.protractor.ActivityProtractor;
import java.util.ArrayList;
import java.util.List;
import model.ProtractorMeasurement;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import record.ProtractorRecordActivity;

/** The protractor screen: plumb and touch readings, camera, rotate, save and the usage dialog. */
@RunWith(RobolectricTestRunner.class)
public class ProtractorScreenTest {

    /**
     * Default preferences of the Robolectric application. Tests write flags here before start(),
     * so the activity reads them when it is created.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    /**
     * Each call builds a new activity and takes it through setup.
     */
    private ActivityController<ActivityProtractor> start() {
        return Robolectric.buildActivity(ActivityProtractor.class).setup();
    }

    private static ProtractorView protractor(ActivityProtractor activity) {
        return activity.findViewById(R.id.protractorView);
    }

    private static void click(ActivityProtractor activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Gravity of an upright device turned by the given degrees in its screen plane, and a field behind it. */
    private static void turn(SensorManager manager, double degrees) {
        // At 0° gravity is (0, 9.81, 0), straight down the y axis; at 37° it is about (5.90, 7.83,
        // 0).
        double turn = Math.toRadians(degrees);
        float[] gravity = {(float) (9.81 * Math.sin(turn)), (float) (9.81 * Math.cos(turn)), 0};
        // Each of the ten rounds sends to every sensor in the TYPE_ALL list. The magnetometer gets
        // (0, 0, -40) and every other sensor gets gravity, so the helper works whether or not a
        // magnetometer was added.
        for (int i = 0; i < 10; i++) {
            for (Sensor sensor : manager.getSensorList(Sensor.TYPE_ALL)) {
                float[] values = sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD ? new float[] {0, 0, -40} : gravity;
                shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
            }
        }
    }

    @Test
    public void plumbModeReadsTheRollAndDrawsIt() {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The first pass has only an accelerometer. Added sensors stay in place, so the second
        // pass adds the magnetometer on top, and each pass starts a new activity.
        shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        for (int setup = 0; setup < 2; setup++) {
            if (setup == 1) shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
            final ProtractorView view = protractor(start().get());
            turn(manager, 0);
            // An unturned upright device reads 90 in both setups.
            assertEquals(90, view.displayAngle, 0.1);
            // without a magnetometer the roll comes from atan2(y, -x) and reads as the mirror
            float[] expected = setup == 0 ? new float[] {127, 69} : new float[] {53, 111};
            // Turning 37° gives 90 + 37 = 127 without a magnetometer and 90 - 37 = 53 with one;
            // -21° gives 69 and 111. expected[1] is the last reading, the one the draw below
            // shows.
            turn(manager, 37);
            assertEquals(expected[0], view.displayAngle, 0.1);
            turn(manager, -21);
            assertEquals(expected[1], view.displayAngle, 0.1);
            final List<String> texts = new ArrayList<>();
            final float[] needle = new float[2];
            // The canvas records every text and the end point of any red line, which is taken as
            // the needle. Neither override calls super, so nothing is painted.
            view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    texts.add(text);
                }

                @Override
                public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                    if (paint.getColor() == Color.RED) needle[0] = stopX;
                    if (paint.getColor() == Color.RED) needle[1] = stopY;
                }
            });
            // Adding "°" to a float gives, for example, "69.0°", so the view must draw the reading
            // in that form.
            assertTrue(texts.toString(), texts.contains(expected[1] + "°"));
            // upside down, the mark m lies at (-cos m, sin m) from the centre
            double mark = Math.toRadians(expected[1]);
            // For 69°, the needle end is at about cx - 0.358 r and cy + 0.934 r, within half a
            // pixel.
            assertEquals(view.centerX - view.radius * Math.cos(mark), needle[0], 0.5);
            assertEquals(view.centerY + view.radius * Math.sin(mark), needle[1], 0.5);
        }
    }

    @Test
    public void touchModeReadsTheDraggedMark() {
        ActivityProtractor activity = start().get();
        ProtractorView view = protractor(activity);
        // fabMode leaves plumb mode; mode 0 is the touch mode this test drags in.
        click(activity, R.id.fabMode);
        assertEquals(0, view.mode);

        // upside down the 0 mark is on the left and the scale opens downwards
        double mark = Math.toRadians(60);
        // For 60°, x is cx - 0.5 r and y is cy + 0.866 r.
        float x = view.centerX - (float) (view.radius * Math.cos(mark));
        float y = view.centerY + (float) (view.radius * Math.sin(mark));
        long now = SystemClock.uptimeMillis();
        // The DOWN lands just off centre and below it. The MOVE 100 ms later lands on the arc at
        // the 60° mark, and the reading must follow it exactly.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.centerX + 5, view.centerY + 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        assertEquals(60, view.displayAngle, 0.01);

        // below the base line the reading stops at the nearer end of the scale
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_MOVE, view.centerX - 100, view.centerY - 10, 0));
        // The point (cx - 100, cy - 10) is left of centre, on the 0 side, so the reading clamps to
        // 0.
        assertEquals(0, view.displayAngle, 0.01);
    }

    @Test
    public void cameraButtonTogglesThePreview() {
        ActivityController<ActivityProtractor> controller = start();
        ActivityProtractor activity = controller.get();
        SurfaceView surface = activity.findViewById(R.id.surface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The fake holder never signals on its own, so surfaceCreated is called by hand to open
        // the camera and start its preview. The loop iterates over a copy, so a callback may
        // change the holder's list while it runs.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        Camera first = ReflectionHelpers.getField(CameraController.getInstance(), "camera");
        assertTrue(shadowOf(first).isPreviewing());

        // Turning the camera off hides the surface, releases the camera and clears the
        // protractor's filled flag.
        click(activity, R.id.fabOpenCamera);
        assertEquals(View.INVISIBLE, surface.getVisibility());
        assertTrue(shadowOf(first).isReleased());
        assertFalse(protractor(activity).filled);

        click(activity, R.id.fabOpenCamera);
        assertEquals(View.VISIBLE, surface.getVisibility());
        // Turning it back on opens a new Camera, which is read again from the controller's field.
        Camera second = ReflectionHelpers.getField(CameraController.getInstance(), "camera");
        assertTrue(shadowOf(second).isPreviewing());

        // Pausing alone must stop the preview, release the camera and null the controller's field.
        controller.pause();
        assertFalse(shadowOf(second).isPreviewing());
        assertTrue(shadowOf(second).isReleased());
        assertNull(ReflectionHelpers.getField(CameraController.getInstance(), "camera"));
    }

    @Test
    public void rotateFlipsInTouchModeOnly() {
        ActivityProtractor activity = start().get();
        ProtractorView view = protractor(activity);
        View rotate = activity.findViewById(R.id.fabRotate);
        click(activity, R.id.fabMode);
        // In touch mode, rotate flips upsideDown to false and the button stays enabled.
        click(activity, R.id.fabRotate);
        assertFalse(view.upsideDown);
        assertTrue(rotate.isEnabled());

        // Back in plumb mode, upsideDown is true again and rotate is hidden and disabled.
        click(activity, R.id.fabMode);
        assertTrue(view.upsideDown);
        assertEquals(View.INVISIBLE, rotate.getVisibility());
        assertFalse(rotate.isEnabled());
    }

    @Test
    public void quickSaveStoresTheReading() {
        preferences.edit().putBoolean(context.getString(R.string.key_protractor_save_quick), true).commit();
        ActivityProtractor activity = start().get();
        // onOrientation(0, 25, 100) sets the reading without sensors. The row below stores 100 as
        // both the angle and the second line, and 25 as the first line.
        protractor(activity).onOrientation(0, 25, 100);
        click(activity, R.id.fabSave);

        List<ProtractorMeasurement> rows = MeasurementStore.getInstance(context).getProtractors();
        assertEquals(1, rows.size());
        assertEquals(100, rows.get(0).getAngle(), 0.01);
        assertEquals(25, rows.get(0).getFirstLineAngle(), 0.01);
        assertEquals(100, rows.get(0).getSecondLineAngle(), 0.01);
    }

    @Test
    public void saveWithoutQuickSaveOpensTheRecordScreen() {
        // With quick save off, saving starts the record screen instead. Its extras carry 25 as
        // Pitch and 100 as both Angle and Roll.
        preferences.edit().putBoolean(context.getString(R.string.key_protractor_save_quick), false).commit();
        ActivityProtractor activity = start().get();
        protractor(activity).onOrientation(0, 25, 100);
        click(activity, R.id.fabSave);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProtractorRecordActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(100, intent.getFloatExtra("Angle", 0), 0.01);
        assertEquals(25, intent.getFloatExtra("Pitch", 0), 0.01);
        assertEquals(100, intent.getFloatExtra("Roll", 0), 0.01);
    }

    @Test
    public void usageDialogShowsOnTheFirstStartOnly() {
        // On a fresh store the first start shows the usage dialog. After dismissing it, idling
        // lets queued work run, and the first-start flag is then false.
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(preferences.getBoolean(context.getString(R.string.key_protractor_first_start), true));

        start();
        // The second start shows no further dialog, so the count of shown dialogs stays at one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
