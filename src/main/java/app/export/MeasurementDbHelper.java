/*
 * Builds the measurement database file and creates all eight tables on its first open, each from a
 * CREATE statement held in DbSchema.
 */
package app.export;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MeasurementDbHelper extends SQLiteOpenHelper {

    public MeasurementDbHelper(Context context) {
        // The file is clinometer.db at schema version 1. The cursor factory is null, so the
        // platform's default cursors are used.
        super(context, "clinometer.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // SQLiteOpenHelper runs onCreate only when the database file does not exist yet.
        sqLiteDatabase.execSQL(DbSchema.CREATE_TABLE_CLINOMETER_ANGLE);
        sqLiteDatabase.execSQL(DbSchema.CREATE_TABLE_CLINOMETER_BUBBLE_LEVEL);
        sqLiteDatabase.execSQL(DbSchema.CREATE_TABLE_LASER_LEVEL_ANGLE);
        sqLiteDatabase.execSQL(DbSchema.CREATE_TABLE_AUXILIARY);
        sqLiteDatabase.execSQL(DbSchema.CREATE_TABLE_RULER_LENGTH);
        sqLiteDatabase.execSQL(DbSchema.CREATE_TABLE_RULER_AREA);
        sqLiteDatabase.execSQL(DbSchema.CREATE_TABLE_PROTRACTOR);
        sqLiteDatabase.execSQL(DbSchema.CREATE_TABLE_ADDITIONAL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
