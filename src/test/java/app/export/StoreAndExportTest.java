/*
 * Robolectric tests of the measurement store and the spreadsheet export. Each test resets the
 * store singleton and fills tables through the insert methods. It then either reads the rows back
 * or runs ExcelExportTask with a table number and opens the written .xls with POI. Default
 * SharedPreferences pick the date format and save location, and the tests expect the export folder
 * under public Documents to hold at most the one file an export writes.
 */
package app.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.dalsatec.clinometer.R;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Arrays;
import java.util.List;

import model.ClinometerMeasurement;
import model.LaserLevelMeasurement;
import model.ProtractorMeasurement;
import model.RulerMeasurement;
import model.Measurement;

@RunWith(RobolectricTestRunner.class)
public class StoreAndExportTest {

    MeasurementStore store;
    Context context = RuntimeEnvironment.getApplication();
    /**
     * Exports land here when no tree URI is in use; onlyExport and the empty-table test both list
     * this folder.
     */
    File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Smart Tool Factory/Clinometer");

    @Before
    public void freshStore() throws Exception {
        // The store is a process-wide singleton; each test gets its own over its own app context.
        Field instance = MeasurementStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the field before getInstance forces a new store instead of reusing one built by
        // an earlier test.
        instance.set(null, null);
        store = MeasurementStore.getInstance(context);
    }

    /**
     * Checks the three fields every kind of measurement shares: name, description and date.
     */
    static void assertCommon(Measurement m, String name, String note, long date) {
        assertEquals(name, m.getName());
        assertEquals(note, m.getDescription());
        assertEquals(date, m.getDate());
    }

