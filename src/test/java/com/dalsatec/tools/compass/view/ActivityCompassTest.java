/*
 * Drives the compass screen through Robolectric's shadow sensor manager and checks what it shows.
 * Each test registers fake sensors, starts the activity, pushes readings to its listeners with
 * send, runs the main looper briefly, then reads the view's private compassData by reflection.
 * Heading is checked from a rotation vector, and from accelerometer plus magnetometer readings
 * that include values straddling north. The text fields, title and home button are checked along
 * the way. The last test measures and draws the dial in landscape to check its size with no height
 * given and after a shrink.
 */
package com.dalsatec.tools.compass.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalsatec.clinometer.R;
import com.dalsatec.tools.compass.ActivityCompass;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class ActivityCompassTest {

    /**
     * Looked up on each call from the Robolectric application context.
     */
    private SensorManager manager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    private ShadowSensorManager sensors() {
        return shadowOf(manager());
    }

    /**
     * Builds one event for the default sensor of the given type and hands it to every registered
     * listener. The type must already have been added with addSensor, as each test does before
     * building the activity.
     */
    private void send(int type, float... values) {
        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(manager().getDefaultSensor(type)).setValues(values).build();
        sensors().sendSensorEventToListeners(event);
    }

    @Test
    public void headingFollowsRotationVectorAndFieldsShowReadings() {
        // The sensors are added before setup so they exist when the activity registers. No
        // pressure sensor is added, and the pressure field is later expected to read "-".
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_AMBIENT_TEMPERATURE));
        ActivityController<ActivityCompass> controller = Robolectric.buildActivity(ActivityCompass.class).setup();
        ActivityCompass activity = controller.get();
        TextView temperature = activity.findViewById(R.id.tvTemperature);
        TextView pressure = activity.findViewById(R.id.tvPressure);

        // A quarter turn about the vertical axis: the device's top points east.
        float half = (float) Math.sin(Math.toRadians(-45));
        // A rotation vector holds the sines and cosine of half the turn, so (0, 0, sin(-45°),
        // cos(-45°)) is a turn of -90° about the z axis. The test expects this to read as azimuth
        // 90.
        send(Sensor.TYPE_ROTATION_VECTOR, 0f, 0f, half, (float) Math.cos(Math.toRadians(-45)));
        // 21.46 is expected as "21.5° C", so the field rounds to one decimal.
        send(Sensor.TYPE_AMBIENT_TEMPERATURE, 21.46f);
        // 50 ms of looper time lets anything the activity posted to the main thread run before the
        // view state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        CompassView view = activity.findViewById(R.id.compass_view);
        CompassData data = readData(view);
        assertEquals(90f, data.azimuth, 0.5f);
        assertEquals("E", data.label);
        assertEquals("21.5\u00B0 C", temperature.getText().toString());
        assertEquals("-", pressure.getText().toString());
        assertEquals(activity.getString(R.string.nav_compass), activity.getSupportActionBar().getTitle().toString());

        // The home button must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accelerometerAndMagnetometerGiveHeading() {
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        ActivityCompass activity = Robolectric.buildActivity(ActivityCompass.class).setup().get();
        CompassView view = activity.findViewById(R.id.compass_view);
        // Flat on a table with magnetic north to its right: the top of the device faces west.
        for (int i = 0; i < 60; i++) {
            // Sixty identical pairs are sent rather than one, so any smoothing of the heading has
            // time to reach its steady value; the 5° tolerance covers what is left.
            send(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f);
            // The z part of -40 points into the table, and the horizontal part lies wholly along
            // +x.
            send(Sensor.TYPE_MAGNETIC_FIELD, 30f, 0f, -40f);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        CompassData data = readData(view);
        assertEquals("W", data.label);
        assertEquals(270f, data.azimuth, 5f);
    }

    @Test
    public void headingAlternatingAcrossNorthStaysNorth() {
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        ActivityCompass activity = Robolectric.buildActivity(ActivityCompass.class).setup().get();
        // Flat, top toward north, readings one degree either side of it.
        for (int i = 0; i < 60; i++) {
            send(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f);
            // atan(0.5 / 30) is about 0.95°, so consecutive readings sit near 1° and 359°.
            send(Sensor.TYPE_MAGNETIC_FIELD, i % 2 == 0 ? 0.5f : -0.5f, 30f, -40f);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        CompassData data = readData((CompassView) activity.findViewById(R.id.compass_view));
        // A plain average of 1° and 359° would give 180°, so label N shows the heading is combined
        // across the 0/360 wrap.
        assertEquals("N", data.label);
        // min(azimuth, 360 - azimuth) is the distance to north from either side: 359 gives 1 and 1
        // gives 1, so both pass within 2°.
        assertEquals(0f, Math.min(data.azimuth, 360 - data.azimuth), 2f);
    }

    @Test
    @Config(qualifiers = "land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dialTakesItsSizeInAScrollingParentAndAfterAResize() {
        CompassView view = Robolectric.buildActivity(ActivityCompass.class).setup().get().findViewById(R.id.compass_view);
        // Not a tall screen, so the side comes from the height, none given in a scrolling parent.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Only a positive measured width is required, since the height spec gives the view no
        // bound to size from.
        assertTrue(view.getMeasuredWidth() > 0);
        // The view is first laid out and drawn at 1000 px square. It is then laid out again at
        // 500, to check that drawing follows the new size and not the old one.
        view.layout(0, 0, 1000, 1000);
        view.draw(new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)));
        view.layout(0, 0, 500, 500);
        final RectF drawn = new RectF();
        // The override only records bounds, unioning each path's box into drawn, and paints
        // nothing because super is never called. The first union into the empty RectF simply takes
        // the path's box.
        view.draw(new Canvas(Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                drawn.union(bounds);
            }
        });
        // The dial ticks reach lowest; the gauges only bulge sideways.
        assertTrue(drawn.bottom <= 500);
    }

    /**
     * Exposes the heading and label the view holds. Any lookup failure, such as a renamed field,
     * is turned into an AssertionError so the test fails rather than erroring.
     */
    private static CompassData readData(CompassView view) {
        try {
            java.lang.reflect.Field field = CompassView.class.getDeclaredField("compassData");
            field.setAccessible(true);
            return (CompassData) field.get(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
