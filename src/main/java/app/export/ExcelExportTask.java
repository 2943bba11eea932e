/*
 * Exports every row of one measurement table to an .xls spreadsheet on a background thread and
 * reports the result with a toast. The constructor reads the save target, folder URI and both date
 * patterns from default shared preferences. doInBackground calls exportRecords, which queries the
 * table picked by tableType and gathers a header row plus one Object[] per record into rows
 * through readRow. It then builds an HSSF workbook and writes it through saveToUri or
 * saveToDocuments. The writer that succeeds sets savedPath, which onPostExecute appends to the
 * success message.
 */
package app.export;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.dalsatec.clinometer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;

import utils.StringUtils;

/**
 * Runs the export in doInBackground and shows the toast in onPostExecute. The Boolean result is
 * true only when a file was written.
 */
public class ExcelExportTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * The context is used for strings, preferences, the content resolver and broadcasts, so
     * onPostExecute needs it to still be able to show a toast.
     */
    private Context context;
    private MeasurementStore database;

    /**
     * Holds the spreadsheet rows in order: the header labels at index 0, then one array per cursor
     * record. Each array must have one entry per sheet column.
     */
    private List<Object[]> rows;
    /**
     * Selects the table name, the row reader and the header set: 0 single angle, 1 bubble level, 2
     * laser level, 3 protractor, 4 ruler length, 5 ruler area.
     */
    private int tableType = 0;
    /**
     * SimpleDateFormat pattern for the file name. With this default, the stamp is a four-digit
     * year followed by two-digit month, day, hour, minute and second, separated by underscores.
     */
    private String fileDateFormat = "yyyy_MM_dd_HH_mm_ss";
    /**
     * SimpleDateFormat pattern used to turn each record's millisecond timestamp into the text of
     * the last column.
     */
    private String displayDateFormat = "EEE, MMM d, yyyy z HH:mm:ss";
    /**
     * A value of 1 means write into the folder tree given by saveUri. Any other value writes to
     * the public Documents folder.
     */
    private int pathSaveOption = 0;
    private String saveUri = "";
    /**
     * Filled in by whichever writer succeeds and shown in the success toast. It stays empty when
     * saving fails.
     */
    private String savedPath = "";

    public ExcelExportTask(Context context, int tabletype) {
        this.context = context;
        this.tableType = tabletype;

        // Takes the shared store instance. exportRecords later runs its query through
        // getDatabase().
        database = MeasurementStore.getInstance(context);
        database.getDatabase();
        rows = new ArrayList<>();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The option is stored as a string, so it is parsed here. A stored value that is not an
        // integer makes parseInt throw inside the constructor.
        pathSaveOption = Integer.parseInt(prefs.getString(context.getResources().getString(R.string.key_file_path_save_option), "0"));
        // Each lookup falls back to the field's current value, so a missing preference keeps the
        // defaults declared above.
        saveUri = prefs.getString(context.getResources().getString(R.string.key_file_save_uri), saveUri);
        fileDateFormat = prefs.getString(context.getResources().getString(R.string.key_file_save_date_format), fileDateFormat);
        displayDateFormat = prefs.getString(context.getResources().getString(R.string.key_display_date_format), displayDateFormat);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Runs off the main thread, so the query, workbook build and file write never block the
        // UI.
        return exportRecords();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Called on the main thread with the value returned by exportRecords.
        if (success) {
            Toast.makeText(context, context.getString(R.string.export_record_success) + " " + savedPath, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, R.string.export_record_create_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves the string through the task's own context field, not through the parameter.
     */
    private String getResourceString(Context context, int resourceId) {
        return this.context.getString(resourceId);
    }

    /**
     * Builds a single-sheet workbook from rows, placing row i of the list in sheet row i and
     * element j of each array in cell j. Values that are not Long, Double or String, including
     * null, leave the cell created but empty.
     */
    private HSSFWorkbook buildWorkbook(String sheetName) {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet(sheetName);

        int rowID = 0;
        for (Object[] data : rows) {
            int colID = 0;
            HSSFRow row = sheet.createRow(rowID++);

            for (Object value : data) {
                // colID is incremented right after the cell is created. From here on it holds the
                // 1-based column number, so the check below sees 8 for cell index 7.
                Cell cell = row.createCell(colID++);

                if (value instanceof Long) {
                    cell.setCellValue(((Long) value).longValue());
                } else if (value instanceof Double) {
                    double figure = (double) value;

                    // Columns 8 and 9 keep full precision; the others are rounded to two decimals.
                    if (colID != 8 && colID != 9) {
                        // Rounds half up to two decimals. For example, 3.14159 becomes 314.159,
                        // Math.round gives 314, and dividing by 100.0 gives 3.14.
                        figure = Math.round((double) value * 100) / 100.0;
                    }

                    cell.setCellValue(figure);
                } else if (value instanceof String) {
                    cell.setCellValue((String) value);
                }
            }
        }

        return workbook;
    }

    /**
     * Writes the workbook as a new file inside the folder tree chosen through the storage access
     * framework. If that tree is unusable, it falls back to the Documents folder.
     */
    private boolean saveToUri(HSSFWorkbook workbook) {
        DocumentFile file;
        DocumentFile rFile = DocumentFile.fromTreeUri(context, Uri.parse(saveUri));

        // A null, missing or read-only tree means the saved choice no longer works.
        if (rFile == null || !rFile.exists() || !rFile.canWrite()) {
            // Resets both the fields and the stored preferences to the Documents target, so later
            // exports skip the broken URI, then hands off to saveToDocuments.
            pathSaveOption = 0;
            saveUri = "";

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(context.getString(R.string.key_file_path_save_option), "0");
            editor.putString(context.getString(R.string.key_file_save_uri), saveUri);
            editor.apply();

            return saveToDocuments(workbook);
        }

        SimpleDateFormat sdf = new SimpleDateFormat(fileDateFormat, Locale.getDefault());
        String datetime = sdf.format(new Date());
        // The name is the localized record label, an underscore, the time stamp and .xls.
        String filename = context.getString(R.string.measurement_record) + "_" + datetime + ".xls";

        // The content into file
        OutputStream outStream = null;
        boolean saved = false;
        // createFile is given the Excel MIME type together with the name built above.
        file = rFile.createFile("application/vnd.ms-excel", filename);
        try {
            outStream = context.getContentResolver().openOutputStream(file.getUri());
            workbook.write(outStream);
            // The displayed path joins the tree URI's path with the created file's name. It is not
            // a plain filesystem path.
            savedPath = Uri.parse(saveUri).getPath() + File.separator + file.getName();
            saved = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Asks the media scanner to index the new document so it shows up in other apps.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, file.getUri()));
        return saved;
    }

    /**
     * Writes the workbook to a fixed subfolder of the public Documents directory. It returns true
     * after the write and broadcast finish, and false on any IOException.
     */
    private boolean saveToDocuments(HSSFWorkbook workbook) {
        FileOutputStream outStream = null;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fileDateFormat, Locale.getDefault());
            String datetime = sdf.format(new Date());

            File exportFilePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Smart Tool Factory/Clinometer");

            if (!exportFilePath.exists()) {
                // Creates any missing parent folders so the FileOutputStream below can open the
                // file.
                exportFilePath.mkdirs();
            }

            String filename = context.getString(R.string.measurement_record) + "_" + datetime + ".xls";

            File myFile = new File(exportFilePath, filename);

            // The content into file
            outStream = new FileOutputStream(myFile);

            workbook.write(outStream);

            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(myFile)));

            savedPath = myFile.getAbsolutePath();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed in finally so that a failed write still releases the file
            // handle.
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Read data from the cursor.
    private Object[] readRow(Cursor cursor) {
        // Each branch returns an array whose length and order match the header labels built in
        // exportRecords for the same tableType. Any other tableType gives null.
        if (tableType == 0) {
            return onRowSingleAngle(cursor);
        } else if (tableType == 1) {
            return onRowBubbleLevelMeasurement(cursor);
        } else if (tableType == 2) {
            return onRowLaserAngle(cursor);
        } else if (tableType == 4) {
            return onRowRulerLength(cursor);
        } else if (tableType == 5) {
            return onRowRulerArea(cursor);
        } else if (tableType == 3) {
            return onRowProtractor(cursor);
        }

        return null;
    }

    /**
     * Reads the eight protractor columns by position from SELECT *: three texts, three numbers, a
     * note, and a millisecond timestamp formatted with displayDateFormat.
     */
    private Object[] onRowProtractor(Cursor cursor) {
        SimpleDateFormat sdf = new SimpleDateFormat(displayDateFormat, Locale.getDefault());
        Object o[] = {
                cursor.getString(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getDouble(3),
                cursor.getDouble(4),
                cursor.getDouble(5),
                cursor.getString(6),
                sdf.format(new Date(cursor.getLong(7)))
        };

        return o;
    }

    /**
     * Reads the eight ruler-area columns by position: three texts, three numbers for length, width
     * and area, a note, and the formatted timestamp.
     */
    private Object[] onRowRulerArea(Cursor cursor) {
        SimpleDateFormat sdf = new SimpleDateFormat(displayDateFormat, Locale.getDefault());
        Object o[] = {
                cursor.getString(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getDouble(3),
                cursor.getDouble(4),
                cursor.getDouble(5),
                cursor.getString(6),
                sdf.format(new Date(cursor.getLong(7)))
        };

        return o;
    }


    /**
     * Reads six columns by position: three texts, the length as a number, a note, and the
     * formatted timestamp.
     */
    private Object[] onRowRulerLength(Cursor cursor) {
        SimpleDateFormat sdf = new SimpleDateFormat(displayDateFormat, Locale.getDefault());
        Object o[] = {
                cursor.getString(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getDouble(3),
                cursor.getString(4),
                sdf.format(new Date(cursor.getLong(5)))
        };

        return o;
    }

    /**
     * Reads nine columns by position: id and title, four numbers, two texts, and the formatted
     * timestamp at index 8.
     */
    private Object[] onRowLaserAngle(Cursor cursor) {
        SimpleDateFormat sdf = new SimpleDateFormat(displayDateFormat, Locale.getDefault());
        Object o[] = {
                cursor.getString(0),
                cursor.getString(1),
                cursor.getDouble(2),
                cursor.getDouble(3),
                cursor.getDouble(4),
                cursor.getDouble(5),
                cursor.getString(6),
                cursor.getString(7),
                sdf.format(new Date(cursor.getLong(8)))
        };

        return o;
    }

    /**
     * Reads seven columns by position: three texts, two numbers, a note, and the formatted
     * timestamp at index 6.
     */
    private Object[] onRowBubbleLevelMeasurement(Cursor cursor) {
        SimpleDateFormat sdf = new SimpleDateFormat(displayDateFormat, Locale.getDefault());
        Object o[] = {
                cursor.getString(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getDouble(3),
                cursor.getDouble(4),
                cursor.getString(5),
                sdf.format(new Date(cursor.getLong(6)))
        };

        return o;
    }

    /**
     * Reads six columns by position: three texts, the angle as a number, a note, and the formatted
     * timestamp at index 5.
     */
    private Object[] onRowSingleAngle(Cursor cursor) {
        SimpleDateFormat sdf = new SimpleDateFormat(displayDateFormat, Locale.getDefault());
        Object o[] = {
                cursor.getString(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getDouble(3),
                cursor.getString(4),
                sdf.format(new Date(cursor.getLong(5)))
        };

        return o;
    }

    /**
     * Maps tableType to a fixed table name. Any value outside 0–5 keeps the single-angle table, so
     * only these literals ever reach the SQL string.
     */
    private String getTableName() {
        String table = "table_clinometer_angle";
        switch (tableType) {
            case 0:
                table = "table_clinometer_angle";
                break;
            case 1:
                table = "table_clinometer_bubble_level";
                break;
            case 2:
                table = "table_laser_level_angle";
                break;
            case 3:
                table = "table_protractor";
                break;
            case 4:
                table = "table_ruler_length";
                break;
            case 5:
                table = "table_ruler_area";
                break;
        }
        return table;
    }

    /**
     * Returns false when the query yields no rows or any exception is thrown, and otherwise
     * returns the result of the chosen writer.
     */
    public boolean exportRecords() {
        // This is the sheet name for types 3, 4 and 5. Types 0, 1 and 2 replace it with their
        // measurement title below.
        String workbookName = context.getString(R.string.app_name);
        Cursor cursor = null;
        try {

            // Selects every column, so the positional reads in the onRow methods depend on the
            // table's column order.
            cursor = database.getDatabase().rawQuery("SELECT * FROM " + getTableName(), null);

            // An empty table is reported as failure, and no file is created.
            if (cursor == null || cursor.getCount() == 0) {
                return false;
            }

            Object columnLabels[] = null;
            if (tableType == 0) {
                workbookName = getResourceString(context, R.string.measurement_single_angle);
                columnLabels = new Object[]{
                        "id",
                        getResourceString(context, R.string.measurement_title),
                        getResourceString(context, R.string.measurement_unit),
                        getResourceString(context, R.string.measurement_angle),
                        getResourceString(context, R.string.measurement_note),
                        getResourceString(context, R.string.measurement_date)
                };
            } else if (tableType == 1) {
                workbookName = getResourceString(context, R.string.measurement_bubble_level);
                columnLabels = new Object[]{
                        "id",
                        getResourceString(context, R.string.measurement_title),
                        getResourceString(context, R.string.measurement_unit),
                        getResourceString(context, R.string.measurement_horizontal),
                        getResourceString(context, R.string.measurement_vertical),
                        getResourceString(context, R.string.measurement_note),
                        getResourceString(context, R.string.measurement_date)
                };
            } else if (tableType == 2) {
                workbookName = getResourceString(context, R.string.measurement_laser_level);
                columnLabels = new Object[]{
                        "id",
                        getResourceString(context, R.string.measurement_title),
                        getResourceString(context, R.string.measurement_angle),
                        getResourceString(context, R.string.measurement_azimuth),
                        getResourceString(context, R.string.measurement_pitch),
                        getResourceString(context, R.string.measurement_roll),
                        getResourceString(context, R.string.measurement_bearing),
                        getResourceString(context, R.string.measurement_note),
                        getResourceString(context, R.string.measurement_date)
                };
            } else if (tableType == 3) {
                columnLabels = new Object[]{
                        "id",
                        getResourceString(context, R.string.measurement_title),
                        getResourceString(context, R.string.measurement_unit),
                        getResourceString(context, R.string.measurement_angle),
                        getResourceString(context, R.string.measurement_pitch),
                        getResourceString(context, R.string.measurement_roll),
                        getResourceString(context, R.string.measurement_note),
                        getResourceString(context, R.string.measurement_date)
                };
            } else if (tableType == 4) {
                columnLabels = new Object[]{
                        "id",
                        getResourceString(context, R.string.measurement_title),
                        getResourceString(context, R.string.measurement_unit),
                        getResourceString(context, R.string.measurement_length),
                        getResourceString(context, R.string.measurement_note),
                        getResourceString(context, R.string.measurement_date)
                };
            } else if (tableType == 5) {
                columnLabels = new Object[]{
                        "id",
                        getResourceString(context, R.string.measurement_title),
                        getResourceString(context, R.string.measurement_unit),
                        getResourceString(context, R.string.measurement_length),
                        getResourceString(context, R.string.measurement_width),
                        getResourceString(context, R.string.measurement_area),
                        getResourceString(context, R.string.measurement_note),
                        getResourceString(context, R.string.measurement_date)
                };
            }

            // Adds the header first so that it becomes sheet row 0, with the records below it.
            rows.add(columnLabels);

            while (cursor.moveToNext()) {
                rows.add(readRow(cursor));
            }
            // The cursor is fully read before the workbook is built. The finally block closes it
            // again on every path, including early returns and exceptions.
            cursor.close();

            HSSFWorkbook workbook = buildWorkbook(workbookName);

            // The URI target is used only when option 1 is chosen and StringUtils.isNotEmpty accepts the stored
            // string. Every other case writes to the documents folder.
            if (pathSaveOption == 1 && StringUtils.isNotEmpty(saveUri)) {
                return saveToUri(workbook);
            } else {
                return saveToDocuments(workbook);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) cursor.close();
        }

    }
}