    @Test
    public void storeRoundTripForEveryKind() {
        // Two rows go into each table, with values scaled by i so the two rows differ in every
        // field.
        for (int i = 1; i <= 2; i++) {
            ClinometerMeasurement c = new ClinometerMeasurement();
            c.setName("angle" + i); c.setUnit("°"); c.setAngle(10.5 * i); c.setDescription("n" + i); c.setDate(1000L * i);
            // The insert returns the new row id and also writes it onto the measurement: 1 for the
            // first row, 2 for the second.
            assertEquals(i, store.insertClinometerAngle(c));
            assertEquals(i, c.getId());
            ClinometerMeasurement b = new ClinometerMeasurement();
            // Bubble level rows carry horizontal and vertical angles instead of a single angle;
            // the negative vertical value must survive the round trip.
            b.setName("bubble" + i); b.setUnit("%"); b.setAngleHorizontal(1.25 * i); b.setAngleVertical(-2.5 * i); b.setDescription("b" + i); b.setDate(2000L * i);
            store.insertClinometerBubbleLevel(b);
            LaserLevelMeasurement l = new LaserLevelMeasurement();
            l.setName("laser" + i); l.setAngle(3.5 * i); l.setAngleOffset(90.25 * i); l.setFirstLineAngle(1.5 * i); l.setSecondLineAngle(-0.75 * i);
            l.setOrientation("NE" + i); l.setDescription("l" + i); l.setDate(3000L * i);
            store.insertLaserLevelAngle(l);
            ProtractorMeasurement p = new ProtractorMeasurement();
            // Protractor values are floats; 45.5, 2.5 and -1.25 have exact binary forms, so the
            // zero-delta comparisons below can hold.
            p.setName("prot" + i); p.setUnit("°"); p.setAngle(45.5f * i); p.setFirstLineAngle(2.5f * i); p.setSecondLineAngle(-1.25f * i); p.setDescription("p" + i); p.setDate(4000L * i);
            store.insertProtractor(p);
            RulerMeasurement r = new RulerMeasurement();
            r.setName("len" + i); r.setUnit("cm"); r.setLength(12.5f * i); r.setDescription("r" + i); r.setDate(5000L * i);
            assertEquals(i, store.insertRulerLength(r));
            RulerMeasurement a = new RulerMeasurement();
            a.setName("area" + i); a.setUnit("inch"); a.setLength(2.5f * i); a.setWidth(4f * i); a.setArea(10f * i * i); a.setDescription("a" + i); a.setDate(6000L * i);
            store.insertRulerArea(a);
        }

        // Each getter returns rows in insert order, so index i - 1 holds row i.
        List<ClinometerMeasurement> angles = store.getClinometerAngles();
        List<ClinometerMeasurement> bubbles = store.getClinometerBubbleLevels();
        List<LaserLevelMeasurement> lasers = store.getLaserLevelAngles();
        List<ProtractorMeasurement> prots = store.getProtractors();
        List<RulerMeasurement> lengths = store.getRulerLengths();
        List<RulerMeasurement> areas = store.getRulerAreas();
        for (int i = 1; i <= 2; i++) {
            ClinometerMeasurement c = angles.get(i - 1);
            assertEquals(i, c.getId());
            assertCommon(c, "angle" + i, "n" + i, 1000L * i);
            assertEquals("°", c.getUnit());
            // A zero delta demands that each double is stored exactly; 10.5, 1.25 and the like
            // have exact binary forms.
            assertEquals(10.5 * i, c.getAngle(), 0);
            ClinometerMeasurement b = bubbles.get(i - 1);
            assertCommon(b, "bubble" + i, "b" + i, 2000L * i);
            assertEquals("%", b.getUnit());
            assertEquals(1.25 * i, b.getAngleHorizontal(), 0);
            assertEquals(-2.5 * i, b.getAngleVertical(), 0);
            LaserLevelMeasurement l = lasers.get(i - 1);
            assertCommon(l, "laser" + i, "l" + i, 3000L * i);
            assertEquals(3.5 * i, l.getAngle(), 0);
            assertEquals(90.25 * i, l.getAngleOffset(), 0);
            assertEquals(1.5 * i, l.getFirstLineAngle(), 0);
            assertEquals(-0.75 * i, l.getSecondLineAngle(), 0);
            assertEquals("NE" + i, l.getOrientation());
            ProtractorMeasurement p = prots.get(i - 1);
            assertCommon(p, "prot" + i, "p" + i, 4000L * i);
            assertEquals("°", p.getUnit());
            assertEquals(45.5f * i, p.getAngle(), 0);
            assertEquals(2.5f * i, p.getFirstLineAngle(), 0);
            assertEquals(-1.25f * i, p.getSecondLineAngle(), 0);
            RulerMeasurement r = lengths.get(i - 1);
            assertCommon(r, "len" + i, "r" + i, 5000L * i);
            assertEquals("cm", r.getUnit());
            assertEquals(12.5f * i, r.getLength(), 0);
            RulerMeasurement a = areas.get(i - 1);
            assertCommon(a, "area" + i, "a" + i, 6000L * i);
            assertEquals("inch", a.getUnit());
            assertEquals(2.5f * i, a.getLength(), 0);
            assertEquals(4f * i, a.getWidth(), 0);
            assertEquals(10f * i * i, a.getArea(), 0);
        }
        // Exactly two rows per list shows the six tables were kept apart and nothing was inserted
        // twice.
        for (List<?> list : Arrays.asList(angles, bubbles, lasers, prots, lengths, areas)) {
            assertEquals(2, list.size());
        }

        // A clear returns true when it removed rows and false on a table that is already empty, so
        // each table is checked both ways.
        assertTrue(store.clearClinometerAngles());
        assertTrue(store.clearClinometerBubbleLevels());
        assertTrue(store.clearLaserLevelAngles());
        assertTrue(store.clearProtractors());
        assertTrue(store.clearRulerLengths());
        assertTrue(store.clearRulerAreas());
        assertFalse(store.clearClinometerAngles());
        assertFalse(store.clearClinometerBubbleLevels());
        assertFalse(store.clearLaserLevelAngles());
        assertFalse(store.clearProtractors());
        assertFalse(store.clearRulerLengths());
        assertFalse(store.clearRulerAreas());
        // Only the angle table is read again; the false results above cover the rest.
        assertTrue(store.getClinometerAngles().isEmpty());
    }

