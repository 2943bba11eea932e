/*
 * Runs the on-screen ruler: a RulerView measures a length (mode 0) or an area (mode 1), or is
 * calibrated (mode 2), while a floating menu switches modes and saves the result. onCreate loads
 * preferences, binds the buttons and hands the preferences to the view. onResume rereads the unit
 * system and the quick-save flag and asks the view to reload its own preferences. Saving reads the
 * view's cm or inch fields according to the unit preference, then either inserts them into
 * MeasurementStore or passes them to ActivityRecordRuler.
 */
package com.dalsatec.tools.ruler;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.export.MeasurementStore;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.dalsatec.clinometer.R;
import com.dalsatec.record.ActivityRecordRuler;
import com.dalsatec.tools.ruler.rulerview.RulerView;

import model.RulerMeasurement;

import androidx.appcompat.app.AppCompatActivity;

import listener.RulerTouchListener;

public class ActivityRuler extends AppCompatActivity implements RulerTouchListener{

    private SharedPreferences preferences;
    private MeasurementStore measurementStore;

    // buttons
    private FloatingActionMenu fabMenu;
    private FloatingActionButton fabLength;
    private FloatingActionButton fabArea;
    private FloatingActionButton fabSave;
    private FloatingActionButton fabOk;
    private FloatingActionButton fabCancel;
    private FloatingActionButton fabReset;
    private FloatingActionButton fabCalibrate;
    private RelativeLayout buttonsLayout;

    // views
    private RulerView rulerView;

    /**
     * Set from preferences in loadSettings; true makes onResume show the usage hint.
     */
    private boolean firstStart = true;

    /**
     * Overwritten in loadSettings with a default of true: true inserts directly, false opens the
     * record screen.
     */
    private boolean quickSave = false;

    /**
     * Either cm or inch; it decides which RulerView fields are saved and is stored as the
     * measurement unit.
     */
    private String unitSystem = "cm";

