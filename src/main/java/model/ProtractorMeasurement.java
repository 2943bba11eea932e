/*
 * Plain holder for a protractor reading, on top of Measurement's fields. The angles are floats,
 * matching the float extras ProtractorRecordActivity reads; that screen sets the unit to the
 * degree sign and the three angles from Angle, Pitch and Roll.
 */
package model;

/**
 * A protractor reading: the angle with pitch and roll (first and second line angle).
 */
public class ProtractorMeasurement extends Measurement {

    private String unit;
    private float angle;
    private float firstLineAngle;
    private float secondLineAngle;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getFirstLineAngle() {
        return firstLineAngle;
    }

    public void setFirstLineAngle(float firstLineAngle) {
        this.firstLineAngle = firstLineAngle;
    }

    public float getSecondLineAngle() {
        return secondLineAngle;
    }

    public void setSecondLineAngle(float secondLineAngle) {
        this.secondLineAngle = secondLineAngle;
    }
}
