package app.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import m6.ClinometerMeasurement;
import m6.LaserLevelMeasurement;
import m6.ProtractorMeasurement;
import m6.RulerMeasurement;
import model.Measurement;

@RunWith(RobolectricTestRunner.class)
public class MeasurementStoreTest {

    MeasurementStore store;

    @Before
    public void freshStore() throws Exception {
        // The store is a process-wide singleton; each test gets its own over its own app context.
        Field instance = MeasurementStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        store = MeasurementStore.getInstance(RuntimeEnvironment.getApplication());
    }

    static void assertCommon(Measurement m, String name, String note, long date) {
        assertEquals(name, m.getName());
        assertEquals(note, m.getDescription());
        assertEquals(date, m.getDate());
    }

    @Test
    public void storeRoundTripForEveryKind() {
        for (int i = 1; i <= 2; i++) {
            ClinometerMeasurement c = new ClinometerMeasurement();
            c.setName("angle" + i); c.setUnit("°"); c.setAngle(10.5 * i); c.setDescription("n" + i); c.setDate(1000L * i);
            assertEquals(i, store.insertClinometerAngle(c));
            assertEquals(i, c.getId());
            ClinometerMeasurement b = new ClinometerMeasurement();
            b.setName("bubble" + i); b.setUnit("%"); b.setAngleHorizontal(1.25 * i); b.setAngleVertical(-2.5 * i); b.setDescription("b" + i); b.setDate(2000L * i);
            store.insertClinometerBubbleLevel(b);
            LaserLevelMeasurement l = new LaserLevelMeasurement();
            l.setName("laser" + i); l.setAngle(3.5 * i); l.setAngleOffset(90.25 * i); l.setFirstLineAngle(1.5 * i); l.setSecondLineAngle(-0.75 * i);
            l.setOrientation("NE" + i); l.setDescription("l" + i); l.setDate(3000L * i);
            store.insertLaserLevelAngle(l);
            ProtractorMeasurement p = new ProtractorMeasurement();
            p.setName("prot" + i); p.setUnit("°"); p.setAngle(45.5f * i); p.setFirstLineAngle(2.5f * i); p.setSecondLineAngle(-1.25f * i); p.setDescription("p" + i); p.setDate(4000L * i);
            store.insertProtractor(p);
            RulerMeasurement r = new RulerMeasurement();
            r.setName("len" + i); r.setUnit("cm"); r.setLength(12.5f * i); r.setDescription("r" + i); r.setDate(5000L * i);
            assertEquals(i, store.insertRulerLength(r));
            RulerMeasurement a = new RulerMeasurement();
            a.setName("area" + i); a.setUnit("inch"); a.setLength(2.5f * i); a.setWidth(4f * i); a.setArea(10f * i * i); a.setDescription("a" + i); a.setDate(6000L * i);
            store.insertRulerArea(a);
        }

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
        for (List<?> list : Arrays.asList(angles, bubbles, lasers, prots, lengths, areas)) {
            assertEquals(2, list.size());
        }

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
        assertTrue(store.getClinometerAngles().isEmpty());
    }
}
