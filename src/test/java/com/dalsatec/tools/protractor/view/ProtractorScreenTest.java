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
import m6.ProtractorMeasurement;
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

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    private ActivityController<ActivityProtractor> start() {
        return Robolectric.buildActivity(ActivityProtractor.class).setup();
    }

    private static ProtractorView protractor(ActivityProtractor activity) {
        return activity.findViewById(R.id.protractorView);
    }

    private static void click(ActivityProtractor activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void plumbModeReadsThePitchAndDrawsIt() {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(manager).addSensor(accelerometer);
        ProtractorView view = protractor(start().get());

        double tilt = Math.toRadians(25);
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {(float) (-9.81 * Math.sin(tilt)), 0, (float) (9.81 * Math.cos(tilt))}).build());

        assertEquals(25, view.displayAngle, 0.01);
        final List<String> texts = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        assertTrue(texts.toString(), texts.contains("25.0°"));
    }

    @Test
    public void touchModeReadsTheDraggedMark() {
        ActivityProtractor activity = start().get();
        ProtractorView view = protractor(activity);
        click(activity, R.id.fabMode);
        assertEquals(0, view.mode);

        // upside down the 0 mark is on the left and the scale opens downwards
        double mark = Math.toRadians(60);
        float x = view.centerX - (float) (view.radius * Math.cos(mark));
        float y = view.centerY + (float) (view.radius * Math.sin(mark));
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.centerX + 5, view.centerY + 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        assertEquals(60, view.displayAngle, 0.01);

        // below the base line the reading stops at the nearer end of the scale
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_MOVE, view.centerX - 100, view.centerY - 10, 0));
        assertEquals(0, view.displayAngle, 0.01);
    }

    @Test
    public void cameraButtonTogglesThePreview() {
        ActivityController<ActivityProtractor> controller = start();
        ActivityProtractor activity = controller.get();
        SurfaceView surface = activity.findViewById(R.id.surface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        Camera first = ReflectionHelpers.getField(CameraController.getInstance(), "camera");
        assertTrue(shadowOf(first).isPreviewing());

        click(activity, R.id.fabOpenCamera);
        assertEquals(View.INVISIBLE, surface.getVisibility());
        assertTrue(shadowOf(first).isReleased());
        assertFalse(protractor(activity).filled);

        click(activity, R.id.fabOpenCamera);
        assertEquals(View.VISIBLE, surface.getVisibility());
        Camera second = ReflectionHelpers.getField(CameraController.getInstance(), "camera");
        assertTrue(shadowOf(second).isPreviewing());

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
        click(activity, R.id.fabRotate);
        assertFalse(view.upsideDown);
        assertTrue(rotate.isEnabled());

        click(activity, R.id.fabMode);
        assertTrue(view.upsideDown);
        assertEquals(View.INVISIBLE, rotate.getVisibility());
        assertFalse(rotate.isEnabled());
    }

    @Test
    public void quickSaveStoresTheReading() {
        preferences.edit().putBoolean(context.getString(R.string.key_protractor_save_quick), true).commit();
        ActivityProtractor activity = start().get();
        protractor(activity).onOrientation(0, 25, 10);
        click(activity, R.id.fabSave);

        List<ProtractorMeasurement> rows = MeasurementStore.getInstance(context).getProtractors();
        assertEquals(1, rows.size());
        assertEquals(25, rows.get(0).getAngle(), 0.01);
        assertEquals(25, rows.get(0).getFirstLineAngle(), 0.01);
        assertEquals(10, rows.get(0).getSecondLineAngle(), 0.01);
    }

    @Test
    public void saveWithoutQuickSaveOpensTheRecordScreen() {
        preferences.edit().putBoolean(context.getString(R.string.key_protractor_save_quick), false).commit();
        ActivityProtractor activity = start().get();
        protractor(activity).onOrientation(0, 25, 10);
        click(activity, R.id.fabSave);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProtractorRecordActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(25, intent.getFloatExtra("Angle", 0), 0.01);
        assertEquals(25, intent.getFloatExtra("Pitch", 0), 0.01);
        assertEquals(10, intent.getFloatExtra("Roll", 0), 0.01);
    }

    @Test
    public void usageDialogShowsOnTheFirstStartOnly() {
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(preferences.getBoolean(context.getString(R.string.key_protractor_first_start), true));

        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
