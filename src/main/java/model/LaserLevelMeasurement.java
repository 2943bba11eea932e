/*
 * Plain holder for a laser level reading, on top of the id, name, note and date from Measurement.
 * The numeric fields are doubles that stay 0.0 until set. Unlike ClinometerMeasurement and
 * ProtractorMeasurement it has no unit field, so no unit is stored with these values.
 */
package model;

/**
 * A laser level reading: angle, azimuth (angle offset), pitch and roll (first and second line angle) and bearing (orientation).
 */
public class LaserLevelMeasurement extends Measurement {

    private double angle;
    private double angleOffset;
    private double firstLineAngle;
    private double secondLineAngle;
    /**
     * The only field held as text rather than a number; it is null until set.
     */
    private String orientation;

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public double getAngleOffset() {
        return angleOffset;
    }

    public void setAngleOffset(double angleOffset) {
        this.angleOffset = angleOffset;
    }

    public double getFirstLineAngle() {
        return firstLineAngle;
    }

    public void setFirstLineAngle(double firstLineAngle) {
        this.firstLineAngle = firstLineAngle;
    }

    public double getSecondLineAngle() {
        return secondLineAngle;
    }

    public void setSecondLineAngle(double secondLineAngle) {
        this.secondLineAngle = secondLineAngle;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
