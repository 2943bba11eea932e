package app.sensor;

public class EnvironmentValues {
    // below absolute zero until a reading arrives
    public float ambientTemperature = -274.0f;
    public float magneticMagnitude;

    /**
     * A value of -1 means no reading has arrived yet.
     */
    public float pressure = -1.0f;
    public float humidity = -1.0f;
}
