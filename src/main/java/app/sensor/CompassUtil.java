/*
 * Converts an azimuth in degrees to one of eight compass-point names, and checks whether the
 * device reports a magnetic-field sensor.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public final class CompassUtil {

    public static String directionName(float azimuth) {
        // Each point owns a 45-degree sector centred on it, so 100 gives E and 250 gives W.
        if (azimuth >= 0 && azimuth < 22.5) return "N";
        if (azimuth >= 22.5 && azimuth < 67.5) return "NE";
        if (azimuth >= 67.5 && azimuth < 112.5) return "E";
        if (azimuth >= 112.5 && azimuth < 157.5) return "SE";
        if (azimuth >= 157.5 && azimuth < 202.5) return "S";
        if (azimuth >= 202.5 && azimuth < 247.5) return "SW";
        if (azimuth >= 247.5 && azimuth < 292.5) return "W";
        if (azimuth >= 292.5 && azimuth < 337.5) return "NW";
        // Reached for 337.5 up to 360 and for any input outside 0 to 337.5, such as negatives, 360
        // or more, or NaN, so both 350 and -10 give N.
        return "N";
    }

    public static boolean hasMagnetometer(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null;
    }
}
