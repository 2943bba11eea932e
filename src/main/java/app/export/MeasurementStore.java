/*
 * Keeps one shared store that opens the measurement database lazily. For each of six measurement
 * tables it offers a method to delete every row, one to read every row into model objects, and one
 * to insert a single object. Callers reach the store through getInstance, which also builds the
 * database helper once. Every data method then reopens the writable database through getDatabase
 * whenever the cached handle is missing or was closed by close(). A RuntimeException in any data
 * method is caught and printed, and the caller gets false, an empty or partly filled list, or -1
 * instead.
 */
package app.export;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import model.ClinometerMeasurement;
import model.LaserLevelMeasurement;
import model.ProtractorMeasurement;
import model.RulerMeasurement;

public class MeasurementStore {

    /**
     * Cached writable handle, shared by every caller of the single store. It is null until the
     * first open and stays set but closed after close(), so each check tests isOpen as well as
     * null.
     */
    private SQLiteDatabase database;
    /**
     * Static and built once, together with the single instance; every later open goes through this
     * helper.
     */
    private static SQLiteOpenHelper dbHelper;

    /**
     * The one store handed out by getInstance, created on the first call and then returned by
     * every later call.
     */
    private static MeasurementStore instance;

    /**
     * Private, so getInstance is the only way to obtain a store.
     */
    private MeasurementStore() {
    }

