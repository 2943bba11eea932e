package sensors;

import android.hardware.Sensor;

/**
 * One row of the sensor list: the device sensor and the last accuracy it reported
 * (-1 until it reports one).
 */
public class SensorItem {

    private final Sensor sensor;
    private int accuracy = -1;

    public SensorItem(Sensor sensor) {
        this.sensor = sensor;
    }

    public Sensor getSensor() {
        return sensor;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }
}
