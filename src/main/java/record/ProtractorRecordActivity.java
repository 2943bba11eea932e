/*
 * Save screen for a protractor reading, the protractor's counterpart of ActivityRecordAnglemeter.
 * onCreate reads the float extras "Angle", "Pitch" and "Roll" put by ActivityProtractor and fills a
 * new ProtractorMeasurement in degrees, stamped with the current time. The save menu item copies the
 * typed title and note onto it (the protractor's quick-save defaults when empty), inserts it through
 * MeasurementStore.insertProtractor and finishes once the confirmation Snackbar is dismissed.
 */
package record;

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

import model.ProtractorMeasurement;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ProtractorRecordActivity extends AppCompatActivity {
    // UI
    private EditText noteInput, titleInput;
    private TextView angleView, pitchRollView, dateView;
    private MeasurementStore recordStore;
    // data
    private ProtractorMeasurement measurement;
    /**
     * Fallback pattern; onCreate replaces it with the format stored under key_display_date_format,
     * if one is stored.
     */
    private String datePattern = "EEE, MMM d, yyyy z HH:mm:ss";

    private void initViews() {
        setContentView(R.layout.activity_record_protractor);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar's bar here only because setSupportActionBar ran
        // just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        angleView = findViewById(R.id.tvAngle);
        pitchRollView = findViewById(R.id.tvPitchRoll);
        noteInput = findViewById(R.id.etNote);
        titleInput = findViewById(R.id.etTitle);
        dateView = findViewById(R.id.tvDate);
    }

    private void saveRecord() {
        String title = titleInput.getText().toString();
        String note = noteInput.getText().toString();
        // The texts are taken as typed, without trimming, so a title of only spaces is stored as
        // is rather than replaced by the default.
        measurement.setName(title.isEmpty() ? getString(R.string.measurement_protractor_measurement) : title);
        measurement.setDescription(note.isEmpty() ? getString(R.string.measurement_note) : note);
        recordStore.insertProtractor(measurement);

        View view = findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(view, R.string.measurement_saved, Snackbar.LENGTH_SHORT);
        snackbar.show();
        // finish waits for the dismissal, whether by timeout or swipe, so the confirmation stays
        // visible for LENGTH_SHORT before the screen closes.
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);
                ProtractorRecordActivity.this.finish();
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A stored pattern that SimpleDateFormat rejects makes the next line throw
        // IllegalArgumentException.
        datePattern = prefs.getString(getString(R.string.key_display_date_format), datePattern);
        SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());

        // Must run before the views are filled below, since it sets the content view and looks up
        // each TextView.
        initViews();
        setTitle(getString(R.string.protractor_protractor));
        // Uses the application context, so the shared store holds no reference to this activity.
        recordStore = MeasurementStore.getInstance(getApplicationContext());

        Intent intent = getIntent();
        // Missing extras read as 0, so a launch without them records a 0° reading instead of
        // failing.
        float angle = intent.getFloatExtra("Angle", 0f);
        float pitch = intent.getFloatExtra("Pitch", 0f);
        float roll = intent.getFloatExtra("Roll", 0f);

        measurement = new ProtractorMeasurement();
        measurement.setDate(System.currentTimeMillis());
        // The values are kept as passed, with no conversion; only the degree sign is attached as
        // their unit.
        measurement.setUnit("\u00B0");
        measurement.setAngle(angle);
        measurement.setFirstLineAngle(pitch);
        measurement.setSecondLineAngle(roll);

        // DateFormat.format accepts a Number, so the epoch milliseconds are formatted as the
        // matching Date.
        dateView.setText(dateFormat.format(measurement.getDate()));
        // Float concatenation gives Java's default float text, with no rounding: 12.5 shows as
        // 12.5° and 30 as 30.0°.
        angleView.setText(angle + "\u00B0");
        pitchRollView.setText(getString(R.string.measurement_pitch) + ": " + pitch + "\u00B0, " + getString(R.string.measurement_roll) + ": " + roll + "\u00B0");
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_record, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_option_save) {
            saveRecord();
        }
        // true is returned for every item, including any that neither branch handles.
        return true;
    }

    protected void onStart() {
        super.onStart();
        // Pairs with close in onStop, so each start of the screen opens the store and each stop
        // closes it.
        recordStore.getDatabase();
    }

    protected void onStop() {
        super.onStop();
        recordStore.close();
    }
}
