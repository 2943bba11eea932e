package com.dalsatec.clinometer.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;

import com.dalsatec.clinometer.R;

import app.sensor.OrientationSensor;
import util.AngleFormatter;

/**
 * The clinometer's model. Every update reads the tilt angles of the OrientationSensor and turns
 * them into the needle angles, the shown angle and the bubble position.
 *
 * Modes: 100 single angle, 101 relative angle (two needles), 102 bubble level. Units: 200 degree,
 * 201 percent. vertical picks the measured plane: false (horizontal) is the yz plane of a device
 * lying on its back (pitch), true (vertical) the yx plane of a device standing upright (screen
 * plane). orientation is that plane's angle in 0..360, 90 when level; the shown angle is its
 * distance from level, 0..90. Calibration offsets come from ClinometerView's statics
 * calibrationYxPlane, calibrationYzPlane, calibrationBubbleHorizontal and
 * calibrationBubbleVertical.
 */
public class ClinometerState {

    private final OrientationSensor sensor;

    public int measurementMode = 100;
    // 0 axis A (free), 1 axis B, 2 locked
    public int measurementState = 0;
    public int unit = 200;
    public String unitString = "\u00B0";
    public boolean vertical = false;
    public boolean frozen = false;
    public boolean tallScreen = false;

    public float angleDisplay;
    public float angleBubbleHorizontal;
    public float angleBubbleVertical;

    public float orientation = 90f;
    // Screen angles (counterclockwise from the right) of the upward direction: A live or locked, B live
    public float needleAngleA = 90f;
    public float needleAngleB = 90f;
    public boolean textMode = false;
    public boolean flipText = false;
    public boolean rotateScale = false;

    // Mode that the bubble/angle switch returns to
    private int angleMode = 100;
    // Calibrated bubble angles in degrees, whatever the unit
    private float bubbleHorizontal;
    private float bubbleVertical;

    public ClinometerState(OrientationSensor sensor) {
        this.sensor = sensor;
    }

    /** Reads the sensor unless frozen or locked. */
    public void update() {
        if (frozen || measurementState == 2) {
            return;
        }
        if (measurementMode == 102) {
            bubbleHorizontal = sensor.tiltAngle - ClinometerView.calibrationBubbleHorizontal;
            bubbleVertical = sensor.pitchAngle - ClinometerView.calibrationBubbleVertical;
            angleBubbleHorizontal = toUnit(bubbleHorizontal);
            angleBubbleVertical = toUnit(bubbleVertical);
            return;
        }
        if (vertical) {
            orientation = normalize(sensor.rollAngle - ClinometerView.calibrationYxPlane);
        } else {
            orientation = normalize(sensor.pitchAngle + 90 - ClinometerView.calibrationYzPlane);
        }
        float needle = normalize(180 - orientation);
        if (measurementMode == 101 && measurementState == 1) {
            needleAngleB = needle;
            float relative = Math.abs(needleAngleB - needleAngleA);
            angleDisplay = toUnit(relative > 180 ? 360 - relative : relative);
        } else {
            needleAngleA = needle;
            needleAngleB = needle;
            float level = normalize(orientation - 90) % 180;
            angleDisplay = toUnit(level > 90 ? 180 - level : level);
        }
    }

    /** 101 steps 0 -> 1 -> 2 -> 0; the other modes switch between free (0) and locked (2). */
    public void lock() {
        if (measurementMode == 101) {
            measurementState = (measurementState + 1) % 3;
        } else {
            measurementState = measurementState == 2 ? 0 : 2;
        }
    }

    /** Switches between the bubble level and the last angle mode. */
    public void toggleBubbleLevel() {
        setMeasurementMode(measurementMode == 102 ? angleMode : 102);
    }

    public void setMeasurementMode(int measurementMode) {
        this.measurementMode = measurementMode;
        if (measurementMode != 102) {
            angleMode = measurementMode;
        }
        measurementState = 0;
    }

    public void setUnit(int unit) {
        this.unit = unit;
        unitString = unit == 201 ? "%" : "\u00B0";
    }

    /** Bubble offset from the centre; the renderer draws it at (cx - x, cy + y). */
    public PointF computeBubblePosition(int cx, int cy, float outerRadius, float bubbleRadius) {
        float travel = outerRadius - bubbleRadius;
        float x = (float) Math.sin(Math.toRadians(bubbleHorizontal));
        float y = (float) -Math.sin(Math.toRadians(bubbleVertical));
        float length = (float) Math.hypot(x, y);
        float factor = length > 1 ? travel / length : travel;
        return new PointF(x * factor, y * factor);
    }

    /**
     * Calibrates the present reading as level: the bubble level both bubble angles, else the
     * measured plane's distance from the nearest quarter turn.
     */
    public void calibrate(Context context, SharedPreferences.Editor editor) {
        if (measurementMode == 102) {
            ClinometerView.calibrationBubbleHorizontal = sensor.tiltAngle;
            ClinometerView.calibrationBubbleVertical = sensor.pitchAngle;
            editor.putString(context.getString(R.string.key_clinometer_bubble_horizontal), String.valueOf(ClinometerView.calibrationBubbleHorizontal));
            editor.putString(context.getString(R.string.key_clinometer_bubble_vertical), String.valueOf(ClinometerView.calibrationBubbleVertical));
        } else if (vertical) {
            ClinometerView.calibrationYxPlane = offset(sensor.rollAngle);
            editor.putString(context.getString(R.string.key_clinometer_angle_calibration_yx_plane), String.valueOf(ClinometerView.calibrationYxPlane));
        } else {
            ClinometerView.calibrationYzPlane = offset(sensor.pitchAngle);
            editor.putString(context.getString(R.string.key_clinometer_angle_calibration_yz_plane), String.valueOf(ClinometerView.calibrationYzPlane));
        }
    }

    /** Clears every calibration offset. */
    public void resetCalibration(Context context, SharedPreferences.Editor editor) {
        ClinometerView.calibrationYxPlane = 0;
        ClinometerView.calibrationYzPlane = 0;
        ClinometerView.calibrationBubbleHorizontal = 0;
        ClinometerView.calibrationBubbleVertical = 0;
        editor.putString(context.getString(R.string.key_clinometer_angle_calibration_yx_plane), "0");
        editor.putString(context.getString(R.string.key_clinometer_angle_calibration_yz_plane), "0");
        editor.putString(context.getString(R.string.key_clinometer_bubble_horizontal), "0");
        editor.putString(context.getString(R.string.key_clinometer_bubble_vertical), "0");
    }

    private float toUnit(float degrees) {
        return unit == 201 ? AngleFormatter.toPercentage(degrees) : degrees;
    }

    private static float normalize(float degrees) {
        return (degrees % 360 + 360) % 360;
    }

    private static float offset(float degrees) {
        return degrees - 90 * Math.round(degrees / 90);
    }
}
