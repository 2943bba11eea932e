/*
 * Stateless degree and smoothing helpers for the sensor classes; both averaging methods change the
 * caller's list.
 */
package app.sensor;

import java.util.List;

public class SensorMath {


    // result in degrees
    public static float atan2Degrees(float y, float x) {
        // atan2Degrees(1, 1) gives 45.
        return (float) (Math.atan2(y, x) * 57.295780181884766);
    }


    public static float lowPass(float current, float previous, float alpha) {
        // With current 10, previous 20 and alpha 0.15 the result is 18.5.
        return previous + alpha * (current - previous);
    }

    /** An angle moved by whole turns to within 180 degrees of the reference; 359 near 1 gives -1. */
    public static float nearestTurn(float angle, float reference) {
        // Math.round rounds halves up, so angle 0 against reference 180 gives 360.
        return angle + 360 * Math.round((reference - angle) / 360);
    }

    public static float movingAverage(List<Float> window, float current) {
        // Adds before dividing, so the list is never empty at the division; [10, 20] plus 30
        // averages 20.
        if (window.size() == 20) window.remove(0);
        window.add(current);
        float sum = 0;
        for (float val : window) sum += val;
        return sum / window.size();
    }

    public static float movingAverageWindow(List<Float> window, float current, int size) {
        // Trims only when the list size equals size exactly, so a longer list keeps growing.
        if (window.size() == size) window.remove(0);
        window.add(current);
        float sum = 0;
        for (float val : window) sum += val;
        return sum / window.size();
    }
}
