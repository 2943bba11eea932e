/*
 * Builds the save screen for a ruler reading, taken from the launching Intent: either a length
 * (mode 4) or a width-and-area pair (mode 5). onCreate fixes the mode, title and layout first,
 * then fills a new RulerMeasurement stamped with the current time. Each distance is formatted with
 * formatLength, which writes inch values as whole-plus-fraction text when the inch-fraction
 * preference is on. The save menu item copies title and note onto the measurement, substituting
 * default strings for empty fields. It inserts the record into the length or area table and
 * finishes after the confirmation Snackbar is dismissed.
 */
package com.dalsatec.record;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.export.MeasurementStore;
import com.google.android.material.snackbar.Snackbar;
import com.dalsatec.clinometer.R;

import model.RulerMeasurement;

import util.AngleFormatter;
import util.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ActivityRecordRuler extends AppCompatActivity {
    // UI
    private EditText noteInput, titleInput;
    private TextView areaView, dateView, widthView, lengthView;
    private Toolbar toolbar;
    private MeasurementStore recordStore;
    // data
    private RulerMeasurement rulerMeasurement;
    private float width, length, area;
    /**
     * Taken from the "mode" extra with 4 as default. initViews tests against 5 while saveRecord
     * tests against 4, so only exactly 4 or 5 give a matching layout and table.
     */
    private int mode = 4;   // 4 = length, 5 = area
    private int[] lengthParts = new int[3]; // array containing length parts {int, numerator, denominator}
    private int[] widthParts = new int[3];  // array containing width parts {int, numerator, denominator}
    private String lengthText = "";
    private String widthText = "";
    private String areaText = "";
    /**
     * Replaced in onCreate by the "unit_distance" extra; formatLength compares it with "inch" to
     * decide on fraction output.
     */
    private String unit = "cm";
    /**
     * Read from the ruler inch-fraction preference, default true; it has no effect unless the unit
     * is "inch".
     */
    private boolean inchFraction = true;
    private SimpleDateFormat dateFormat;
    private String datePattern = "EEE, MMM d, yyyy z HH:mm:ss";

    /**
     * Width and area views exist only in the area layout, so they stay null in length mode.
     * Toolbar, inputs, length and date views are looked up in whichever layout was set.
     */
    private void initViews() {
            if (mode != 5) {
                setContentView(R.layout.activity_record_ruler_length);
            } else {
                setContentView(R.layout.activity_record_ruler_area);
                widthView = findViewById(R.id.tvWidth);
                areaView = findViewById(R.id.tvArea);
            }
        toolbar = findViewById(R.id.toolbarRecordList);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleInput = findViewById(R.id.etTitle);
        noteInput = findViewById(R.id.etNote);
        lengthView = findViewById(R.id.tvLength);
        dateView = findViewById(R.id.tvDate);
    }

    /**
     * Writes into the caller's parts array, so length and width keep separate buffers. With inch
     * fractions on, a value strictly between 0 and 1 shows only the fraction, and a whole value or
     * a denominator of 1 shows only the integer part. Anything else shows both: if 2.5 splits to
     * {2, 1, 2}, the text is 2 1/2". Other units print the float and unit, for example "12.5 cm".
     */
    private String formatLength(float length, int[] lengthParts){
        String lengthText;
        if (unit.equals("inch") && inchFraction) {
            AngleFormatter.toFraction(length, lengthParts);
            if (length > 0 && length < 1) {
                lengthText = lengthParts[1] + "/" + lengthParts[2] + "\"";
            } else if (length % 1 == 0 || lengthParts[2] == 1) {
                lengthText = lengthParts[0] + "\"";
            } else {
                lengthText = lengthParts[0] + " " + lengthParts[1] + "/" + lengthParts[2] + "\"";
            }
        } else {
            lengthText = length + " " + unit;
        }
        return lengthText;
    }

    /**
     * An empty title or note is replaced by a default string resource. All measured values were
     * already set in onCreate.
     */
    private void saveRecord() {
        if (titleInput.getText().toString() != null && !titleInput.getText().toString().equals("")) {
            rulerMeasurement.setName(titleInput.getText().toString());
        } else {
            rulerMeasurement.setName(getString(R.string.measurement_title));
        }
        if (noteInput.getText().toString() != null && !noteInput.getText().toString().equals("")) {
            rulerMeasurement.setDescription(noteInput.getText().toString());
        } else {
            rulerMeasurement.setDescription(getString(R.string.measurement_note));
        }
        // Mode 4 goes to the length table; every other mode is inserted as an area record.
        if (mode == 4) {
            recordStore.insertRulerLength(rulerMeasurement);
        } else {
            recordStore.insertRulerArea(rulerMeasurement);
        }
        View view = findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(view, getString(R.string.measurement_saved), Snackbar.LENGTH_SHORT);
        snackbar.show();
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);
                ActivityRecordRuler.this.finish();
            }

            @Override
            public void onShown(Snackbar transientBottomBar) {
                super.onShown(transientBottomBar);
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets are locked to landscape before any layout is set.
        if(DeviceUtils.isTablet(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        datePattern = prefs.getString(getString(R.string.key_display_date_format), datePattern);
        dateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());

        recordStore = MeasurementStore.getInstance(getApplicationContext());
        rulerMeasurement = new RulerMeasurement();

        inchFraction = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(getResources().getString(R.string.key_ruler_inch_fraction), true);
        Intent intent = getIntent();
        // Mode and title are settled before initViews, since the layout choice depends on mode.
        mode = intent.getIntExtra("mode", 4);
        length = intent.getFloatExtra("Length", 0f);
        unit = intent.getStringExtra("unit_distance");
        if (mode == 4) {
            setTitle(getString(R.string.measurement_length));
        }
        else {
            if (mode == 5) {
                setTitle(getString(R.string.measurement_area));
            }
        }
        initViews();

        // The timestamp marks when the screen opened, not when save is tapped.
        rulerMeasurement.setDate(System.currentTimeMillis());
        rulerMeasurement.setLength(length);
        rulerMeasurement.setUnit(unit);
        dateView.setText(dateFormat.format(rulerMeasurement.getDate()));

        lengthText = formatLength(length, lengthParts);
        lengthView.setText(lengthText);
        if (mode == 5) {
            // Width and area are rounded to two decimals before storing and display: 3.14159 × 100
            // = 314.159, which rounds to 314 and gives 3.14. Length is stored unrounded.
            width = Math.round(intent.getFloatExtra("Width", 0f) * 100f) / 100f;
            area = Math.round(intent.getFloatExtra("Area", 0f) * 100f) / 100f;

            rulerMeasurement.setWidth(width);
            rulerMeasurement.setArea(area);

            widthText = formatLength(width, widthParts);
            // The area text carries the unit in use, squared: "cm2" or "inch2".
            areaText = area + " " + unit + "2";


            widthView.setText(widthText);
            areaView.setText(areaText);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_record, menu);
        return true;
    }

    /**
     * Returns true for every item, including ones not handled by the switch.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_option_save:
                saveRecord();
                break;
            default:
                break;
        }
        return true;
    }
}
