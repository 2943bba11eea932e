/*
 * Tests the ruler screen: length between two handles, area between two fingers, calibration of the
 * millimetre scale, both save paths, unit switching and the first-start hint. Helpers build raw
 * multi-pointer MotionEvents in pixels and convert millimetres with pxPerMm from xdpi, so the
 * expected lengths hold at any test density. Results are read from RulerView's fields after a
 * draw, and draw() also collects the texts the ruler writes. A @Before step clears the
 * MeasurementStore singleton so rows saved in one test do not appear in the next.
 */
package com.dalsatec.tools.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import app.export.MeasurementStore;
import com.dalsatec.clinometer.R;
import com.dalsatec.record.ActivityRecordRuler;
import com.dalsatec.tools.ruler.rulerview.RulerView;
import com.github.clans.fab.FloatingActionMenu;
import model.RulerMeasurement;

import java.lang.reflect.Field;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityRulerTest {

    /**
     * Settings written to these preferences before start() are read when the activity starts or
     * resumes.
     */
    Context context = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    /**
     * Set by start(); tests that pause and resume keep the same controller and activity.
     */
    ActivityController<ActivityRuler> controller;
    ActivityRuler activity;
    RulerView ruler;
    /** Pixels per millimetre from the screen's xdpi. */
    float pxPerMm = context.getResources().getDisplayMetrics().xdpi / 25.4f;

    @Before
    public void freshStore() throws Exception {
        // The singleton lives in a static field that outlives a single test. Nulling it makes
        // getInstance build a new store with no rows from earlier tests.
        Field instance = MeasurementStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    void start() {
        controller = Robolectric.buildActivity(ActivityRuler.class).setup();
        activity = controller.get();
        ruler = activity.findViewById(R.id.my_scale);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Sends one event; xy holds x, y of each finger. */
    void touch(int action, float... xy) {
        // Half the values become pointers. touch(MOVE, 10, 20, 30, 40) gives id 0 at (10,20) and
        // id 1 at (30,40); a trailing odd value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event time are 0; meta and button state, device, edge flags, source and flags
        // are 0; x and y precision are 1. The event goes straight to the ruler.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Drags the right handle (two thirds across, 200/720 of the height down) to mm right of the left handle. */
    void dragRightHandle(float mm) {
        // At an xdpi of 160, pxPerMm is about 6.30, so 28.575 mm ends the drag 180 px to the right
        // of the one-third line.
        float y = 200 * ruler.getHeight() / 720f;
        touch(MotionEvent.ACTION_DOWN, ruler.getWidth() * 2 / 3f, y);
        touch(MotionEvent.ACTION_MOVE, ruler.getWidth() / 3f + mm * pxPerMm, y);
        touch(MotionEvent.ACTION_UP, ruler.getWidth() / 3f + mm * pxPerMm, y);
    }

    /** Two fingers span a rectangle of the given size in mm. */
    void dragRectangle(float lengthMm, float widthMm) {
        // The first finger is fixed at (20,80), and the second is the given millimetres away along
        // x and y; xdpi is used for both axes. At 160 dpi, 40 by 20 mm puts the second finger near
        // (272, 206).
        float x = 20, y = 80, x2 = x + lengthMm * pxPerMm, y2 = y + widthMm * pxPerMm;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // POINTER_DOWN with index 1 shifted into the action bits marks the second pointer as the
        // one going down. The MOVE after it carries both fingers.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x2, y2);
        touch(MotionEvent.ACTION_MOVE, x, y, x2, y2);
    }

    /** Draws the ruler and returns the texts it wrote. */
    List<String> draw() {
        List<String> texts = new ArrayList<>();
        Bitmap bitmap = Bitmap.createBitmap(ruler.getWidth(), ruler.getHeight(), Bitmap.Config.ARGB_8888);
        // Only drawText is overridden to collect strings; other drawing goes to the bitmap as
        // usual.
        ruler.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void draggingTheRightHandleMeasuresLengthAtScreenDensity() {
        start();
        FloatingActionMenu menu = activity.findViewById(R.id.fabMenu);
        // The menu opens without animation, and a second of looper time lets posted work finish
        // before the drag.
        menu.open(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        dragRightHandle(28.575f); // 1 1/8 inch
        // Drawn through its parent: the layout's background lets the FrameLayout's onDraw run.
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(2.8575f, ruler.lengthCm, 0.006f);
        List<String> labels = draw();
        // 2.8575 cm / 2.54 = 1.125 inch, which is the 1 1/8" label checked below.
        assertEquals(ruler.lengthCm / 2.54f, ruler.lengthInch, 0.006f);
        // The label is lengthCm followed directly by "cm", exactly as Java prints the float.
        assertTrue(labels.toString(), labels.contains(ruler.lengthCm + "cm"));
        assertTrue(labels.toString(), labels.contains("1 1/8\""));
        // A touch on the ruler closes the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(menu.isOpened());

        // With inch fractions off, the inch label becomes lengthInch followed directly by "inch".
        prefs.edit().putBoolean(context.getString(R.string.key_ruler_inch_fraction), false).commit();
        controller.pause().resume(); // resuming reloads the settings and puts the handles back
        dragRightHandle(28.575f);
        assertTrue(draw().contains(ruler.lengthInch + "inch"));
    }

    @Test
    public void areaModeMeasuresTheDraggedRectangle() {
        start();
        click(R.id.fabArea);
        // fabArea sets mode 1.
        assertEquals(1, ruler.mode);
        dragRectangle(40, 20);
        // 40 by 20 mm gives 4 by 2 cm and 8 cm². In inches the sides are about 1.575 and 0.787,
        // and the inch area is their product, about 1.240.
        assertEquals(4f, ruler.lengthCm, 0.006f);
        assertEquals(2f, ruler.widthCm, 0.006f);
        assertEquals(8f, ruler.areaCm, 0.006f);
        assertEquals(4 / 2.54f, ruler.lengthInch, 0.006f);
        assertEquals(2 / 2.54f, ruler.widthInch, 0.006f);
        assertEquals(ruler.lengthInch * ruler.widthInch, ruler.areaInch, 0.006f);
        // The area text is formatted with a space, as "8.0 cm2".
        assertTrue(draw().toString().contains("8.0 cm2"));
    }

    /** Five moves of 10 px to the right, each a coarse step of 0.01. */
    void swipe(int from) {
        // Starting at x = 50, the moves go to 60, 70, 80, 90 and 100 at a fixed y of 235.
        touch(MotionEvent.ACTION_DOWN, from, 235);
        for (int x = from + 10; x <= from + 50; x += 10) touch(MotionEvent.ACTION_MOVE, x, 235);
        touch(MotionEvent.ACTION_UP, from + 50, 235);
    }

    @Test
    public void calibrationScalesLaterMeasurementsCancelRestoresResetGoesBackToOne() {
        start();
        String key = context.getString(R.string.key_ruler_coefficient_1mm_horizontal);
        click(R.id.fabCalibrate);
        // Entering calibration shows the OK button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fabOk).getVisibility());
        swipe(50);
        // Five coarse steps raise the factor from 1 to 1.05, drawn as "x1.05".
        assertTrue(draw().toString().contains("x1.05"));
        click(R.id.fabCancel);
        // Cancel writes nothing: the key stays absent, and the next length still reads 2.8575 cm.
        assertFalse(prefs.contains(key));
        dragRightHandle(28.575f);
        draw();
        assertEquals(2.8575f, ruler.lengthCm, 0.006f);
        click(R.id.fabCalibrate);
        click(R.id.fabOk); // the cancelled factor is not saved
        // OK with no change stores the float 1 as the string "1.0".
        assertEquals("1.0", prefs.getString(key, ""));

        click(R.id.fabCalibrate);
        // Reset first so the swipe starts from 1: 1 + 5 × 0.01 gives 1.05, which OK saves before
        // hiding its button.
        click(R.id.fabReset);
        swipe(100);
        click(R.id.fabOk);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fabOk).getVisibility());
        assertEquals(1.05f, Float.parseFloat(prefs.getString(key, "")), 0.0001f);
        dragRightHandle(28.575f);
        draw();
        // The same 28.575 mm drag now reads 2.8575 / 1.05, about 2.7214 cm, so the saved factor
        // divides the measured length.
        assertEquals(2.8575f / 1.05f, ruler.lengthCm, 0.006f);

        click(R.id.fabCalibrate);
        click(R.id.fabReset);
        click(R.id.fabOk);
        // Reset followed by OK stores exactly 1.
        assertEquals(1f, Float.parseFloat(prefs.getString(key, "")), 0f);
    }

    @Test
    public void quickSaveStoresLengthAndAreaRows() {
        start();
        // No quick-save preference is written here, yet saving stores a row and shows the saved
        // toast.
        dragRightHandle(30);
        draw();
        click(R.id.fabSave);
        assertEquals(context.getString(R.string.measurement_saved), ShadowToast.getTextOfLatestToast());
        click(R.id.fabArea);
        dragRectangle(40, 20);
        click(R.id.fabSave);

        // Lengths and areas go to separate lists. The 30 mm drag is stored as 3 cm, and the 40 by
        // 20 mm rectangle as width 2 and area 8.
        MeasurementStore store = MeasurementStore.getInstance(context);
        RulerMeasurement length = store.getRulerLengths().get(0);
        assertEquals(context.getString(R.string.measurement_length_measurement), length.getName());
        assertEquals("cm", length.getUnit());
        assertEquals(3f, length.getLength(), 0.006f);
        RulerMeasurement area = store.getRulerAreas().get(0);
        assertEquals(context.getString(R.string.measurement_area_measurement), area.getName());
        assertEquals(2f, area.getWidth(), 0.006f);
        assertEquals(8f, area.getArea(), 0.006f);
    }

    @Test
    public void saveOpensTheRecordScreenInTheChosenUnit() {
        // With quick save off and imperial units, each save opens the record screen with values in
        // inches.
        prefs.edit().putBoolean(context.getString(R.string.key_ruler_quick_save), false)
                .putString(context.getString(R.string.key_unit_system), "imperial").commit();
        start();
        // 25.4 mm is 1 inch; a length save carries mode 4.
        dragRightHandle(25.4f);
        draw();
        click(R.id.fabSave);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityRecordRuler.class.getName(), intent.getComponent().getClassName());
        assertEquals(1f, intent.getFloatExtra("Length", 0), 0.006f);
        assertEquals("inch", intent.getStringExtra("unit_distance"));
        assertEquals(4, intent.getIntExtra("mode", 0));

        click(R.id.fabArea);
        // 38.1 by 25.4 mm is 1.5 by 1 inch, an area of 1.5; an area save carries mode 5.
        dragRectangle(38.1f, 25.4f);
        click(R.id.fabSave);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1f, intent.getFloatExtra("Width", 0), 0.006f);
        assertEquals(1.5f, intent.getFloatExtra("Area", 0), 0.006f);
        assertEquals(5, intent.getIntExtra("mode", 0));

        prefs.edit().putString(context.getString(R.string.key_unit_system), "metric").commit();
        // Resuming reloads the unit setting, and the ruler is still in area mode, so the next save
        // reports "cm".
        controller.pause().resume();
        click(R.id.fabSave);
        assertEquals("cm", shadowOf(activity).getNextStartedActivity().getStringExtra("unit_distance"));
        List<String> texts = draw(); // metric result on top, drawn first
        // The second-to-last collected text must be the metric area, ending in "cm2".
        assertTrue(texts.get(texts.size() - 2).endsWith("cm2"));
    }

    @Test
    public void firstStartShowsTheHintOnce() {
        start();
        // On the first start the usage hint is toasted and the first-start flag is already false.
        assertEquals(context.getString(R.string.ruler_hint_usage), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean(context.getString(R.string.key_ruler_first_start), true));
        controller.pause().resume();
        // Neither resuming this activity nor starting a second one toasts again, so the count
        // stays at one.
        Robolectric.buildActivity(ActivityRuler.class).setup();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
