/*
 * Opens each record screen the way its caller does, with measurement values as intent extras, then
 * types a title and note and saves. Each test then checks what the screen showed and what landed
 * in MeasurementStore. The save helper expects the screen to stay open right after saving and to
 * finish within ten simulated seconds, once its Snackbar is done. A new store instance is made
 * before each test, so index 0 of each list is the row just saved. Empty titles and notes are
 * expected to fall back to string resources.
 */
package com.dalsatec.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;


import app.export.MeasurementStore;
import com.dalsatec.clinometer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import model.ClinometerMeasurement;
import model.LaserLevelMeasurement;
import model.ProtractorMeasurement;
import model.RulerMeasurement;
import record.ProtractorRecordActivity;

@RunWith(RobolectricTestRunner.class)
public class RecordScreensTest {

    MeasurementStore store;

    @Before
    public void freshStore() throws Exception {
        // Nulling the private static singleton makes getInstance build a new store for this test
        // instead of returning the last test's instance.
        Field instance = MeasurementStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        store = MeasurementStore.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Starts the screen as its starter does, types title and note, presses save and lets the Snackbar go. */
    static <T extends Activity> T save(Class<T> type, Intent extras, String title, String note) {
        // The component is set explicitly, and the passed Intent serves only as a bag of extras
        // copied onto it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ((EditText) activity.findViewById(R.id.etTitle)).setText(title);
        ((EditText) activity.findViewById(R.id.etNote)).setText(note);
        // clickMenuItem returns false when the item is not handled, which fails the test here.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_option_save));
        // Saving must not finish the screen at once; it is expected to wait for the Snackbar.
        assertFalse(activity.isFinishing());
        // Ten simulated seconds are given for the Snackbar to run out, after which the activity
        // must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(activity.isFinishing());
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The title the screen's action bar shows. */
    static String title(Activity activity) {
        // The record screens are expected to be AppCompat activities with a support action bar, or
        // this cast fails.
        return ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString();
    }

    @Test
    public void anglemeterSavesSingleAngleAndBubble() {
        // mode 0 is a single angle, sent as Angle together with its Unit.
        Intent single = new Intent().putExtra("Unit", "°").putExtra("Angle", 12.5f).putExtra("mode", 0);
        Activity a = save(ActivityRecordAnglemeter.class, single, "Roof", "north side");
        assertEquals("12.5°", text(a, R.id.tvAngle));
        assertEquals(a.getString(R.string.measurement_angle_measurement), title(a));
        ClinometerMeasurement c = store.getClinometerAngles().get(0);
        assertEquals(1, store.getClinometerAngles().size());
        assertEquals("Roof", c.getName());
        assertEquals("north side", c.getDescription());
        assertEquals("°", c.getUnit());
        assertEquals(12.5, c.getAngle(), 1e-6);

        // mode 1 is a bubble reading with Horizontal and Vertical; it goes to the bubble-level
        // list, and the angle count stays 1.
        Intent bubble = new Intent().putExtra("Unit", "%").putExtra("Horizontal", 1.5f).putExtra("Vertical", -2.25f).putExtra("mode", 1);
        save(ActivityRecordAnglemeter.class, bubble, "Table", "level");
        ClinometerMeasurement b = store.getClinometerBubbleLevels().get(0);
        assertEquals("Table", b.getName());
        assertEquals(1.5, b.getAngleHorizontal(), 1e-6);
        assertEquals(-2.25, b.getAngleVertical(), 1e-6);
        assertEquals(1, store.getClinometerAngles().size());
    }

    @Test
    public void anglemeterShowsInfinityOutsideRange() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRecordAnglemeter.class)
                .putExtra("Unit", "%").putExtra("Angle", 1500f);
        Activity a = Robolectric.buildActivity(ActivityRecordAnglemeter.class, intent).setup().get();
        assertEquals("\u221E", text(a, R.id.tvAngle));
    }

