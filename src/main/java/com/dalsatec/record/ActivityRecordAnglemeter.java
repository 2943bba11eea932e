/*
 * Builds the save screen for a clinometer reading. onCreate reads the angle values and unit from
 * the launching Intent and fills a new ClinometerMeasurement stamped with the current time. It
 * shows the reading in one of two layouts, chosen by the integer "mode" extra. When the save menu
 * item is chosen, saveRecord copies the typed title and note onto that measurement and writes it
 * through the shared MeasurementStore into the angle or bubble-level table. It then finishes the
 * activity once the confirmation Snackbar is dismissed. The store is fetched in onCreate,
 * getDatabase is called on it in onStart, and close is called in onStop.
 */
package com.dalsatec.record;

import android.content.Intent;
import android.content.SharedPreferences;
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

import model.ClinometerMeasurement;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ActivityRecordAnglemeter extends AppCompatActivity {
    // UI
    private EditText noteInput, titleInput;
    private TextView verticalAngleView, horizontalAngleView, dateView, angleView;
    private MeasurementStore recordStore;
    // data
    private ClinometerMeasurement measurement;
    /**
     * Selects both layout and storage table and comes from the "mode" extra. A value of 1 means
     * the bubble-level variant with horizontal and vertical angles; any other value, default 0,
     * means the single-angle variant. initViews, onCreate and saveRecord all branch on it the same
     * way, so it must be set before initViews runs.
     */
    private int mode = 0;
    private SimpleDateFormat dateFormat;
    /**
     * Fallback only; onCreate replaces it with the user's stored display pattern when that
     * preference exists.
     */
    private String datePattern = "EEE, MMM d, yyyy z HH:mm:ss";

    /**
     * Only the views of the chosen layout are looked up, so angleView stays null in bubble mode
     * and the two axis views stay null otherwise. Later code touches each set only under the same
     * mode test.
     */
    private void initViews() {
        if (mode != 1) {
            setContentView(R.layout.activity_record_angle_meter_single);
            angleView = findViewById(R.id.tvAngle);
        } else {
            setContentView(R.layout.activity_record_angle_meter_bubble);
            horizontalAngleView = findViewById(R.id.tvAngleHorizontal);
            verticalAngleView = findViewById(R.id.tvAngleVertical);
        }

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        noteInput = findViewById(R.id.etNote);
        titleInput = findViewById(R.id.etTitle);
        dateView = findViewById(R.id.tvDate);
    }

    /**
     * Runs from the save menu item. Date, unit and angles were already set in onCreate; only title
     * and note are read here, at the moment of the tap.
     */
    private void saveRecord() {
        if (titleInput.getText().toString() != null) {
            measurement.setName(titleInput.getText().toString());
        }
        if (noteInput.getText().toString() != null) {
            measurement.setDescription(noteInput.getText().toString());
        }
        // The table must match the layout chosen in onCreate: mode 1 records go to the
        // bubble-level table, all others to the clinometer-angle table.
        if(mode != 1) {
            recordStore.insertClinometerAngle(measurement);
        } else {
            recordStore.insertClinometerBubbleLevel(measurement);
        }

        View view = findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(view,R.string.measurement_saved, Snackbar.LENGTH_SHORT);
        snackbar.show();
        // The activity closes only after the confirmation disappears, so the user sees it before
        // leaving the screen.
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);
                ActivityRecordAnglemeter.this.finish();
            }

            @Override
            public void onShown(Snackbar transientBottomBar) {
                super.onShown(transientBottomBar);
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        datePattern = prefs.getString(getString(R.string.key_display_date_format), datePattern);
        dateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());

        Intent intent = getIntent();
        // Read before initViews, because the layout and the view fields it fills depend on this
        // value.
        mode = intent.getIntExtra("mode", mode);
        initViews();
        recordStore = MeasurementStore.getInstance(getApplicationContext());

        float angle, vertical_angle, horizontal_angle;
        String unit = intent.getStringExtra("Unit");
        measurement = new ClinometerMeasurement();

        // The timestamp is taken when the screen opens, not when the user saves.
        measurement.setDate(System.currentTimeMillis());
        measurement.setUnit(unit);
        dateView.setText(dateFormat.format(measurement.getDate()));
        if (mode != 1) {
            angle = intent.getFloatExtra("Angle", 0f);
            // Only angles in [0, 1000) are shown as numbers, with the unit appended directly. For
            // example, 12.5 with unit "deg" reads "12.5deg", while -3 or 1000 show a fixed symbol
            // instead. The raw angle is still stored unchanged below.
            if (angle < 1000f && angle >= 0) {
                angleView.setText(angle + unit);
            } else {
                angleView.setText("\u221E");
            }

            measurement.setAngle(angle);
        }
        else {
            // Missing extras fall back to 0, so an absent axis is saved as a zero angle.
            horizontal_angle = intent.getFloatExtra("Horizontal", 0f);
            vertical_angle = intent.getFloatExtra("Vertical", 0f);

            horizontalAngleView.setText(horizontal_angle + unit);
            verticalAngleView.setText(vertical_angle + unit);

            measurement.setAngleHorizontal(horizontal_angle);
            measurement.setAngleVertical(vertical_angle);
        }

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_record, menu);
        return true;
    }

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

    protected void onStart() {
        super.onStart();
        // Paired with close in onStop, so the store is opened again each time the activity is
        // started.
        recordStore.getDatabase();
    }

    protected void onStop() {
        super.onStop();
        recordStore.close();
    }
}
