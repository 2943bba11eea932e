/*
 * Holds the values the renderer draws on each frame. update copies the heading from the shared
 * SensorHub and derives its direction label. It smooths the magnetic magnitude with a low-pass
 * filter followed by a 10-value moving average, and smooths the light reading with the low-pass
 * filter only.
 */
package com.dalsatec.tools.compass.view;

import java.util.ArrayList;
import java.util.List;

import app.sensor.SensorHub;
import app.sensor.CompassUtil;
import app.sensor.SensorMath;

public class CompassData {

    protected String label;
    protected float azimuth;
    protected float illuminance;
    protected float magneticField;

    /**
     * Recent magnetic values used by the moving-average window.
     */
    private List<Float> history = new ArrayList<Float>();
    private SensorHub sensorController;

    public CompassData(){
    }

    public void setSensorController(SensorHub c) {
        sensorController = c;
    }

    public void update() {

        // Does nothing until setSensorController has been called, so the fields keep their last
        // values; the floats start at zero.
        if (sensorController  == null) return;

        this.azimuth = sensorController.azimuth;
        this.label = CompassUtil.directionName(azimuth);

        // smoothed, then averaged over the last values
        magneticField = SensorMath.lowPass(sensorController.magneticMagnitude, magneticField, 0.15f);
        magneticField = SensorMath.movingAverageWindow(history, magneticField, 10);

        illuminance = SensorMath.lowPass(sensorController.light, illuminance, 0.15f);

    }

}
