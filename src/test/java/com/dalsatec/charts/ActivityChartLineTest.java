/*
 * Checks the chart screen, ActivityChartLine, against measurements put in the MeasurementStore:
 * one line data set per series for each chart type picked in the list dialog, the toast shown when
 * an entry is tapped, and saving the chart as a JPEG either to the public Documents folder or to a
 * picked document tree. threeAngles resets two static fields by reflection before each test and
 * inserts three clinometer angles, so every test starts from the same store. shown reads the
 * chart's data field to get the data sets actually drawn. choose opens the type dialog from the
 * menu, clicks one item and idles the looper after each step.
 */
package com.dalsatec.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.view.MotionEvent;

import com.dalsatec.clinometer.R;
import com.libs.gallery.GalleryTest;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.export.MeasurementStore;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import model.ClinometerMeasurement;
import model.LaserLevelMeasurement;
import model.ProtractorMeasurement;
import model.RulerMeasurement;

/**
 * Native graphics mode makes bitmaps real, so the saved chart can be decoded and its size compared
 * with the view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityChartLineTest {

    Context context = RuntimeEnvironment.getApplication();
    MeasurementStore store;

    @Before
    public void threeAngles() throws Exception {
        // The store and the chosen chart type are process-wide statics; each test starts afresh.
        Field instance = MeasurementStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field type = ActivityChartLine.class.getDeclaredField("chartType");
        type.setAccessible(true);
        type.set(null, 0);
        store = MeasurementStore.getInstance(context);
        // Dates 1, 2 and 3 become the x values, and the angles 10°, 20° and 30° become the y
        // values.
        for (int i = 1; i <= 3; i++) {
            ClinometerMeasurement c = new ClinometerMeasurement();
            // the second as the clinometer saves 20° shown in %
            c.setName("a" + i); c.setUnit(i == 2 ? "%" : "°"); c.setAngle(i == 2 ? 36.4 : 10 * i); c.setDate(i);
            store.insertClinometerAngle(c);
        }
    }

    /**
     * Returns the data sets held by the chart view, read from its data field rather than through
     * the chart's own API.
     */
    static List<LineDataSet> shown(ActivityChartLine activity) throws Exception {
        Field data = LineChart.class.getDeclaredField("data");
        data.setAccessible(true);
        return ((LineData) data.get(activity.findViewById(R.id.chart_view))).getDataSets();
    }

    static void assertEntry(LineDataSet set, int index, float x, float y) {
        Entry e = set.getValues().get(index);
        // x is checked tightly; y gets 0.01 so values converted from percent or from metric units
        // still match.
        assertEquals(x, e.getX(), 1e-4);
        assertEquals(y, e.getY(), 0.01);
    }

    static List<LineDataSet> choose(ActivityChartLine activity, int item) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_option_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Items 1 to 5 pick the other chart types in the order the test below checks them: bubble
        // level, laser level, protractor, length and area.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        return shown(activity);
    }

    @Test
    public void chartPerKindFromTheStoreAndTheTypeDialog() throws Exception {
        ClinometerMeasurement b = new ClinometerMeasurement();
        // 100 % either way is a slope of 1, and atan(1) is 45°, so the bubble level chart expects
        // 45 and -45.
        b.setUnit("%"); b.setAngleHorizontal(100); b.setAngleVertical(-100);
        store.insertClinometerBubbleLevel(b);
        LaserLevelMeasurement l = new LaserLevelMeasurement();
        l.setAngle(3); l.setAngleOffset(90); l.setFirstLineAngle(4); l.setSecondLineAngle(5);
        store.insertLaserLevelAngle(l);
        ProtractorMeasurement p = new ProtractorMeasurement();
        p.setUnit("°"); p.setAngle(45); p.setFirstLineAngle(6); p.setSecondLineAngle(7);
        store.insertProtractor(p);
        RulerMeasurement r = new RulerMeasurement();
        r.setUnit("cm"); r.setLength(2.54f);
        store.insertRulerLength(r);
        RulerMeasurement a = new RulerMeasurement();
        a.setUnit("cm"); a.setLength(2.54f); a.setWidth(5.08f); a.setArea(2.54f * 5.08f);
        store.insertRulerArea(a);
        // The imperial setting makes ruler values come out in inches: 2.54 cm is 1 inch, 5.08 cm
        // is 2 inches, and the area 2.54 × 5.08 cm² is 2 square inches.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.key_unit_system), "imperial").commit();

        ActivityChartLine activity = Robolectric.buildActivity(ActivityChartLine.class).setup().get();
        List<LineDataSet> sets = shown(activity);
        assertEquals(1, sets.size());
        assertEquals(3, sets.get(0).getValues().size());
        // Entry i sits at x = i + 1 from the date; entry 2 reads 20 because atan(0.364) is about
        // 20.0°, inside the 0.01 tolerance.
        for (int i = 0; i < 3; i++) assertEntry(sets.get(0), i, i + 1, 10 * (i + 1));

        sets = choose(activity, 1);
        assertEquals(2, sets.size());
        assertEntry(sets.get(0), 0, 1, 45);
        assertEntry(sets.get(1), 0, 1, -45);
        sets = choose(activity, 2);
        // The expected values map setAngleOffset to azimuth, the first and second line angles to
        // pitch and roll, and setAngle last.
        assertEquals(4, sets.size());
        // azimuth, pitch, roll, then the angle
        for (int i = 0; i < 4; i++) assertEntry(sets.get(i), 0, 1, new float[]{90, 4, 5, 3}[i]);
        sets = choose(activity, 3);
        assertEquals(3, sets.size());
        // Protractor series: first line angle 6, second line angle 7, then the angle 45.
        for (int i = 0; i < 3; i++) assertEntry(sets.get(i), 0, 1, new float[]{6, 7, 45}[i]);
        sets = choose(activity, 4);
        assertEquals(1, sets.size());
        assertEntry(sets.get(0), 0, 1, 1);
        // The title carries the unit in brackets, here inch because of the imperial setting.
        assertEquals(context.getString(R.string.measurement_length) + "(inch)", activity.getTitle().toString());
        sets = choose(activity, 5);
        assertEquals(3, sets.size());
        // Area series in inches: length 1, width 2 and area 2.
        for (int i = 0; i < 3; i++) assertEntry(sets.get(i), 0, 1, new float[]{1, 2, 2}[i]);
    }

    @Test
    public void tapNearEntryTwoToastsIt() {
        ActivityChartLine activity = Robolectric.buildActivity(ActivityChartLine.class).setup().get();
        LineChart chart = activity.findViewById(R.id.chart_view);
        // The point at the centre of the chart view, where the middle of the three entries, x = 2,
        // is expected to lie.
        float x = chart.getWidth() / 2f, y = chart.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap, which the chart turns into a
        // value selection.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // onValueSelected rounds to two decimals and prints the float as it is: 20.0
        assertEquals(context.getString(R.string.measurement_measurement) + " #2, Y: 20.0°",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesTheChartAsJpegIntoDocuments() throws Exception {
        ActivityChartLine activity = Robolectric.buildActivity(ActivityChartLine.class).setup().get();
        LineChart chart = activity.findViewById(R.id.chart_view);
        shadowOf(activity).clickMenuItem(R.id.menu_option_save);

        String charts = context.getString(R.string.nav_charts);
        // The expected folder is the public Documents directory plus a fixed subpath that ends in
        // the nav_charts string.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "Sample Studio/Clinometer/" + charts);
        String prefix = context.getString(R.string.export_image_save_success) + " ";
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith(prefix));
        // The success toast carries the saved path after its prefix, which gives the file to
        // inspect.
        File file = new File(toast.substring(prefix.length()));
        assertEquals(folder, file.getParentFile());
        // The name is the nav_charts string, then a four-digit field and five two-digit fields
        // joined by underscores, then .jpg.
        assertTrue(file.getName(), file.getName().matches(charts + "_\\d{4}(_\\d\\d){5}\\.jpg"));

        BitmapFactory.Options options = new BitmapFactory.Options();
        try (InputStream in = new FileInputStream(file)) {
            // Only the mime type and size are read back; equal width and height show the chart was
            // drawn at the view's size.
            BitmapFactory.decodeStream(in, null, options);
        }
        assertEquals("image/jpeg", options.outMimeType);
        assertTrue(chart.getWidth() > 0 && chart.getHeight() > 0);
        assertEquals(chart.getWidth(), options.outWidth);
        assertEquals(chart.getHeight(), options.outHeight);
    }

    /** A picked folder whose flags take new files, but whose provider creates none. */
    public static class RefusingFolder extends GalleryTest.TreeProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            Map<String, Object> columns = Map.of(Document.COLUMN_DOCUMENT_ID, "root",
                    Document.COLUMN_MIME_TYPE, Document.MIME_TYPE_DIR, Document.COLUMN_FLAGS, Document.FLAG_DIR_SUPPORTS_CREATE);
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(Arrays.stream(projection).map(columns::get).toArray());
            return cursor;
        }
    }

    @Test
    public void saveIntoAFolderThatRefusesTheFileToastsTheFailure() {
        // Registers the provider under the authority the tree uri below is built from, so the
        // resolver sends the save's calls to it.
        Robolectric.setupContentProvider(RefusingFolder.class, "charts.tree");
        Uri tree = DocumentsContract.buildTreeDocumentUri("charts.tree", "root");
        // Persisting write permission on the tree, storing its uri and setting save option 1 make
        // the save target the picked folder instead of Documents, which is where creating the file
        // fails.
        context.getContentResolver().takePersistableUriPermission(tree, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getString(R.string.key_file_save_uri), tree.toString())
                .putString(context.getString(R.string.key_file_path_save_option), "1").commit();
        ActivityChartLine activity = Robolectric.buildActivity(ActivityChartLine.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.menu_option_save);
        assertEquals(context.getString(R.string.export_image_save_failed), ShadowToast.getTextOfLatestToast());
    }
}
