/*
 * Builds the save screen for a laser-level reading. onCreate pulls angle, azimuth, pitch, roll and
 * bearing from a Bundle nested under the "bundle" Intent extra. It copies them into a new
 * LaserLevelMeasurement stamped with the current time and renders them as two text lines. Choosing
 * save copies the title and note fields onto that measurement and inserts it through the shared
 * MeasurementStore. The activity then finishes after the confirmation Snackbar is dismissed.
 * getDatabase is called on the store in onStart and close in onStop.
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

import model.LaserLevelMeasurement;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ActivityRecordLaser extends AppCompatActivity {
    // UI
    private EditText noteInput, titleInput;
    private TextView compassView, dateView, angleView;
    private Toolbar toolbar;
    private MeasurementStore recordStore;
    // data
    private float angle, pitch, roll, azimuth;
    private String bearing;
    private LaserLevelMeasurement laserLevelAngle;
    private SimpleDateFormat dateFormat;
    private String datePattern = "EEE, MMM d, yyyy z HH:mm:ss";

    /**
     * A single fixed layout. Every view field is assigned here before onCreate writes text into
     * them, so this must run before the display code.
     */
    private void initViews() {
            setContentView(R.layout.activity_record_angle_compass);

            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            noteInput = findViewById(R.id.etNote);
            angleView = findViewById(R.id.tvAngle);
            compassView = findViewById(R.id.tvCompass);
            titleInput = findViewById(R.id.etTitle);
            dateView = findViewById(R.id.tvDate);
    }


    /**
     * Title and note are read at tap time; every numeric field was fixed in onCreate.
     */
    private void saveRecord() {
        if (titleInput.getText().toString() != null) {
            laserLevelAngle.setName(titleInput.getText().toString());
        }
        if (noteInput.getText().toString() != null) {
            laserLevelAngle.setDescription(noteInput.getText().toString());
        }
        recordStore.insertLaserLevelAngle(laserLevelAngle);

        View view = findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(view, R.string.measurement_saved, Snackbar.LENGTH_SHORT);
        snackbar.show();
        // Finishing is deferred until the confirmation is dismissed, so the user sees it before
        // the screen closes.
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);
                ActivityRecordLaser.this.finish();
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
        // Every value comes from this nested Bundle, not from top-level extras.
        Bundle bundle = intent.getBundleExtra("bundle");
        initViews();
        recordStore = MeasurementStore.getInstance(getApplicationContext());

        // Each float falls back to 0 when its key is missing, and bearing falls back to null.
        angle = bundle.getFloat("Angle", 0f);
        azimuth = bundle.getFloat("Azimuth", 0f);
        pitch = bundle.getFloat("Pitch", 0f);
        roll = bundle.getFloat("Roll", 0f);
        bearing = bundle.getString("Bearing");

        laserLevelAngle = new LaserLevelMeasurement();
        // Stamped when the screen opens, so the saved time is the capture time rather than the
        // save time.
        laserLevelAngle.setDate(System.currentTimeMillis());
        laserLevelAngle.setAngle(angle);
        laserLevelAngle.setAngleOffset(azimuth);
        laserLevelAngle.setFirstLineAngle(pitch);
        laserLevelAngle.setSecondLineAngle(roll);
        laserLevelAngle.setOrientation(bearing);

        dateView.setText(dateFormat.format(laserLevelAngle.getDate()));
        // Angle is printed without a unit, while pitch and roll get a degree sign. For example,
        // angle 3.5, pitch 1.0 and roll -2.0 give "<angle label>: 3.5,  <pitch label>: 1.0°, <roll
        // label>: -2.0°".
        angleView.setText(getString(R.string.measurement_angle) + ": " + angle + ",  " + getString(R.string.measurement_pitch) + ": " + pitch + "\u00B0, " + getString(R.string.measurement_roll) + ": " + roll + "\u00B0");
        // Bearing is concatenated as received, so a missing value prints as the text "null".
        compassView.setText(getString(R.string.measurement_azimuth) + ": " + azimuth + "\u00B0, " + getString(R.string.measurement_bearing) + ": " + bearing);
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
        // Balanced by close in onStop.
        recordStore.getDatabase();
    }

    protected void onStop() {
        super.onStop();
        recordStore.close();
    }
}
