/*
 * Shows saved measurements from MeasurementStore as a line chart of one of six types and can
 * export that chart as a JPEG. onCreate reads the unit system and the save preferences, then
 * setupChart calls setChartType, which rebuilds chartData through buildChartData and puts it on
 * the chart. The static chartType is shared with the nested ChartTypeDialog: the dialog writes it
 * and calls setChartType on its host activity to switch the chart. The save menu item goes through
 * exportChart, which writes either to a persisted document tree URI or to the public Documents
 * folder; before Q it first needs storage permission, and a grant re-enters through
 * onRequestPermissionsResult. Tapping a point shows a toast with its measurement number and value.
 */
package com.dalsatec.charts;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import consent.BaseAdActivity;
import app.export.MeasurementStore;
import com.github.mikephil.charting.utils.ColorTemplate;
import model.ClinometerMeasurement;
import model.LaserLevelMeasurement;
import model.ProtractorMeasurement;
import model.RulerMeasurement;
import androidx.documentfile.provider.DocumentFile;
import util.DeviceUtils;
import util.PermissionHelper;
import utils.StringUtils;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.highlight.Highlight;

import com.github.mikephil.charting.charts.LineChart;
import com.dalsatec.clinometer.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivityChartLine extends BaseAdActivity implements
        OnChartValueSelectedListener {

    /**
     * Created on first use in onOptionsItemSelected and reused after that; onDestroy dismisses it
     * and drops the reference.
     */
    private ChartTypeDialog chartTypeDialog;
    private LineChart chart;
    /**
     * Replaced with a fresh LineData on each buildChartData call, then handed to the chart by
     * setChartType.
     */
    private LineData chartData;
    /**
     * Static, so the nested dialog can read and write it, and the last chosen type carries over to
     * new instances of this activity in the same process. Values 0 to 5 follow the dialog's item
     * order; 4 and 5 are lengths in unit, and the rest are degrees.
     */
    private static int chartType = 0;

    /**
     * Either "cm" or "inch". It is resolved in onCreate before the chart is built, because
     * convertUnit and the titles of types 4 and 5 read it.
     */
    private String unit = "cm";
    private String degreeSymbol = "°";

    private MeasurementStore measurementStore;

    /**
     * A value of 1 sends exports to saveUri when that is non-empty; any other value, including the
     * fallback for an unparsable preference, uses the Documents folder.
     */
    private int saveOption = 0;
    /**
     * String form of a document tree URI. findWritableDocument compares it character for character
     * against the persisted URI permissions.
     */
    private String saveUri = "";
    /**
     * SimpleDateFormat pattern used to timestamp exported file names; the preference can replace
     * it in onCreate.
     */
    private String dateFormat = "yyyy_MM_dd_HH_mm_ss";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets are locked to landscape before the layout is inflated.
        if (DeviceUtils.isTablet(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The store is obtained before setupChart below, because building the chart data queries
        // it; onStop closes it.
        measurementStore = MeasurementStore.getInstance(this);
        measurementStore.getDatabase();

        // The layout must be set before the toolbar and the chart view can be found.
        setContentView(R.layout.activity_charts);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        syncAdPersonalization();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String units = prefs.getString(getResources().getString(R.string.key_unit_system), "metric");
        // The switch has no default branch, so any value other than "metric" or "imperial" keeps
        // the "cm" default.
        switch (units) {
            case "metric":
                unit = "cm";
                break;
            case "imperial":
                unit = "inch";
        }

        // Runs after unit is resolved, since length and area values are converted into unit while
        // the data is built.
        setupChart();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        this.dateFormat = sharedPreferences.getString(getString(R.string.key_file_save_date_format), "yyyy_MM_dd_HH_mm_ss");

        this.saveUri = sharedPreferences.getString(getString(R.string.key_file_save_uri), saveUri);

        // The option is stored as a string; text that is not a number falls back to 0, the
        // Documents folder export.
        String option = sharedPreferences.getString(getString(R.string.key_file_path_save_option), "0");
        try {
            this.saveOption = Integer.parseInt(option);
        } catch (NumberFormatException nfe) {
            this.saveOption = 0;

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_charts, menu);
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed only while it is attached and showing. Clearing the field makes
        // the next use build a new dialog.
        if (chartTypeDialog != null && chartTypeDialog.isAdded() && chartTypeDialog.isVisible())
            chartTypeDialog.dismiss();
        chartTypeDialog = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.menu_option_save) {

            // From Q on, the export runs without checking permission. Earlier versions need
            // WRITE_EXTERNAL_STORAGE; without it a request is made, and the export resumes in
            // onRequestPermissionsResult if the user grants it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                exportChart();
            else {
                PermissionHelper.requestStoragePermission(this);
            }
        } else if (itemId == R.id.menu_option_list) {
            if (chartTypeDialog == null)
                chartTypeDialog = new ChartTypeDialog();
            // Shown with tag "list"; picking a type there calls setChartType directly.
            chartTypeDialog.show(getSupportFragmentManager(),"list");
            return true;
        }

        // Reports every item as handled, including ids this method does not test.
        return true;
    }



    private void exportChart() {
        // The URI route needs all three: Lollipop or later, saveOption 1 and a non-empty saveUri.
        // Otherwise the image goes to the Documents folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && this.saveOption == 1 && StringUtils.isNotEmpty(saveUri))
            exportChartToUri();
        else
            exportChartToDocuments();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 3 is acted on. An empty result array, which means the request was
        // cancelled, or a denial does nothing.
        if (requestCode == 3) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                exportChart();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void exportChartToUri() {

        // With no persisted write grant for saveUri, a missing tree or one that cannot be written,
        // the export falls back to the Documents folder.
        DocumentFile root = findWritableDocument();

        if ((root == null) || !root.exists() || !root.canWrite()) {
            exportChartToDocuments();
            return;
        }

        // Captures the chart as it is drawn now, including the current zoom and the selected type.
        Bitmap chartBitmap = chart.getChartBitmap();

        DateFormat dateFormat = new SimpleDateFormat(this.dateFormat, Locale.getDefault());
        String currDateTime = dateFormat.format(new Date());

        // Name is the charts title, an underscore, the timestamp and ".jpg".
        String filename = getString(R.string.nav_charts) + "_" + currDateTime + ".jpg";
        // createFile returns null if the provider refuses; that counts as a failed save.
        DocumentFile file = root.createFile("image/jpeg", filename);
        // The null check stops saveBitmap from being reached with no file, and the failure toast
        // is shown instead.
        boolean saveImg = file != null && saveBitmap(chartBitmap, file);

        Toast toast;

        if (saveImg) {

            // Asks the media scanner to index the new document by its content URI.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, file.getUri()));
            // The path shown to the user is the tree URI's path plus the created file's name, not
            // the document's own URI.
            toast = Toast.makeText(this, getString(R.string.export_image_save_success) + " " + Uri.parse(saveUri).getPath() + File.separator + file.getName(), Toast.LENGTH_LONG);
        } else {
            toast = Toast.makeText(this, R.string.export_image_save_failed, Toast.LENGTH_SHORT);
        }

        toast.show();


        // The bitmap is recycled after either outcome and is not used again.
        if (chartBitmap != null)
            chartBitmap.recycle();
    }

    /**
     * Opens a stream through the content resolver, writes the bitmap as JPEG at quality 100 and
     * returns what compress reported. A FileNotFoundException gives false. The finally block
     * closes the stream on every path, and a failure while closing is only logged, so it does not
     * change the result.
     */
    private boolean saveBitmap(Bitmap chartBitmap, DocumentFile file) {

        OutputStream out = null;
        boolean saveImg = false;

        try {
            out = getContentResolver().openOutputStream(file.getUri());
            saveImg = chartBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return saveImg;
    }

    private void exportChartToDocuments() {
        // Does nothing when there is no chart view.
        if (chart != null) {
            DateFormat dateFormat = new SimpleDateFormat(this.dateFormat, Locale.getDefault());
            String currDateTime = dateFormat.format(new Date());
            String txtTitle = getString(R.string.nav_charts) + "_" + currDateTime + ".jpg";
            // Target folder is "Sample Studio/Clinometer/<charts title>" under the public
            // Documents directory.
            File folder = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOCUMENTS), "Sample Studio/Clinometer" + File.separator + getString(R.string.nav_charts));

            boolean success = false;
            if (!folder.exists()) {
                // The result of mkdirs is not checked. If the folder cannot be made, opening the
                // stream below throws, success stays false and the failure toast is shown.
                folder.mkdirs();
            }

            String filename = folder.toString() + "/" + txtTitle;

            // Create a file to save the image
            File fileDest = new File(filename);

            Bitmap chartBitmap = chart.getChartBitmap();
            File file = fileDest;
            try {

                FileOutputStream out = new FileOutputStream(file);

                // success is the result of compress. An IOException from opening or closing the
                // stream also leaves it false.
                success = chartBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                chartBitmap.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Toast toast;

            if (success) {

                // Tell the media scanner about the new file so that it is immediately available to the user.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fileDest)));


                // Shows the absolute file path of the saved image.
                toast = Toast.makeText(this, getString(R.string.export_image_save_success) + " " + file.getAbsolutePath(), Toast.LENGTH_LONG);
            } else {
                toast = Toast.makeText(this, R.string.export_image_save_failed, Toast.LENGTH_SHORT);
            }

            toast.show();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private DocumentFile findWritableDocument() {
        // Walks every persisted URI permission and looks for one whose URI string equals saveUri
        // exactly and that includes write access. Only then is a tree DocumentFile built. In every
        // other case the method returns null, which exportChartToUri treats as the signal to use
        // the Documents folder.
        String selectedFolderUri = this.saveUri;

        DocumentFile documentFile = null;

        boolean hasPermission = false;

        for (UriPermission persistedUri : getContentResolver().getPersistedUriPermissions()) {
            if (persistedUri.getUri().toString().equals(selectedFolderUri.toString())) {
                if (persistedUri.isWritePermission()) {
                    hasPermission = true;
                }
            }
        }

        if (hasPermission) {
            documentFile = DocumentFile.fromTreeUri(this, Uri.parse(selectedFolderUri));
        }
        return documentFile;
    }

    private void setupChart() {
        this.chart = findViewById(R.id.chart_view);

        // Removes any data and highlight the view still holds before it is configured again.
        this.chart.clear();

        // Sets the description label, the measurement word followed by "#", which matches the
        // 1-based X values.
        this.chart.getDescription().setText(getString(R.string.measurement_measurement) + " #");

        // enable touch gestures
        this.chart.setTouchEnabled(true);

        // enable scaling and dragging
        this.chart.setDragEnabled(true);
        this.chart.setScaleEnabled(true);
        this.chart.setPinchZoom(true);

        // Animates the X axis over 2500 ms.
        this.chart.animateX(2500);
        // Applies the static chartType, so the last chosen type is shown again when the activity
        // is recreated.
        setChartType(chartType);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is attached in onStart and removed in onStop, so point taps only raise
        // toasts while the activity is visible.
        chart.setOnChartValueSelectedListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the store. The data already put on the chart stays on the chart.
        measurementStore.close();
        chart.setOnChartValueSelectedListener(null);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        String u;
        // Types 4 and 5 chart lengths and areas in unit; every other type charts angles in
        // degrees.
        switch (chartType) {
            case 4:
            case 5:
                u = unit;
                break;
            default:
                u = degreeSymbol;
                break;
        }

        // X is cast to int to show the measurement number. Y is rounded to two decimals; for
        // example, 12.3456 becomes 1234.56, rounds to 1235 and is shown as 12.35.
        Toast.makeText(this, getString(R.string.measurement_measurement) + " #" + (int) e.getX() + ", Y: " + (Math.round(e.getY() * 100) / 100f) + u, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNothingSelected() {
    }

    /**
     * Each case queries the store for one kind of measurement and numbers the results 1 to n in
     * the order the store returns them. It builds one styled LineDataSet per series and stores a
     * new LineData in chartData. Data sets are added only when at least one measurement exists, so
     * an empty store gives an empty LineData. A type outside 0 to 5 leaves chartData as it was.
     */
    private void buildChartData(int type) {
        int index = 0;
        List<Entry> angle;
        List<Entry> horizontal;
        List<Entry> vertical;
        LineDataSet clinometerAngleDataset, clinometerBubbleLevelHorizontalDataset, clinometerBubbleLevelVerticalDataset;

        List<Entry> pitch;
        List<Entry> roll;
        LineDataSet laserLevelAngleDataset, laserLevelPitchDataset, laserLevelRollDataset;

        List<Entry> y1, y2 = null, y3 = null;
        LineDataSet rulerDataset1, rulerDataset2 = null, rulerDataset3 = null;

        switch (type) {

            case 0:
                angle = new ArrayList<>();
                index = 0;
                for (ClinometerMeasurement m : measurementStore.getClinometerAngles()) {
                    // Incremented before use, so the first measurement sits at X = 1.
                    index++;
                    float value;
                    // Clinometer values saved with the % unit are plotted as the angle of that
                    // grade; every other unit is plotted as stored.
                    switch (m.getUnit()) {
                        case "%":
                            // Converts a grade to its angle. For example, 100 % gives atan(1),
                            // which is 45 degrees.
                            value = (float) Math.toDegrees(Math.atan(m.getAngle() / 100));
                            break;
                        default:
                            value = (float) m.getAngle();
                            break;
                    }
                    angle.add(new Entry(index, value));
                }

                clinometerAngleDataset = new LineDataSet(angle, getString(R.string.measurement_angle));
                clinometerAngleDataset.setLineWidth(1.75f);
                clinometerAngleDataset.setCircleRadius(3f);
                clinometerAngleDataset.setDrawCircleHole(false);
                clinometerAngleDataset.setColor(ColorTemplate.MATERIAL_COLORS[0]);
                clinometerAngleDataset.setCircleColor(ColorTemplate.MATERIAL_COLORS[0]);

                chartData = new LineData();

                // With no measurements the data set is built but not added.
                if (angle.size() > 0) {
                    chartData.addDataSet(clinometerAngleDataset);
                }
                break;
            case 1:
                horizontal = new ArrayList<>();
                vertical = new ArrayList<>();
                index = 0;
                for (ClinometerMeasurement m : measurementStore.getClinometerBubbleLevels()) {
                    index++;
                    float h, v;
                    switch (m.getUnit()) {
                        case "%":
                            // Applies the same grade-to-angle conversion to each axis separately.
                            h = (float) Math.toDegrees(Math.atan(m.getAngleHorizontal() / 100));
                            v = (float) Math.toDegrees(Math.atan(m.getAngleVertical() / 100));
                            break;

                        default:
                            h = (float) m.getAngleHorizontal();
                            v = (float) m.getAngleVertical();
                            break;
                    }
                    horizontal.add(new Entry(index, h));
                    vertical.add(new Entry(index, v));
                }

                clinometerBubbleLevelHorizontalDataset = new LineDataSet(horizontal, getString(R.string.measurement_horizontal));
                clinometerBubbleLevelHorizontalDataset.setLineWidth(1.75f);
                clinometerBubbleLevelHorizontalDataset.setCircleRadius(3f);
                clinometerBubbleLevelHorizontalDataset.setDrawCircleHole(false);
                clinometerBubbleLevelHorizontalDataset.setColor(ColorTemplate.MATERIAL_COLORS[0]);
                clinometerBubbleLevelHorizontalDataset.setCircleColor(ColorTemplate.MATERIAL_COLORS[0]);

                clinometerBubbleLevelVerticalDataset = new LineDataSet(vertical, getString(R.string.measurement_vertical));
                clinometerBubbleLevelVerticalDataset.setLineWidth(1.75f);
                clinometerBubbleLevelVerticalDataset.setCircleRadius(3f);
                clinometerBubbleLevelVerticalDataset.setDrawCircleHole(false);

                clinometerBubbleLevelVerticalDataset.setColor(ColorTemplate.MATERIAL_COLORS[1]);
                clinometerBubbleLevelVerticalDataset.setCircleColor(ColorTemplate.MATERIAL_COLORS[1]);

                chartData = new LineData();

                // Both series come from the same loop and have the same size, so one size check
                // decides for both.
                if (horizontal.size() > 0) {
                    chartData.addDataSet(clinometerBubbleLevelHorizontalDataset);
                    chartData.addDataSet(clinometerBubbleLevelVerticalDataset);
                }
                break;
            case 2:
                angle = new ArrayList<>();
                vertical = new ArrayList<>();
                horizontal = new ArrayList<>();
                roll = new ArrayList<>();
                index = 0;
                for (LaserLevelMeasurement m : measurementStore.getLaserLevelAngles()) {
                    index++;
                    // Each laser level measurement gives four series. The angle offset is labelled
                    // azimuth, the first line angle pitch and the second line angle roll.
                    angle.add(new Entry(index, (float) m.getAngle()));
                    vertical.add(new Entry(index, (float) m.getAngleOffset()));
                    horizontal.add(new Entry(index, (float) m.getFirstLineAngle()));
                    roll.add(new Entry(index, (float) m.getSecondLineAngle()));
                }

                laserLevelAngleDataset = new LineDataSet(angle, getString(R.string.measurement_angle));
                laserLevelAngleDataset.setLineWidth(1.75f);
                laserLevelAngleDataset.setCircleRadius(3f);
                laserLevelAngleDataset.setDrawCircleHole(false);
                laserLevelAngleDataset.setColor(ColorTemplate.MATERIAL_COLORS[0]);
                laserLevelAngleDataset.setCircleColor(ColorTemplate.MATERIAL_COLORS[0]);


                laserLevelPitchDataset = new LineDataSet(vertical, getString(R.string.measurement_azimuth));
                laserLevelPitchDataset.setLineWidth(1.75f);
                laserLevelPitchDataset.setCircleRadius(3f);
                laserLevelPitchDataset.setDrawCircleHole(false);
                laserLevelPitchDataset.setColor(ColorTemplate.MATERIAL_COLORS[1]);
                laserLevelPitchDataset.setCircleColor(ColorTemplate.MATERIAL_COLORS[1]);

                laserLevelRollDataset = new LineDataSet(horizontal, getString(R.string.measurement_pitch));
                laserLevelRollDataset.setLineWidth(1.75f);
                laserLevelRollDataset.setCircleRadius(3f);
                laserLevelRollDataset.setDrawCircleHole(false);
                laserLevelRollDataset.setColor(ColorTemplate.MATERIAL_COLORS[2]);
                laserLevelRollDataset.setCircleColor(ColorTemplate.MATERIAL_COLORS[2]);

                LineDataSet rollDataset = new LineDataSet(roll, getString(R.string.measurement_roll));
                rollDataset.setLineWidth(1.75f);
                rollDataset.setCircleRadius(3f);
                rollDataset.setDrawCircleHole(false);
                rollDataset.setColor(ColorTemplate.MATERIAL_COLORS[3]);
                rollDataset.setCircleColor(ColorTemplate.MATERIAL_COLORS[3]);

                chartData = new LineData();

                // The four data sets are added in this order: offset, first line, second line,
                // angle.
                if (angle.size() > 0) {
                    chartData.addDataSet(laserLevelPitchDataset);
                    chartData.addDataSet(laserLevelRollDataset);
                    chartData.addDataSet(rollDataset);
                    chartData.addDataSet(laserLevelAngleDataset);
                }
                break;
            case 3:
                angle = new ArrayList<>();
                pitch = new ArrayList<>();
                roll = new ArrayList<>();

                index = 0;
                for (ProtractorMeasurement m : measurementStore.getProtractors()) {
                    index++;
                    // Each protractor measurement gives three series: angle, first line angle and
                    // second line angle.
                    angle.add(new Entry(index, m.getAngle()));
                    pitch.add(new Entry(index, m.getFirstLineAngle()));
                    roll.add(new Entry(index, m.getSecondLineAngle()));
                }

                laserLevelAngleDataset = new LineDataSet(angle, getString(R.string.measurement_angle));
                laserLevelAngleDataset.setLineWidth(1.75f);
                laserLevelAngleDataset.setCircleRadius(3f);
                laserLevelAngleDataset.setDrawCircleHole(false);
                laserLevelAngleDataset.setColor(ColorTemplate.MATERIAL_COLORS[0]);
                laserLevelAngleDataset.setCircleColor(ColorTemplate.MATERIAL_COLORS[0]);

                laserLevelPitchDataset = new LineDataSet(pitch, getString(R.string.measurement_pitch));
                laserLevelPitchDataset.setLineWidth(1.75f);
                laserLevelPitchDataset.setCircleRadius(3f);
                laserLevelPitchDataset.setDrawCircleHole(false);
                laserLevelPitchDataset.setColor(ColorTemplate.MATERIAL_COLORS[1]);
                laserLevelPitchDataset.setCircleColor(ColorTemplate.MATERIAL_COLORS[1]);


                laserLevelRollDataset = new LineDataSet(roll, getString(R.string.measurement_roll));
                laserLevelRollDataset.setLineWidth(1.75f);
                laserLevelRollDataset.setCircleRadius(3f);
                laserLevelRollDataset.setDrawCircleHole(false);
                laserLevelRollDataset.setColor(ColorTemplate.MATERIAL_COLORS[2]);
                laserLevelRollDataset.setCircleColor(ColorTemplate.MATERIAL_COLORS[2]);

                chartData = new LineData();

                // The three data sets are added in this order: first line, second line, angle.
                if (angle.size() > 0) {
                    chartData.addDataSet(laserLevelPitchDataset);
                    chartData.addDataSet(laserLevelRollDataset);
                    chartData.addDataSet(laserLevelAngleDataset);
                }
                break;
            case 4:
                y1 = new ArrayList<>();

                index = 0;
                for (RulerMeasurement m : measurementStore.getRulerLengths()) {
                    index++;
                    // Each stored length is converted into the current unit before it is plotted.
                    float converted = convertUnit(m, m.getLength());
                    y1.add(new Entry(index, converted));
                }

                // Sets no color, so this single series uses the library's default data set color.
                rulerDataset1 = new LineDataSet(y1, getString(R.string.measurement_length));
                rulerDataset1.setLineWidth(1.75f);
                rulerDataset1.setCircleRadius(3f);
                rulerDataset1.setDrawCircleHole(false);

                chartData = new LineData();

                if (y1.size() > 0) {
                    chartData.addDataSet(rulerDataset1);
                }
                break;
            case 5:
                y1 = new ArrayList<>();
                y2 = new ArrayList<>();
                y3 = new ArrayList<>();

                index = 0;
                for (RulerMeasurement m : measurementStore.getRulerAreas()) {
                    index++;
                    float convertedLength = convertUnit(m, m.getLength());
                    y1.add(new Entry(index, convertedLength));
                    float convertedWidth = convertUnit(m, m.getWidth());
                    y2.add(new Entry(index, convertedWidth));
                    // Area is converted by the square of the length factor.
                    float convertedArea = convertUnit(m, convertUnit(m, m.getArea()));
                    y3.add(new Entry(index, convertedArea));
                }

                rulerDataset1 = new LineDataSet(y1, getString(R.string.measurement_length));
                rulerDataset1.setColor(ColorTemplate.MATERIAL_COLORS[0]);
                rulerDataset1.setCircleColor(ColorTemplate.MATERIAL_COLORS[0]);

                rulerDataset1.setLineWidth(1.75f);
                rulerDataset1.setCircleRadius(3f);
                rulerDataset1.setDrawCircleHole(false);

                rulerDataset2 = new LineDataSet(y2, getString(R.string.measurement_width));
                rulerDataset2.setColor(ColorTemplate.MATERIAL_COLORS[1]);
                rulerDataset2.setCircleColor(ColorTemplate.MATERIAL_COLORS[1]);

                rulerDataset2.setLineWidth(1.75f);
                rulerDataset2.setCircleRadius(3f);
                rulerDataset2.setDrawCircleHole(false);

                rulerDataset3 = new LineDataSet(y3, getString(R.string.measurement_area));
                rulerDataset3.setColor(ColorTemplate.MATERIAL_COLORS[2]);
                rulerDataset3.setCircleColor(ColorTemplate.MATERIAL_COLORS[2]);

                rulerDataset3.setLineWidth(1.75f);
                rulerDataset3.setCircleRadius(3f);
                rulerDataset3.setDrawCircleHole(false);

                chartData = new LineData();

                // Length, width and area come from the same loop, so one size check decides for
                // all three.
                if (y1.size() > 0) {
                    chartData.addDataSet(rulerDataset1);
                    chartData.addDataSet(rulerDataset2);
                    chartData.addDataSet(rulerDataset3);
                }
                break;
        }
    }

    private float convertUnit(RulerMeasurement m, float value) {
        float v = value;
        // Only cm and inch are converted; any other stored unit passes through unchanged. Example:
        // 10 inch shown in metric becomes 25.4, and 25.4 cm shown in imperial becomes 10.
        if (unit.equals("cm") && m.getUnit().equals("inch")) {
            v *= 2.54f;
        } else if (unit.equals("inch") && m.getUnit().equals("cm")) {
            v /= 2.54f;
        }

        return v;
    }

    private void setChartType(int type) {
        // Writes the shared static field. This keeps the dialog's checked item in step with what
        // the chart shows.
        this.chartType = type;

        // The data is rebuilt before the chart is cleared, so each case below installs the fresh
        // chartData.
        buildChartData(type);

        // Each case clears the chart, installs chartData and sets the title. Types 0 to 3 show the
        // degree symbol and types 4 and 5 show unit. Any other type changes neither the chart nor
        // the title.
        switch (this.chartType) {

            case 0:
                chart.clear();
                chart.setData(chartData);
                setTitle((getString(R.string.measurement_clinometer)) + "(" + degreeSymbol + ")");
                break;
            case 1:
                chart.clear();
                chart.setData(chartData);
                setTitle(getString(R.string.measurement_bubble_level) + "(" + degreeSymbol + ")");
                break;
            case 2:
                chart.clear();
                chart.setData(chartData);
                setTitle(getString(R.string.measurement_laser_level) + "(" + degreeSymbol + ")");
                break;
            case 3:
                chart.clear();
                chart.setData(chartData);
                setTitle(getString(R.string.measurement_protractor) + "(" + degreeSymbol + ")");
                break;
            case 4:
                chart.clear();
                chart.setData(chartData);
                setTitle(getString(R.string.measurement_length) + "(" + unit + ")");
                break;
            case 5:
                setTitle(getString(R.string.measurement_area) + "(" + unit + ")");
                chart.clear();
                chart.setData(chartData);
                break;
        }
    }

    @Override
    public void initAds(boolean isPersonalized) {
        // Only delegates to the base class.
        super.initAds(isPersonalized);
    }

    /**
     * A static nested class, so the system can recreate it without an outer instance. It reads and
     * writes the activity's static chartType and switches the chart through its host activity,
     * which it casts to ActivityChartLine.
     */
    public static class ChartTypeDialog extends androidx.fragment.app.DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Item positions must match the type numbers 0 to 5 used by buildChartData and
            // setChartType.
            CharSequence items[] = new CharSequence[]{
                    getString(R.string.measurement_clinometer),
                    getString(R.string.measurement_bubble_level),
                    getString(R.string.measurement_laser_level),
                    getString(R.string.measurement_protractor),
                    getString(R.string.measurement_length),
                    getString(R.string.measurement_area)
            };

            // chartType marks the currently shown type as the checked item.
            builder.setTitle(R.string.measurement_measurement)
                    .setSingleChoiceItems(items, chartType, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The selection is stored in the static field, and the host activity
                            // then rebuilds and shows the chart before the dialog closes.
                            chartType = which;
                            ((ActivityChartLine) getActivity()).setChartType(chartType);
                            dialog.dismiss();
                        }
                    });

            // Create the AlertDialog object and return it
            return builder.create();
        }
    }
}
