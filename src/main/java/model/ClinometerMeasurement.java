/*
 * Plain holder for a clinometer reading, on top of the id, name, note and date from Measurement.
 * Which angles apply depends on how the reading was taken; any angle not set stays at Java's
 * default of 0.0. The unit is a free string kept beside the numbers.
 */
package model;

/**
 * A clinometer reading: a single angle, or the horizontal and vertical angles of the bubble level.
 */
public class ClinometerMeasurement extends Measurement {

    private String unit;
    private double angle;
    private double angleHorizontal;
    private double angleVertical;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public double getAngleHorizontal() {
        return angleHorizontal;
    }

    public void setAngleHorizontal(double angleHorizontal) {
        this.angleHorizontal = angleHorizontal;
    }

    public double getAngleVertical() {
        return angleVertical;
    }

    public void setAngleVertical(double angleVertical) {
        this.angleVertical = angleVertical;
    }
}