    /**
     * Fails unless the folder holds exactly one file named from the measurement_record string,
     * then an underscore, then digits and underscores, then .xls.
     */
    File onlyExport() {
        File[] files = folder.listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches(context.getString(R.string.measurement_record) + "_[0-9_]+\\.xls"));
        return files[0];
    }

    @Test
    public void exportWritesSheetWithLabelRowAndOneRowPerRecord() throws Exception {
        // Fixes the display date format, so the date cell can be compared with a formatter built
        // from the same pattern.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.key_display_date_format), "yyyy-MM-dd HH:mm").apply();
        for (int i = 1; i <= 2; i++) {
            ClinometerMeasurement b = new ClinometerMeasurement();
            // Dates are whole days of 86400000 ms; 1.236 * 2 gives a stored horizontal value of
            // 2.472.
            b.setName("bubble" + i); b.setUnit("°"); b.setAngleHorizontal(1.236 * i); b.setAngleVertical(-2.5 * i); b.setDescription("b" + i); b.setDate(86400000L * i);
            store.insertClinometerBubbleLevel(b);
        }

        // Table 1 is the bubble level table, as the sheet name read below shows.
        assertTrue(new ExcelExportTask(context, 1).exportRecords());

        try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(onlyExport()))) {
            HSSFSheet sheet = workbook.getSheet(context.getString(R.string.measurement_bubble_level));
            assertNotNull(sheet);
            // getLastRowNum is zero-based, so 2 means three rows: the label row plus the two
            // records.
            assertEquals(2, sheet.getLastRowNum());
            Row labels = sheet.getRow(0);
            // The columns run id, name, unit, horizontal, vertical, description and date, from
            // column 0 to column 6.
            assertEquals("id", labels.getCell(0).getStringCellValue());
            assertEquals(context.getString(R.string.measurement_horizontal), labels.getCell(3).getStringCellValue());
            assertEquals(context.getString(R.string.measurement_date), labels.getCell(6).getStringCellValue());
            Row second = sheet.getRow(2);
            // The id is written as text, not as a number.
            assertEquals("2", second.getCell(0).getStringCellValue());
            assertEquals("bubble2", second.getCell(1).getStringCellValue());
            assertEquals("°", second.getCell(2).getStringCellValue());
            // The stored 2.472 comes back as 2.47, rounded to two places; -2.5 * 2 gives exactly
            // -5.0.
            assertEquals(2.47, second.getCell(3).getNumericCellValue(), 0);
            assertEquals(-5.0, second.getCell(4).getNumericCellValue(), 0);
            assertEquals("b2", second.getCell(5).getStringCellValue());
            // The second record's date is 2 * 86400000 = 172800000 ms, formatted with the same
            // pattern in the default locale.
            assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(172800000L)),
                    second.getCell(6).getStringCellValue());
        }
    }

    @Test
    public void exportOfEmptyTableReturnsFalseAndWritesNothing() {
        // Table 2 has no rows in this fresh store, so exportRecords returns false and the folder
        // is missing or empty.
        assertFalse(new ExcelExportTask(context, 2).exportRecords());
        File[] files = folder.listFiles();
        assertTrue(files == null || files.length == 0);
    }

    @Test
    public void unusableTreeUriResetsSaveOptionAndWritesToDocuments() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Save option 1 sends the export to this tree URI, which the test expects to be unusable
        // here.
        prefs.edit().putString(context.getString(R.string.key_file_path_save_option), "1")
                .putString(context.getString(R.string.key_file_save_uri), "content://com.android.externalstorage.documents/tree/primary%3AExports").apply();
        RulerMeasurement r = new RulerMeasurement();
        r.setName("len"); r.setUnit("cm"); r.setLength(12.345f); r.setDescription("r"); r.setDate(1L);
        store.insertRulerLength(r);

        // Table 4 exports the ruler length inserted above.
        assertTrue(new ExcelExportTask(context, 4).exportRecords());

        // After the fallback both settings are reset: the save option reads 0 and the stored URI
        // is empty.
        assertEquals("0", prefs.getString(context.getString(R.string.key_file_path_save_option), null));
        assertEquals("", prefs.getString(context.getString(R.string.key_file_save_uri), null));
        try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(onlyExport()))) {
            // In the sheet named by app_name, the first data row's fourth column holds 12.345
            // rounded to two places, 12.35.
            assertEquals(12.35, workbook.getSheet(context.getString(R.string.app_name)).getRow(1).getCell(3).getNumericCellValue(), 0);
        }
    }
}