    @Test
    public void rulerSavesLengthWithDefaultTitleAndAreaInItsUnit() {
        Intent length = new Intent().putExtra("Length", 12.5f).putExtra("unit_distance", "cm").putExtra("mode", 4);
        // An empty title becomes R.string.measurement_title, while the note "shelf" is kept as
        // typed.
        Activity a = save(ActivityRecordRuler.class, length, "", "shelf");
        assertEquals("12.5 cm", text(a, R.id.tvLength));
        RulerMeasurement r = store.getRulerLengths().get(0);
        assertEquals(a.getString(R.string.measurement_title), r.getName());
        assertEquals("shelf", r.getDescription());
        assertEquals(12.5f, r.getLength(), 1e-6);

        // mode 5 is an area: 2.504 is stored as 2.5 and 10.016 as 10.02, both at two places, and
        // the area shows as "10.02 cm2". The empty note becomes R.string.measurement_note.
        Intent area = new Intent().putExtra("Length", 4f).putExtra("Width", 2.504f).putExtra("Area", 10.016f)
                .putExtra("unit_distance", "cm").putExtra("mode", 5);
        a = save(ActivityRecordRuler.class, area, "Board", "");
        assertEquals("10.02 cm2", text(a, R.id.tvArea));
        r = store.getRulerAreas().get(0);
        assertEquals("Board", r.getName());
        assertEquals(a.getString(R.string.measurement_note), r.getDescription());
        assertEquals(2.5f, r.getWidth(), 1e-6);
        assertEquals(10.02f, r.getArea(), 1e-6);
    }

    @Test
    public void rulerWritesInchFractions() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRecordRuler.class)
                .putExtra("Length", 2.5f).putExtra("Width", 0.5f).putExtra("Area", 1.25f)
                .putExtra("unit_distance", "inch").putExtra("mode", 5);
        Activity a = Robolectric.buildActivity(ActivityRecordRuler.class, intent).setup().get();
        assertEquals("2 1/2\"", text(a, R.id.tvLength));
        assertEquals("1/2\"", text(a, R.id.tvWidth));
        assertEquals("1.25 inch2", text(a, R.id.tvArea));
    }

    @Test
    public void laserSavesItsBundle() {
        Bundle bundle = new Bundle();
        bundle.putFloat("Angle", 3.5f);
        bundle.putFloat("Azimuth", 90.25f);
        bundle.putFloat("Pitch", 1.5f);
        bundle.putFloat("Roll", -2f);
        bundle.putString("Bearing", "E");
        // The laser screen takes all its values in one Bundle extra named "bundle". Azimuth is
        // stored as the angle offset, Pitch and Roll as the first and second line angles, and
        // Bearing as the orientation.
        Activity a = save(ActivityRecordLaser.class, new Intent().putExtra("bundle", bundle), "Wall", "left");
        assertEquals(a.getString(R.string.measurement_laser_level), title(a));
        LaserLevelMeasurement l = store.getLaserLevelAngles().get(0);
        assertEquals("Wall", l.getName());
        assertEquals("left", l.getDescription());
        assertEquals(3.5, l.getAngle(), 1e-6);
        assertEquals(90.25, l.getAngleOffset(), 1e-6);
        assertEquals(1.5, l.getFirstLineAngle(), 1e-6);
        assertEquals(-2, l.getSecondLineAngle(), 1e-6);
        assertEquals("E", l.getOrientation());
    }

    @Test
    public void protractorSavesAngleWithPitchAndRoll() {
        // No Unit extra is passed; the protractor row is still expected to be saved with "°".
        Intent extras = new Intent().putExtra("Angle", 42.5f).putExtra("Pitch", 1.5f).putExtra("Roll", -3f);
        save(ProtractorRecordActivity.class, extras, "Corner", "kitchen");
        ProtractorMeasurement p = store.getProtractors().get(0);
        assertEquals("Corner", p.getName());
        assertEquals("kitchen", p.getDescription());
        assertEquals("°", p.getUnit());
        assertEquals(42.5f, p.getAngle(), 1e-6);
        assertEquals(1.5f, p.getFirstLineAngle(), 1e-6);
        assertEquals(-3f, p.getSecondLineAngle(), 1e-6);
    }
}
