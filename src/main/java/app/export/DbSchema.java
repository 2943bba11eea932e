/*
 * Holds the SQLite schema as string constants: shared column names, one projection per measurement
 * table, and one CREATE TABLE statement per table built from a common prefix and suffix. Adding a
 * column means editing the projection and the statement together, keeping id first and date last
 * in both.
 */
package app.export;

/**
 * Table columns, projections and CREATE statements of "clinometer.db". Each table lists its
 * columns in the order that ExcelExportTask reads from SELECT *: id first, date (epoch
 * milliseconds) last.
 */
public final class DbSchema {

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ANGLE = "angle";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_ANGLE_OFFSET = "angle_offset";
    public static final String COLUMN_FIRST_LINE_ANGLE = "first_line_angle";
    public static final String COLUMN_SECOND_LINE_ANGLE = "second_line_angle";
    public static final String COLUMN_ORIENTATION = "orientation";

    public static final String[] COLUMNS_CLINOMETER_ANGLE = {
            COLUMN_ID, COLUMN_NAME, "unit", COLUMN_ANGLE, COLUMN_DESCRIPTION, COLUMN_DATE};
    public static final String[] COLUMNS_CLINOMETER_BUBBLE_LEVEL = {
            COLUMN_ID, COLUMN_NAME, "unit", "angle_horizontal", "angle_vertical", COLUMN_DESCRIPTION, COLUMN_DATE};
    /**
     * Only the laser table has no unit column. Its orientation is TEXT, while its other angles are
     * REAL.
     */
    public static final String[] COLUMNS_LASER_LEVEL_ANGLE = {
            COLUMN_ID, COLUMN_NAME, COLUMN_ANGLE, COLUMN_ANGLE_OFFSET, COLUMN_FIRST_LINE_ANGLE,
            COLUMN_SECOND_LINE_ANGLE, COLUMN_ORIENTATION, COLUMN_DESCRIPTION, COLUMN_DATE};
    public static final String[] COLUMNS_PROTRACTOR = {
            COLUMN_ID, COLUMN_NAME, "unit", COLUMN_ANGLE, COLUMN_FIRST_LINE_ANGLE,
            COLUMN_SECOND_LINE_ANGLE, COLUMN_DESCRIPTION, COLUMN_DATE};
    public static final String[] COLUMNS_RULER_LENGTH = {
            COLUMN_ID, COLUMN_NAME, "unit", "length", COLUMN_DESCRIPTION, COLUMN_DATE};
    public static final String[] COLUMNS_RULER_AREA = {
            COLUMN_ID, COLUMN_NAME, "unit", "length", "width", "area", COLUMN_DESCRIPTION, COLUMN_DATE};

    /**
     * Every CREATE statement splices ID in first and END last. Each middle fragment must end with
     * ", " so it joins END, and END closes the parenthesis.
     */
    private static final String ID = "id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, ";
    private static final String END = "description TEXT, date INTEGER)";

    /**
     * Traced: this yields "CREATE TABLE table_clinometer_angle (id INTEGER PRIMARY KEY
     * AUTOINCREMENT, name TEXT, unit TEXT, angle REAL, description TEXT, date INTEGER)".
     */
    public static final String CREATE_TABLE_CLINOMETER_ANGLE = "CREATE TABLE table_clinometer_angle ("
            + ID + "unit TEXT, angle REAL, " + END;
    public static final String CREATE_TABLE_CLINOMETER_BUBBLE_LEVEL = "CREATE TABLE table_clinometer_bubble_level ("
            + ID + "unit TEXT, angle_horizontal REAL, angle_vertical REAL, " + END;
    public static final String CREATE_TABLE_LASER_LEVEL_ANGLE = "CREATE TABLE table_laser_level_angle ("
            + ID + "angle REAL, angle_offset REAL, first_line_angle REAL, second_line_angle REAL, orientation TEXT, " + END;
    public static final String CREATE_TABLE_PROTRACTOR = "CREATE TABLE table_protractor ("
            + ID + "unit TEXT, angle REAL, first_line_angle REAL, second_line_angle REAL, " + END;
    public static final String CREATE_TABLE_RULER_LENGTH = "CREATE TABLE table_ruler_length ("
            + ID + "unit TEXT, length REAL, " + END;
    public static final String CREATE_TABLE_RULER_AREA = "CREATE TABLE table_ruler_area ("
            + ID + "unit TEXT, length REAL, width REAL, area REAL, " + END;
    // Created with the others; nothing in the app reads or writes these two tables.
    public static final String CREATE_TABLE_AUXILIARY = "CREATE TABLE table_auxiliary (" + ID + END;
    /**
     * ID followed directly by END gives a table with only id, name, description and date.
     */
    public static final String CREATE_TABLE_ADDITIONAL = "CREATE TABLE table_additional (" + ID + END;

    /**
     * Constants only; no instances.
     */
    private DbSchema() {
    }
}