    /**
     * setup on click listener for buttons
     */
    private void setupListeners() {

        buttonsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fabMenu.isOpened()){
                    fabMenu.close(true);
                }
            }
        });
        buttonsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        fabLength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rulerView.mode = 0;
                rulerView.invalidate();

                fabMenu.close(true);

                resetMeasurement();
            }
        });

        // resetMeasurement runs first because it sets mode 0; setting mode 1 afterwards keeps area
        // mode, while the reverse order would fall back to length.
        fabArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenu.close(true);

                resetMeasurement();

                rulerView.mode = 1;
                rulerView.invalidate();
            }
        });

        fabSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenu.close(true);
                if(quickSave)
                {
                    saveMeasurement();
                }
                else
                {
                    openRecordScreen();
                }
            }

            // Fields depend on mode and unit: length mode sets only the length, and area mode also
            // sets width and area. For example, area mode with unit inch sets lengthInch,
            // widthInch and areaInch and goes through insertRulerArea.
            private void saveMeasurement(){
                RulerMeasurement measurement = new RulerMeasurement();
                measurement.setDate(System.currentTimeMillis());
                if(rulerView.mode == 0)
                    measurement.setName(getString(R.string.measurement_length_measurement));
                else
                    measurement.setName(getString(R.string.measurement_area_measurement));
                measurement.setUnit(unitSystem);
                measurement.setDescription(getString(R.string.measurement_note));
                if(unitSystem.equals("cm"))
                {
                    measurement.setLength(rulerView.lengthCm);
                    if(rulerView.mode == 1)
                    {
                        measurement.setWidth(rulerView.widthCm);
                        measurement.setArea(rulerView.areaCm);
                    }
                }
                else
                {
                    measurement.setLength(rulerView.lengthInch);
                    if(rulerView.mode == 1)
                    {
                        measurement.setWidth(rulerView.widthInch);
                        measurement.setArea(rulerView.areaInch);
                    }
                }
                if(rulerView.mode == 0)
                {
                    measurementStore.insertRulerLength(measurement);
                }
                else
                {
                    measurementStore.insertRulerArea(measurement);
                }
                measurementStore.close();
                Toast.makeText(ActivityRuler.this, R.string.measurement_saved, Toast.LENGTH_SHORT).show();
            }

            // The mode extra 4 marks a length. For an area the same key is written again with 5,
            // since a later putExtra replaces the earlier value, and Width and Area are added in
            // the same unit as Length.
            private void openRecordScreen(){

                Intent intent = new Intent(ActivityRuler.this, ActivityRecordRuler.class);
                if(unitSystem.equals("cm"))
                {
                    intent.putExtra("Length", rulerView.lengthCm);
                }
                else
                {
                    intent.putExtra("Length", rulerView.lengthInch);
                }
                intent.putExtra("unit_distance", unitSystem);
                intent.putExtra("mode", 4);
                if(rulerView.mode == 1)
                {
                    // area measurement also carries width and area
                    if(unitSystem.equals("cm"))
                    {
                        intent.putExtra("Width", rulerView.widthCm);
                        intent.putExtra("Area", rulerView.areaCm);
                    }
                    else
                    {
                        intent.putExtra("Width", rulerView.widthInch);
                        intent.putExtra("Area", rulerView.areaInch);
                    }
                    intent.putExtra("mode", 5);
                }
                startActivity(intent);

            }

        });

        // Enters calibration and shows the OK, cancel and reset buttons until OK or cancel ends
        // it.
        fabCalibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rulerView.mode = 2;
                enterCalibrationMode();
                rulerView.invalidate();
                fabMenu.close(true);
            }
        });

        fabOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the calibration through saveCoefficient, then resetMeasurement drops back
                // to length mode and hides the calibration buttons.
                rulerView.saveCoefficient();
                resetMeasurement();
            }
        });

        fabCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resetCoefficient discards the calibration, then calibration mode is left the
                // same way as with OK.
                rulerView.resetCoefficient();
                resetMeasurement();
            }
        });

        fabReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only resets the zoom; calibration mode and its buttons stay as they are.
                rulerView.resetZoom();
            }
        });
    }

    /**
     * The unit preference defaults to metric, and any value except imperial, including an unknown
     * one, maps to cm. Runs in onCreate and again on each resume, so changes made while paused
     * apply to the next save.
     */
    private void loadSettings() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // get first start flag
        firstStart = preferences.getBoolean(getResources().getString(R.string.key_ruler_first_start), true);

        // read settings
        quickSave = preferences.getBoolean(getString(R.string.key_ruler_quick_save), true);
        String unit = preferences.getString(getString(R.string.key_unit_system), "metric");
        if(unit.equals("imperial")){
            unitSystem = "inch";
        }else{
            unitSystem = "cm";
        }
    }


    /**
     * Shared exit from calibration and area: returns the view to mode 0 and hides the three
     * calibration buttons.
     */
    private void resetMeasurement() {
        rulerView.mode = 0;
        fabOk.setVisibility(View.INVISIBLE);
        fabCancel.setVisibility(View.INVISIBLE);
        fabReset.setVisibility(View.INVISIBLE);
    }
    private void enterCalibrationMode() {
        rulerView.mode = 2;
        fabOk.setVisibility(View.VISIBLE);
        fabCancel.setVisibility(View.VISIBLE);
        fabReset.setVisibility(View.VISIBLE);
    }

    protected void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // set the content view
        setContentView(R.layout.activity_ruler_material);

        // Must run before setSharedPreferences below, which is handed the preferences loaded here.
        loadSettings();

        // Views are bound after loadSettings; the menu closes itself when the user touches outside
        // it.
        buttonsLayout = findViewById(R.id.layoutButtons);
        fabMenu = findViewById(R.id.fabMenu);
        fabMenu.setClosedOnTouchOutside(true);
        fabLength = findViewById(R.id.fabLength);
        fabArea = findViewById(R.id.fabArea);

        fabSave = findViewById(R.id.fabSave);

        fabCalibrate = findViewById(R.id.fabCalibrate);

        fabOk = findViewById(R.id.fabOk);
        fabCancel = findViewById(R.id.fabCancel);
        fabReset = findViewById(R.id.fabReset);
        rulerView = findViewById(R.id.my_scale);
        // The activity receives ruler touches so it can close the menu.
        rulerView.setRulerTouchListener(this);


        rulerView.setSharedPreferences(preferences);

        setupListeners();

        // Obtained after the listeners are set; they use it only inside click handlers, which
        // cannot run before onCreate returns.
        measurementStore = MeasurementStore.getInstance(getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSettings();
        // The stored flag is cleared as soon as the hint is shown, so the toast appears only on
        // the first resume.
        if (firstStart) {
            // first run: show usage hint
            showToast(getString(R.string.ruler_hint_usage));
            // Get preference
            SharedPreferences.Editor editor = preferences.edit();
            // Set preference
            editor.putBoolean(getResources().getString(R.string.key_ruler_first_start), false);
            // Save
            editor.apply();
        }
        // The view reloads its own preferences after the activity's settings are reread.
        rulerView.loadPreferences();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Touching the ruler closes an open menu with animation and leaves a closed one alone.
     */
    @Override
    public void onRulerTouched() {

        if(fabMenu != null){
            if (fabMenu.isOpened()) {
                fabMenu.close(true);
            }
        }
    }


}
