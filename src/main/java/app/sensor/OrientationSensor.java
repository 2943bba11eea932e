/*
 * Turns Android motion and magnetic sensor events into azimuth, pitch and roll in degrees, and
 * hands them to one OrientationListener on each event. The constructor probes which sensors exist.
 * start registers this object either for the rotation vector or for a gravity-or-accelerometer
 * sensor plus the magnetometer. onSensorChanged stores each reading, recomputes the angles, then
 * calls the listener. In the sensor-pair path the azimuth goes through a low-pass step and then a
 * 20-sample moving average held in smoothingWindow, while pitch and roll get only the low-pass
 * step.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public class OrientationSensor implements SensorEventListener {

    public interface OrientationListener {
        void onOrientation(float azimuth, float pitch, float roll);
    }

    private OrientationListener listener;

    private SensorManager sensorManager;

    /**
     * Looked up once in the constructor; any of these may be null on hardware without that sensor,
     * since getDefaultSensor returns null then.
     */
    private Sensor accelerometer, gravitySensor, magnetometer, rotationSensor;
    public boolean hasGravity = false;
    public boolean useRotationVector = false;

    /**
     * The last gravity or accelerometer vector and the degree angles updateTilt derives from it;
     * these are written only when tiltEnabled is true.
     */
    public float rawX,  rawY,  rawZ;
    public float rollAngle,  pitchAngle,  tiltAngle;

    public boolean hasMagnetometer = false;

    /**
     * Read only by start, so a change takes effect at the next start.
     */
    public int sensorDelay = SensorManager.SENSOR_DELAY_UI;

    public float smoothedAzimuth, smoothedPitch, smoothedRoll;
    public boolean tiltEnabled = false;

    /**
     * Freshness flags: updateFromSensors produces angles only once both a new gravity reading and
     * a new magnetic reading have arrived since the last computation, then clears both.
     */
    private boolean magneticUpdated = false;
    private boolean accelUpdated = false;

    private float[] gravity = new float[3];
    private float[] geomagnetic = new float[3];
    private float[] inclination = new float[9];

    private float[] rotationMatrix = new float[9];
    /**
     * Scratch buffers reused on every event; getOrientation fills orientationAngles with azimuth,
     * pitch and roll in radians.
     */
    private float[] remappedMatrix = new float[9];
    private float[] orientationAngles = new float[3];

    /**
     * Axis pair passed to remapCoordinateSystem in both angle paths, so the angles are read in the
     * remapped frame, not in the device's own axes.
     */
    private int remapX = SensorManager.AXIS_X;
    private int remapY = SensorManager.AXIS_Z;

    /**
     * Recent azimuths for the moving average, at most 20 entries; they are kept continuous rather
     * than wrapped, so entries may lie outside 0 to 360.
     */
    private List<Float> smoothingWindow;

    /**
     * Must be set before start, because start reads tiltEnabled to decide whether the
     * rotation-vector path also registers gravity.
     */
    public OrientationSensor(Context context, boolean tiltEnabled) {
        this(context);
        this.tiltEnabled = tiltEnabled;
    }

    public OrientationSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        // hasMagnetometer later decides whether any azimuth is computed at all.
        useRotationVector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null;
        hasGravity = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null;
        hasMagnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null;

        // The rotation vector is never chosen here, whatever the probe found; the public field can
        // still be set true before start to use that path.
        useRotationVector = false;

        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

        smoothingWindow = new ArrayList<Float>();
    }

    public void setListener(OrientationListener listener) {
        this.listener = listener;
    }

    /**
     * Prefers the gravity sensor over the accelerometer whenever hasGravity is true; in
     * rotation-vector mode the magnetometer is not registered.
     */
    public void start() {
        if (useRotationVector) {
            sensorManager.registerListener(this, rotationSensor, sensorDelay);
            if (!tiltEnabled) return;
            if (hasGravity) sensorManager.registerListener(this, gravitySensor, sensorDelay);
            else sensorManager.registerListener(this, accelerometer, sensorDelay);
        } else {
            if (hasGravity) {
                sensorManager.registerListener(this, gravitySensor, sensorDelay);
            } else {
                sensorManager.registerListener(this, accelerometer, sensorDelay);
            }
            sensorManager.registerListener(this, magnetometer, sensorDelay);
        }

    }

    /**
     * Stops all registrations and drops the listener but keeps the smoothed angles and the window;
     * call reset as well for a fresh start, and setListener again after the next start.
     */
    public void unregister() {
        sensorManager.unregisterListener(this);
        listener = null;
    }

    /**
     * Forgets the smoothed angles, so the next readings start afresh.
     */
    public void reset() {
        smoothingWindow.clear();
        smoothedAzimuth = smoothedPitch = smoothedRoll = 0;
        // Clearing the flags also discards half of a gravity-magnetic pair that has already
        // arrived.
        accelUpdated = magneticUpdated = false;
    }

    private void updateTilt(SensorEvent event) {
        // For values (0, 9.81, 0) this gives roll 90, pitch 90 and tilt zero.
        rawX = event.values[0];
        rawY = event.values[1];
        rawZ = event.values[2];
        rollAngle = SensorMath.atan2Degrees(rawY, -rawX);
        pitchAngle = SensorMath.atan2Degrees(rawY, rawZ);
        tiltAngle = -SensorMath.atan2Degrees(rawX, rawZ);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The accelerometer feeds the fusion only when no gravity sensor exists; rotation-vector
        // mode skips the gravity and magnetic copies that the pair path needs.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ROTATION_VECTOR:
                SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
                break;
            case Sensor.TYPE_GRAVITY:
                if (!useRotationVector) {
                    // Copies the array so the stored reading no longer depends on the event
                    // object.
                    gravity = event.values.clone();
                    accelUpdated = true;
                }
                if (tiltEnabled) updateTilt(event);
                break;
            case Sensor.TYPE_ACCELEROMETER:
                if (!useRotationVector && !hasGravity) {
                    gravity = event.values.clone();
                    accelUpdated = true;
                }
                if (tiltEnabled && !hasGravity) updateTilt(event);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                if (!useRotationVector) {
                    geomagnetic = event.values.clone();
                    magneticUpdated = true;
                }
                break;
        }

        // Runs on every event of any registered type; the pair path still waits for both fresh
        // flags before producing angles.
        if (hasMagnetometer) {
            if (useRotationVector) {
                updateFromVector();
            } else {
                updateFromSensors();
            }
        }

        if (listener != null) {
            float azimuth, pitch, roll;
            // Without a magnetometer the azimuth is never updated, so the listener sees whatever
            // smoothedAzimuth holds (0 at first or after reset), with pitch and roll from the tilt
            // angles.
            if (hasMagnetometer) {
                azimuth = smoothedAzimuth;
                pitch = smoothedPitch;
                roll = smoothedRoll;
            } else {
                azimuth = smoothedAzimuth;
                pitch = tiltAngle;
                roll = rollAngle;
            }
            listener.onOrientation(azimuth, pitch, roll);
        }
    }

    // 57.29578f converts radians to degrees
    private void updateFromVector() {
        // The rotation-vector path applies no smoothing: an azimuth of -90 wraps to 270, pitch is
        // negated and roll is shifted by 90.
        SensorManager.remapCoordinateSystem(rotationMatrix, remapX, remapY, remappedMatrix);
        SensorManager.getOrientation(remappedMatrix, orientationAngles);

        float newAzimuth = orientationAngles[0] * 57.29578f;
        newAzimuth = (newAzimuth + 360) % 360;
        smoothedAzimuth = newAzimuth;

        smoothedPitch = -orientationAngles[1] * 57.29578f;
        smoothedRoll = orientationAngles[2] * 57.29578f + 90;
    }

    private void updateFromSensors() {
        // getRotationMatrix runs on every call even when its inputs are stale; its result counts
        // only when both fresh flags are set and it reported success.
        boolean success = SensorManager.getRotationMatrix(rotationMatrix, inclination, gravity, geomagnetic);
        if (accelUpdated && magneticUpdated && success) {
            accelUpdated = false;
            magneticUpdated = false;
            SensorManager.remapCoordinateSystem(rotationMatrix, remapX, remapY, remappedMatrix);
            SensorManager.getOrientation(remappedMatrix, orientationAngles);
            float rawAzimuth = orientationAngles[0] * 57.29578f;
            rawAzimuth = (rawAzimuth + 360) % 360;
            // Whole turns bring the reading within 180 of the last azimuth, so smoothing across
            // north stays near north.
            rawAzimuth = SensorMath.nearestTurn(rawAzimuth, smoothedAzimuth);
            // lowPass(smoothed, raw, 0.15) returns raw + 0.15 * (smoothed - raw), so the new
            // reading weighs 85 percent: smoothed 10 and raw 20 give 18.5. Before that,
            // nearestTurn turns raw 2 against a last azimuth of 358 into 362.
            float magWeight = 0.15f;
            smoothedAzimuth = SensorMath.lowPass(smoothedAzimuth, rawAzimuth, magWeight);
            float rawPitch = -orientationAngles[1] * 57.29578f;
            smoothedPitch = SensorMath.lowPass(smoothedPitch, rawPitch, magWeight);
            float rawRoll = orientationAngles[2] * 57.29578f + 90;
            smoothedRoll = SensorMath.lowPass(smoothedRoll, rawRoll, magWeight);
            // The azimuth is smoothed twice: low pass first, then a 20 sample average. The window
            // keeps each value within 180 of the one before; the average is brought back to 0 to 360.
            if (!smoothingWindow.isEmpty())
                smoothedAzimuth = SensorMath.nearestTurn(smoothedAzimuth, smoothingWindow.get(smoothingWindow.size() - 1));
            // A window holding 350 and the new 370 averages 360, which maps to 0; a negative
            // average such as -10 maps to 350.
            smoothedAzimuth = (SensorMath.movingAverage(smoothingWindow, smoothedAzimuth) % 360 + 360) % 360;
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
