/*
 * Tests ActivityRecordList against a MeasurementStore seeded with two clinometer angles, one ruler
 * length and one laser-level reading. Rows are read back through the RecyclerView's view holders
 * after a forced layout. The kind dialog, the delete-all dialog and the export item are driven
 * through Robolectric shadows. The store singleton is reset before each test, so seeding starts
 * from a new instance.
 */
package com.dalsatec.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.export.MeasurementStore;
import com.dalsatec.clinometer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import model.ClinometerMeasurement;
import model.LaserLevelMeasurement;
import model.RulerMeasurement;

@RunWith(RobolectricTestRunner.class)
public class RecordListTest {

    MeasurementStore store;
    ActivityRecordList activity;
    RecyclerView list;

    @Before
    public void twoAnglesAndOneLength() throws Exception {
        // Nulling the private static singleton makes getInstance build a store for this test's
        // application instead of reusing the previous test's instance.
        Field instance = MeasurementStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        store = MeasurementStore.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 2; i++) {
            ClinometerMeasurement c = new ClinometerMeasurement();
            c.setName("slope" + i); c.setUnit("°"); c.setAngle(i == 1 ? 23.4f : 21); // saved from floats
            c.setDescription("n" + i); c.setDate(1000L * i);
            store.insertClinometerAngle(c);
        }
        RulerMeasurement r = new RulerMeasurement();
        r.setName("shelf"); r.setUnit("cm"); r.setLength(42.5f); r.setDescription("oak"); r.setDate(5000L);
        store.insertRulerLength(r);
        LaserLevelMeasurement l = new LaserLevelMeasurement();
        l.setName("beam"); l.setAngle(2.2f); l.setFirstLineAngle(0.8f); l.setOrientation("N");
        store.insertLaserLevelAngle(l);
        // The list opens on clinometer angles, which the first test checks through the title and
        // item count.
        activity = Robolectric.buildActivity(ActivityRecordList.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
    }

    String row(int position, int id) {
        // Measuring and laying out into a 1000×2000 box makes the RecyclerView bind its rows;
        // without it, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAnglesThenTheKindChosenInTheDialog() {
        assertEquals(activity.getString(R.string.measurement_clinometer), activity.getTitle().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("slope1", row(0, R.id.tvRecordTitle));
        assertEquals("23.4°", row(0, R.id.tvRecordValue));
        assertEquals("slope2", row(1, R.id.tvRecordTitle));
        // Whole angles still get one decimal, so 21 shows as 21.0°.
        assertEquals("21.0°", row(1, R.id.tvRecordValue));

        shadowOf(activity).clickMenuItem(R.id.menu_option_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Item 4 of the kind dialog selects ruler lengths, and idle lets the choice reload the
        // adapter and title.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.measurement_length), activity.getTitle().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("shelf", row(0, R.id.tvRecordTitle));
        // A length shows its value, a space and its unit; the note appears in its own field.
        assertEquals("42.5 cm", row(0, R.id.tvRecordValue));
        assertEquals("oak", row(0, R.id.tvRecordNote));

        shadowOf(activity).clickMenuItem(R.id.menu_option_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Item 2 selects laser-level readings.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Azimuth and roll were never set and show as 0.0°, while pitch shows the first line angle
        // 0.8.
        assertEquals("Angle: 2.2, Azimuth: 0.0°, Pitch: 0.8°, Roll: 0.0°, Bearing: N", row(0, R.id.tvRecordValue));
    }

    @Test
    public void deleteAllEmptiesListAndTableOfThatKindOnly() {
        shadowOf(activity).clickMenuItem(R.id.menu_option_delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming deletes only the kind on screen: the angles are gone, and the ruler length
        // remains.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(store.getClinometerAngles().isEmpty());
        assertEquals(1, store.getRulerLengths().size());
    }

    @Test
    public void exportItemWritesTheSheetAndToastsItsPath() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_option_save);
        // Export completes asynchronously, so this polls up to 100 times at 100 ms each, about ten
        // seconds, until a toast appears.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Smart Tool Factory/Clinometer");
        File[] files = folder.listFiles();
        // Exactly one file is expected, which relies on the folder being empty before this test.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".xls"));
        // The toast must end with the absolute path of the written .xls file.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(files[0].getAbsolutePath()));
    }
}
