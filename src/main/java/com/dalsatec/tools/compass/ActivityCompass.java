/*
 * Displays a compass dial together with readouts for ambient temperature, pressure and humidity.
 * onCreate builds the layout and creates one SensorHub, then hands it to the CompassView so the
 * dial reads its heading and field values from that same hub. onResume starts the hub and
 * registers this activity as its listener. onPause stops the hub and clears the listener, so
 * onValues fills the three text views only between a resume and the next pause.
 */
package com.dalsatec.tools.compass;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.sensor.EnvironmentValues;
import app.sensor.SensorHub;

import com.dalsatec.clinometer.R;
import com.dalsatec.tools.compass.view.CompassView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

import util.DeviceUtils;

public class ActivityCompass extends AppCompatActivity implements SensorHub.ValuesListener {

    private TextView temperatureText;
    private TextView pressureText;
    private TextView humidityText;
    private DecimalFormat decimalFormat;
    private SensorHub sensorController;
    private CompassView compassView;

    /**
     * Each reading is shown with one decimal place and its unit, e.g. 21.46 becomes "21.5° C". A
     * temperature of -274 °C or lower (below absolute zero) shows "-" instead, and so does a
     * pressure or humidity of -1 or lower.
     */
    @Override
    public void onValues(EnvironmentValues values) {

        if (values.ambientTemperature > -274) temperatureText.setText(decimalFormat.format(values.ambientTemperature) + "\u00B0 C");
        else temperatureText.setText("-");

        if (values.pressure > -1) pressureText.setText(decimalFormat.format(values.pressure) + " hPa");
        else pressureText.setText("-");

        if (values.humidity > -1) humidityText.setText(decimalFormat.format(values.humidity) + " %");
        else humidityText.setText("-");

    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Tablets are locked to landscape before the layout is inflated.
        if (DeviceUtils.isTablet(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
        }

        setContentView(R.layout.activity_compass);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        temperatureText = findViewById(R.id.tvTemperature);
        pressureText = findViewById(R.id.tvPressure);
        humidityText= findViewById(R.id.tvHumidty);

        decimalFormat = new DecimalFormat("##0.0");

        // The hub created here is shared: the view polls it for azimuth, field and light values,
        // while this activity receives the environment callbacks.
        sensorController = new SensorHub(this);

        compassView = findViewById(R.id.compass_view);
        compassView.setSensorController(sensorController);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item is reported as handled by returning true; only the toolbar Up button finishes
        // the activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * sensor controller
     */
    @Override
    protected void onPause() {
        super.onPause();
        sensorController.stop();
        // The listener is cleared after stopping and set again in onResume after start, so the hub
        // has no listener while the activity is paused.
        sensorController.setListener(null);

        compassView.pause();
    }

    /**
     * sensor controller
     */
    @Override
    protected void onResume() {
        super.onResume();
        sensorController.start();
        sensorController.setListener(this);

        compassView.resume();
    }

}