    /**
     * Static synchronized, so two threads calling at once cannot each create a store and a helper.
     * The context is used only on the first call, and later calls return the same store whatever
     * context they pass.
     */
    public static synchronized MeasurementStore getInstance(Context context) {
        if (instance == null) {
            instance = new MeasurementStore();

            // Keeps the application context rather than the caller's, so the helper does not hold
            // on to a shorter-lived component such as an activity.
            dbHelper = new MeasurementDbHelper(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Synchronized on the store, so concurrent callers share one handle. getWritableDatabase runs
     * the helper's onCreate on the very first open, and after close() the next call here opens a
     * fresh handle.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }

        return database;
    }

    /**
     * Closes the cached handle but leaves the field set. A later data method sees isOpen false and
     * reopens through getDatabase, so a closed store can still be used.
     */
    public synchronized void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    // These three functions delete all rows of their Clinometer data tables. Use them with care.
    public boolean clearClinometerBubbleLevels() {

        // Stays false unless at least one row was removed. Clearing an already empty table
        // therefore returns false, just like a failed delete: three stored rows give deletedRows 3
        // and true, zero rows give false.
        boolean success = false;

        try {
            // The return value of getDatabase is not needed, because it stores the handle in the
            // database field that the next statement reads.
            if (database == null || !database.isOpen()) {
                getDatabase();
            }

            // A null where clause removes every row of the table, and the call returns how many
            // rows were removed.
            int deletedRows = database.delete("table_clinometer_bubble_level",
                    null,
                    null);

            if (deletedRows > 0) {
                success = true;
            }
        } catch (RuntimeException ex) {
            // The exception is printed rather than rethrown, so the caller learns of a failure
            // only through the false result.
            ex.printStackTrace();
        }

        return success;
    }


    public boolean clearClinometerAngles() {

        // Same pattern as the bubble-level clear, applied to the angle table: true only when one
        // or more rows were removed.
        boolean success = false;

        try {
            if (database == null || !database.isOpen()) {
                getDatabase();
            }

            int deletedRows = database.delete("table_clinometer_angle",
                    null,
                    null);

            if (deletedRows > 0) {
                success = true;
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        return success;
    }

    /**
     * Deletes every laser-level row and returns true only if the table held at least one row and
     * the delete did not throw.
     */
    public boolean clearLaserLevelAngles() {

        boolean success = false;

        try {
            if (database == null || !database.isOpen()) {
                getDatabase();
            }

            int deletedRows = database.delete("table_laser_level_angle",
                    null,
                    null);

            if (deletedRows > 0) {
                success = true;
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        return success;
    }

    // This function deletes all rows of the Protractor data table. Use with care.
    public boolean clearProtractors() {

        // False covers both an empty protractor table and a caught failure.
        boolean success = false;

        try {
            if (database == null || !database.isOpen()) {
                getDatabase();
            }

            int deletedRows = database.delete("table_protractor",
                    null,
                    null);

            if (deletedRows > 0) {
                success = true;
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        return success;
    }

    // These functions delete all rows of the Ruler data tables. Use with care.
    public boolean clearRulerAreas() {

        // Deletes every ruler-area row. The ruler-length table is a separate table and is not
        // touched here.
        boolean success = false;

        try {
            if (database == null || !database.isOpen()) {
                getDatabase();
            }

            int deletedRows = database.delete("table_ruler_area",
                    null,
                    null);

            if (deletedRows > 0) {
                success = true;
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        return success;
    }


    /**
     * Deletes every ruler-length row, with the same true/false rule as the other clear methods.
     */
    public boolean clearRulerLengths() {

        boolean success = false;

        try {
            if (database == null || !database.isOpen()) {
                getDatabase();
            }

            int deletedRows = database.delete("table_ruler_length",
                    null,
                    null);

            if (deletedRows > 0) {
                success = true;
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        return success;
    }

    /*
        These functions return the measurements of their namesake in the database.
        If there are no measurements in the database, an empty ArrayList is returned instead.
     */
    public List<ClinometerMeasurement> getClinometerBubbleLevels() {

        // Created before the try, so the caller always gets a list, never null. It is empty when
        // the table has no rows or the query fails, and it keeps any rows already added if a later
        // row throws.
        List<ClinometerMeasurement> clinometerMeasurements = new ArrayList<>();

        Cursor cursor = null;

        try {
            if (database == null || !database.isOpen()) {
                getDatabase();
            }

            // Only the table and its column list are given, with no selection, grouping, ordering
            // or limit. Every row therefore comes back, in whatever order SQLite returns it.
            cursor = database.query("table_clinometer_bubble_level",
                    DbSchema.COLUMNS_CLINOMETER_BUBBLE_LEVEL,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);

            // moveToNext starts before the first row and returns false after the last one, so each
            // row is visited exactly once.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ClinometerMeasurement clinometerMeasurement = new ClinometerMeasurement();

                    // Each column is looked up by name for every row, so the order of the
                    // projection array does not matter. The names used here must appear in that
                    // projection.
                    clinometerMeasurement.setId(cursor.getLong(cursor.getColumnIndex(DbSchema.COLUMN_ID)));
                    clinometerMeasurement.setName(cursor.getString(cursor.getColumnIndex(DbSchema.COLUMN_NAME)));
                    // unit, angle_horizontal and angle_vertical are written as literals. They must
                    // match the names used by insertClinometerBubbleLevel and the table
                    // definition.
                    clinometerMeasurement.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
                    clinometerMeasurement.setAngleHorizontal(cursor.getDouble(cursor.getColumnIndex("angle_horizontal")));
                    clinometerMeasurement.setAngleVertical(cursor.getDouble(cursor.getColumnIndex("angle_vertical")));
                    clinometerMeasurement.setDescription(cursor.getString(cursor.getColumnIndex(DbSchema.COLUMN_DESCRIPTION)));
                    clinometerMeasurement.setDate(cursor.getLong(cursor.getColumnIndex(DbSchema.COLUMN_DATE)));

                    clinometerMeasurements.add(clinometerMeasurement);
                }
            }

            // Releases the cursor's resources once every row has been copied into model objects.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        return clinometerMeasurements;
    }


    public List<ClinometerMeasurement> getClinometerAngles() {

        // Same read loop as the bubble-level reader, except that each row fills a single angle
        // instead of a horizontal and vertical pair.
        List<ClinometerMeasurement> clinometerMeasurements = new ArrayList<>();

        Cursor cursor = null;

        try {
            if (database == null || !database.isOpen()) {
                getDatabase();
            }

            cursor = database.query("table_clinometer_angle",
                    DbSchema.COLUMNS_CLINOMETER_ANGLE,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ClinometerMeasurement clinometerMeasurement = new ClinometerMeasurement();

                    clinometerMeasurement.setId(cursor.getLong(cursor.getColumnIndex(DbSchema.COLUMN_ID)));
                    clinometerMeasurement.setName(cursor.getString(cursor.getColumnIndex(DbSchema.COLUMN_NAME)));
                    clinometerMeasurement.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
                    clinometerMeasurement.setAngle(cursor.getDouble(cursor.getColumnIndex(DbSchema.COLUMN_ANGLE)));
                    clinometerMeasurement.setDescription(cursor.getString(cursor.getColumnIndex(DbSchema.COLUMN_DESCRIPTION)));
                    clinometerMeasurement.setDate(cursor.getLong(cursor.getColumnIndex(DbSchema.COLUMN_DATE)));

                    clinometerMeasurements.add(clinometerMeasurement);
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        return clinometerMeasurements;
    }


    public List<LaserLevelMeasurement> getLaserLevelAngles() {

        // Laser-level rows have no unit column. Besides the angle, each row carries an offset, two
        // line angles and an orientation string.
        List<LaserLevelMeasurement> laserLevelMeasurements = new ArrayList<>();

        Cursor cursor = null;

        try {
            if (database == null || !database.isOpen()) {
                getDatabase();
            }

            cursor = database.query("table_laser_level_angle",
                    DbSchema.COLUMNS_LASER_LEVEL_ANGLE,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    LaserLevelMeasurement laserLevelMeasurement = new LaserLevelMeasurement();

                    laserLevelMeasurement.setId(cursor.getLong(cursor.getColumnIndex(DbSchema.COLUMN_ID)));
                    laserLevelMeasurement.setName(cursor.getString(cursor.getColumnIndex(DbSchema.COLUMN_NAME)));
                    // All four angle values are read as doubles; the orientation is read as text.
                    laserLevelMeasurement.setAngle(cursor.getDouble(cursor.getColumnIndex(DbSchema.COLUMN_ANGLE)));
                    laserLevelMeasurement.setAngleOffset(cursor.getDouble(cursor.getColumnIndex(DbSchema.COLUMN_ANGLE_OFFSET)));
                    laserLevelMeasurement.setFirstLineAngle(cursor.getDouble(cursor.getColumnIndex(DbSchema.COLUMN_FIRST_LINE_ANGLE)));
                    laserLevelMeasurement.setSecondLineAngle(cursor.getDouble(cursor.getColumnIndex(DbSchema.COLUMN_SECOND_LINE_ANGLE)));
                    laserLevelMeasurement.setOrientation(cursor.getString(cursor.getColumnIndex(DbSchema.COLUMN_ORIENTATION)));
                    laserLevelMeasurement.setDescription(cursor.getString(cursor.getColumnIndex(DbSchema.COLUMN_DESCRIPTION)));
                    laserLevelMeasurement.setDate(cursor.getLong(cursor.getColumnIndex(DbSchema.COLUMN_DATE)));

                    laserLevelMeasurements.add(laserLevelMeasurement);
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        return laserLevelMeasurements;
    }


    public List<ProtractorMeasurement> getProtractors() {

        // Reads every protractor row into a new ProtractorMeasurement, using the same loop as the
        // other readers.
        List<ProtractorMeasurement> protractorMeasurements = new ArrayList<>();

        Cursor cursor = null;

        try {
            if (database == null || !database.isOpen()) {
                getDatabase();
            }

            cursor = database.query("table_protractor",
                    DbSchema.COLUMNS_PROTRACTOR,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ProtractorMeasurement protractorMeasurement = new ProtractorMeasurement();

                    protractorMeasurement.setId(cursor.getLong(cursor.getColumnIndex(DbSchema.COLUMN_ID)));
                    protractorMeasurement.setName(cursor.getString(cursor.getColumnIndex(DbSchema.COLUMN_NAME)));
                    protractorMeasurement.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
                    // The three angles are read with getFloat, so each stored value is brought to
                    // float precision before it reaches the model.
                    protractorMeasurement.setAngle(cursor.getFloat(cursor.getColumnIndex(DbSchema.COLUMN_ANGLE)));
                    protractorMeasurement.setFirstLineAngle(cursor.getFloat(cursor.getColumnIndex(DbSchema.COLUMN_FIRST_LINE_ANGLE)));
                    protractorMeasurement.setSecondLineAngle(cursor.getFloat(cursor.getColumnIndex(DbSchema.COLUMN_SECOND_LINE_ANGLE)));
                    protractorMeasurement.setDescription(cursor.getString(cursor.getColumnIndex(DbSchema.COLUMN_DESCRIPTION)));
                    protractorMeasurement.setDate(cursor.getLong(cursor.getColumnIndex(DbSchema.COLUMN_DATE)));

                    protractorMeasurements.add(protractorMeasurement);
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        return protractorMeasurements;
    }


    public List<RulerMeasurement> getRulerAreas() {

        // Both ruler readers build RulerMeasurement objects but read from different tables, so
        // area rows and length rows never mix in one list.
        List<RulerMeasurement> rulerMeasurements = new ArrayList<>();

        Cursor cursor = null;

        try {
            if (database == null || !database.isOpen()) {
                getDatabase();
            }

            cursor = database.query("table_ruler_area",
                    DbSchema.COLUMNS_RULER_AREA,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    RulerMeasurement rulerMeasurement = new RulerMeasurement();

                    rulerMeasurement.setId(cursor.getLong(cursor.getColumnIndex(DbSchema.COLUMN_ID)));
                    rulerMeasurement.setName(cursor.getString(cursor.getColumnIndex(DbSchema.COLUMN_NAME)));
                    rulerMeasurement.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
                    // Length, width and area are separate stored columns. The area is taken as
                    // stored and is not recomputed from length and width here.
                    rulerMeasurement.setLength(cursor.getFloat(cursor.getColumnIndex("length")));
                    rulerMeasurement.setWidth(cursor.getFloat(cursor.getColumnIndex("width")));
                    rulerMeasurement.setArea(cursor.getFloat(cursor.getColumnIndex("area")));
                    rulerMeasurement.setDescription(cursor.getString(cursor.getColumnIndex(DbSchema.COLUMN_DESCRIPTION)));
                    rulerMeasurement.setDate(cursor.getLong(cursor.getColumnIndex(DbSchema.COLUMN_DATE)));

                    rulerMeasurements.add(rulerMeasurement);
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        return rulerMeasurements;
    }


    public List<RulerMeasurement> getRulerLengths() {

        // Reads ruler-length rows, which hold only one length value apart from the shared name,
        // unit, description and date.
        List<RulerMeasurement> rulerMeasurements = new ArrayList<>();

        Cursor cursor = null;

        try {
            if (database == null || !database.isOpen()) {
                getDatabase();
            }

            cursor = database.query("table_ruler_length",
                    DbSchema.COLUMNS_RULER_LENGTH,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    RulerMeasurement rulerMeasurement = new RulerMeasurement();

                    rulerMeasurement.setId(cursor.getLong(cursor.getColumnIndex(DbSchema.COLUMN_ID)));
                    rulerMeasurement.setName(cursor.getString(cursor.getColumnIndex(DbSchema.COLUMN_NAME)));
                    rulerMeasurement.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
                    // Only the length is read from these rows; width and area are left at whatever
                    // a new RulerMeasurement starts with.
                    rulerMeasurement.setLength(cursor.getFloat(cursor.getColumnIndex("length")));
                    rulerMeasurement.setDescription(cursor.getString(cursor.getColumnIndex(DbSchema.COLUMN_DESCRIPTION)));
                    rulerMeasurement.setDate(cursor.getLong(cursor.getColumnIndex(DbSchema.COLUMN_DATE)));

                    rulerMeasurements.add(rulerMeasurement);
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        return rulerMeasurements;
    }

    /*
         These functions insert the values of their respective measurement objects into the Clinometer database.
         A row that conflicts with the new values is replaced. On failure -1 is returned.
     */
    public long insertClinometerBubbleLevel(ClinometerMeasurement clinometerMeasurement) {

        // Starts at -1, so -1 is returned both when insertWithOnConflict reports an error and when
        // an exception skips the assignment.
        long rowID = -1;

        try {
            if (database == null || !database.isOpen()) {
                getDatabase();
            }

            // No id is put into the values, so the database assigns the row id. The row gets the
            // name, unit, both angles, description and date.
            ContentValues contentValues = new ContentValues();

            contentValues.put(DbSchema.COLUMN_NAME, clinometerMeasurement.getName());
            contentValues.put("unit", clinometerMeasurement.getUnit());
            contentValues.put("angle_horizontal", clinometerMeasurement.getAngleHorizontal());
            contentValues.put("angle_vertical", clinometerMeasurement.getAngleVertical());
            contentValues.put(DbSchema.COLUMN_DESCRIPTION, clinometerMeasurement.getDescription());
            contentValues.put(DbSchema.COLUMN_DATE, clinometerMeasurement.getDate());

            // With CONFLICT_REPLACE, a row that would break a uniqueness constraint is deleted and
            // the new one written in its place. The call returns the new row id, or -1 on an
            // error.
            rowID = database.insertWithOnConflict("table_clinometer_bubble_level",
                    null,
                    contentValues,
                    SQLiteDatabase.CONFLICT_REPLACE);

            // Copies the result back into the passed object. An insert returning 12 leaves the
            // measurement with id 12, and an error result of -1 sets its id to -1.
            clinometerMeasurement.setId(rowID);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        return rowID;
    }


    public long insertClinometerAngle(ClinometerMeasurement clinometerMeasurement) {

        // Same insert pattern as the bubble-level method, writing to the angle table.
        long rowID = -1;

        try {
            if (database == null || !database.isOpen()) {
                getDatabase();
            }

            ContentValues contentValues = new ContentValues();

            contentValues.put(DbSchema.COLUMN_NAME, clinometerMeasurement.getName());
            contentValues.put("unit", clinometerMeasurement.getUnit());
            // Stores a single angle column in place of the horizontal and vertical pair used for
            // bubble levels.
            contentValues.put(DbSchema.COLUMN_ANGLE, clinometerMeasurement.getAngle());
            contentValues.put(DbSchema.COLUMN_DESCRIPTION, clinometerMeasurement.getDescription());
            contentValues.put(DbSchema.COLUMN_DATE, clinometerMeasurement.getDate());

            rowID = database.insertWithOnConflict("table_clinometer_angle",
                    null,
                    contentValues,
                    SQLiteDatabase.CONFLICT_REPLACE);

            clinometerMeasurement.setId(rowID);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        return rowID;
    }


    public long insertLaserLevelAngle(LaserLevelMeasurement laserLevelMeasurement) {

        // Writes one laser-level row; the new id, or -1, is both returned and stored in the
        // measurement.
        long rowID = -1;

        try {
            if (database == null || !database.isOpen()) {
                getDatabase();
            }

            ContentValues contentValues = new ContentValues();

            contentValues.put(DbSchema.COLUMN_NAME, laserLevelMeasurement.getName());
            contentValues.put(DbSchema.COLUMN_ANGLE, laserLevelMeasurement.getAngle());
            // There is no unit column for laser levels. The row keeps the angle together with its
            // offset, both line angles and the orientation.
            contentValues.put(DbSchema.COLUMN_ANGLE_OFFSET, laserLevelMeasurement.getAngleOffset());
            contentValues.put(DbSchema.COLUMN_FIRST_LINE_ANGLE, laserLevelMeasurement.getFirstLineAngle());
            contentValues.put(DbSchema.COLUMN_SECOND_LINE_ANGLE, laserLevelMeasurement.getSecondLineAngle());
            contentValues.put(DbSchema.COLUMN_ORIENTATION, laserLevelMeasurement.getOrientation());
            contentValues.put(DbSchema.COLUMN_DESCRIPTION, laserLevelMeasurement.getDescription());
            contentValues.put(DbSchema.COLUMN_DATE, laserLevelMeasurement.getDate());

            rowID = database.insertWithOnConflict("table_laser_level_angle",
                    null,
                    contentValues,
                    SQLiteDatabase.CONFLICT_REPLACE);

            laserLevelMeasurement.setId(rowID);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        return rowID;
    }


    public long insertProtractor(ProtractorMeasurement protractorMeasurement) {

        // Writes one protractor row with the name, unit, three angles, description and date.
        long rowID = -1;

        try {
            if (database == null || !database.isOpen()) {
                getDatabase();
            }

            ContentValues contentValues = new ContentValues();

            contentValues.put(DbSchema.COLUMN_NAME, protractorMeasurement.getName());
            contentValues.put("unit", protractorMeasurement.getUnit());
            contentValues.put(DbSchema.COLUMN_ANGLE, protractorMeasurement.getAngle());
            contentValues.put(DbSchema.COLUMN_FIRST_LINE_ANGLE, protractorMeasurement.getFirstLineAngle());
            contentValues.put(DbSchema.COLUMN_SECOND_LINE_ANGLE, protractorMeasurement.getSecondLineAngle());
            contentValues.put(DbSchema.COLUMN_DESCRIPTION, protractorMeasurement.getDescription());
            contentValues.put(DbSchema.COLUMN_DATE, protractorMeasurement.getDate());

            rowID = database.insertWithOnConflict("table_protractor",
                    null,
                    contentValues,
                    SQLiteDatabase.CONFLICT_REPLACE);

            // The object's id follows the returned value, so it is -1 whenever the insert reported
            // an error.
            protractorMeasurement.setId(rowID);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        return rowID;
    }


    public long insertRulerArea(RulerMeasurement rulerMeasurement) {

        // Writes one ruler-area row; the id handling matches the other inserts.
        long rowID = -1;

        try {
            if (database == null || !database.isOpen()) {
                getDatabase();
            }

            ContentValues contentValues = new ContentValues();

            contentValues.put(DbSchema.COLUMN_NAME, rulerMeasurement.getName());
            contentValues.put("unit", rulerMeasurement.getUnit());
            contentValues.put("length", rulerMeasurement.getLength());
            contentValues.put("width", rulerMeasurement.getWidth());
            // The area is taken from the object as given. Nothing here checks it against length
            // times width.
            contentValues.put("area", rulerMeasurement.getArea());
            contentValues.put(DbSchema.COLUMN_DESCRIPTION, rulerMeasurement.getDescription());
            contentValues.put(DbSchema.COLUMN_DATE, rulerMeasurement.getDate());

            rowID = database.insertWithOnConflict("table_ruler_area",
                    null,
                    contentValues,
                    SQLiteDatabase.CONFLICT_REPLACE);

            // Copies the new row id into the measurement, so a later reader and this object agree
            // on the id.
            rulerMeasurement.setId(rowID);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        return rowID;
    }


    public long insertRulerLength(RulerMeasurement rulerMeasurement) {

        // Writes one ruler-length row with only a length, leaving out width and area.
        long rowID = -1;

        try {
            if (database == null || !database.isOpen()) {
                getDatabase();
            }

            ContentValues contentValues = new ContentValues();

            contentValues.put(DbSchema.COLUMN_NAME, rulerMeasurement.getName());
            contentValues.put("unit", rulerMeasurement.getUnit());
            contentValues.put("length", rulerMeasurement.getLength());
            contentValues.put(DbSchema.COLUMN_DESCRIPTION, rulerMeasurement.getDescription());
            contentValues.put(DbSchema.COLUMN_DATE, rulerMeasurement.getDate());

            // The new row id reaches the caller only through the return value; the measurement
            // object's id is left as it was.
            rowID = database.insertWithOnConflict("table_ruler_length",
                    null,
                    contentValues,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        return rowID;
    }
}
