/*
 * Collects orientation and environment readings from Android sensors, and hands one shared
 * EnvironmentValues object to a ValuesListener after every event. start registers one orientation
 * source (rotation vector, else gravity, else accelerometer), plus the magnetometer and the
 * temperature, light, humidity and pressure sensors. Temperature, humidity, pressure and magnetic
 * magnitude go into EnvironmentValues, and light goes into its own field. Azimuth, pitch and roll
 * live in public fields and are never passed to the listener. Without a rotation vector, the
 * azimuth gets low-pass plus 20-sample averaging, while pitch and roll get low-pass only.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public class SensorHub implements SensorEventListener {

    public interface ValuesListener {
        void onValues(EnvironmentValues values);
    }

    private SensorManager sensorManager;
    private ValuesListener listener;

    /**
     * Set once by the constructor's probe; they decide which orientation source start registers
     * and which update path onSensorChanged takes.
     */
    public boolean hasGravity = false;
    public boolean hasRotationVector = false;

    /**
     * Read only by start.
     */
    public int sensorDelay = SensorManager.SENSOR_DELAY_UI;

    /**
     * Orientation results in degrees, for callers to poll; each one also serves as the previous
     * value in its own low-pass step.
     */
    public float azimuth, pitch, roll, magneticMagnitude;

    /**
     * A single instance, mutated in place for the object's lifetime, so a listener that keeps the
     * reference sees later readings.
     */
    private EnvironmentValues values;

    /**
     * Both must be set since the last computation before updateFromMatrix produces angles, and it
     * clears them after use.
     */
    private boolean magneticUpdated = false;
    private boolean accelUpdated = false;

    private float[] gravity = new float[3];
    private float[] geomagnetic = new float[3];
    private float[] inclination = new float[9];
    private float[] rotationMatrix = new float[9];
    private float[] orientationAngles = new float[3];

    private List<Float> smoothingWindow;
    /**
     * The light reading truncated to int, -1 until the first light event; it is not copied into
     * EnvironmentValues.
     */
    public int light = -1;

    public SensorHub(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Only probes here; start looks up each sensor again.
        hasRotationVector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null;
        hasGravity = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null;
        sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        smoothingWindow = new ArrayList<>();
        values = new EnvironmentValues();
    }

    public void start() {
        // With a rotation vector present no gravity or accelerometer sensor is registered, so the
        // first branch of onSensorChanged does not fire in that mode.
        Sensor accel = hasRotationVector
                ? sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
                : hasGravity
                ? sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY)
                : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, accel, sensorDelay);

        Sensor mag = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorManager.registerListener(this, mag, sensorDelay);

        // Environment sensors are requested whether or not they exist; getDefaultSensor returns
        // null where the hardware lacks one.
        Sensor temp = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
        sensorManager.registerListener(this, temp, sensorDelay);

        Sensor light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        sensorManager.registerListener(this, light, sensorDelay);

        Sensor hum = sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
        sensorManager.registerListener(this, hum, sensorDelay);

        Sensor baro = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        sensorManager.registerListener(this, baro, sensorDelay);

    }

    /**
     * Unregisters every sensor but keeps the listener, the stored values and the smoothing state,
     * so a later start resumes with them.
     */
    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();

        // In rotation-vector mode neither reading is stored, because orientation then comes from
        // the rotation matrix.
        if (type == Sensor.TYPE_ACCELEROMETER || type == Sensor.TYPE_GRAVITY) {
            // the accelerometer only counts when there is no gravity sensor
            if (!hasRotationVector && (type == Sensor.TYPE_GRAVITY || !hasGravity)) {
                gravity = event.values.clone();
                accelUpdated = true;
            }
        }
        else if (type == Sensor.TYPE_MAGNETIC_FIELD) {
            // A fresh magnetic reading is flagged only when no rotation vector exists, but
            // geomagnetic is overwritten below either way.
            if (!hasRotationVector) {
                geomagnetic = event.values.clone();
                magneticUpdated = true;
            }
            float[] mag = event.values.clone();
            geomagnetic = mag;
            // Field strength is the vector length, so a reading of (30, 40, 0) gives 50; it is
            // stored in both the field and values.
            values.magneticMagnitude = magneticMagnitude = (float)Math.sqrt(
                    mag[0]*mag[0] + mag[1]*mag[1] + mag[2]*mag[2]);
        }
        else {
            // The remaining types either update the rotation matrix or fill EnvironmentValues in
            // place.
            switch (type) {
                case Sensor.TYPE_ROTATION_VECTOR:
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
                    break;
                case Sensor.TYPE_AMBIENT_TEMPERATURE:
                    values.ambientTemperature = event.values[0];
                    break;
                case Sensor.TYPE_LIGHT:
                    light = (int)event.values[0];
                    break;
                case Sensor.TYPE_RELATIVE_HUMIDITY:
                    values.humidity = event.values[0];
                    break;
                case Sensor.TYPE_PRESSURE:
                    values.pressure = event.values[0];
                    break;
            }
        }

        // Runs after every event, including light, temperature and other non-orientation types; in
        // the matrix path the fresh flags stop those events from producing new angles.
        if (hasRotationVector) {
            updateFromVector();
        } else {
            updateFromMatrix();
        }

        // The listener is called on every event, even when only orientation changed.
        if (listener != null) {
            listener.onValues(values);
        }
    }

    // 57.29578f converts radians to degrees
    private void updateFromMatrix() {
        // There is no remapCoordinateSystem step here, so the angles are read in the device's own
        // axes; the result counts only with both fresh flags set and success.
        boolean success = SensorManager.getRotationMatrix(
                rotationMatrix, inclination, gravity, geomagnetic);
        if (accelUpdated && magneticUpdated && success) {
            accelUpdated = false;
            magneticUpdated = false;

            SensorManager.getOrientation(rotationMatrix, orientationAngles);

            float rawAzimuth = orientationAngles[0] * 57.29578f;
            rawAzimuth = (rawAzimuth + 360) % 360;
            // Whole turns bring the reading within 180 of the last azimuth, so smoothing across
            // north stays near north.
            rawAzimuth = SensorMath.nearestTurn(rawAzimuth, azimuth);
            // lowPass(azimuth, raw, 0.15) returns raw + 0.15 * (azimuth - raw), so the new reading
            // weighs 85 percent: last 10 and raw 20 give 18.5.
            float magWeight = 0.15f;
            azimuth = SensorMath.lowPass(azimuth, rawAzimuth, magWeight);

            float rawPitch = -orientationAngles[1] * 57.29578f;
            pitch = SensorMath.lowPass(pitch, rawPitch, magWeight);

            float rawRoll = orientationAngles[2] * 57.29578f + 90;
            roll = SensorMath.lowPass(roll, rawRoll, magWeight);

            // Low pass first, then the 20 sample average, so azimuth lags more than pitch and
            // roll. The window keeps each value within 180 of the one before; the average is
            // brought back to 0 to 360.
            if (!smoothingWindow.isEmpty())
                azimuth = SensorMath.nearestTurn(azimuth, smoothingWindow.get(smoothingWindow.size() - 1));
            // A window of 355 and 365 averages 360, which maps to 0; a negative average such as -5
            // maps to 355.
            azimuth = (SensorMath.movingAverage(smoothingWindow, azimuth) % 360 + 360) % 360;
        }
    }

    private void updateFromVector() {
        // Produces unsmoothed angles from the latest matrix; an azimuth of -90 wraps to 270, and
        // roll is shifted by 90.
        SensorManager.getOrientation(rotationMatrix, orientationAngles);
        azimuth = orientationAngles[0] * 57.29578f;
        azimuth = (azimuth + 360) % 360;
        pitch = -orientationAngles[1] * 57.29578f;
        roll = orientationAngles[2] * 57.29578f + 90;
    }

    /**
     * Can be set before or after start; events that arrive with no listener still update the
     * stored values.
     */
    public void setListener(ValuesListener listener) {
        this.listener = listener;
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
