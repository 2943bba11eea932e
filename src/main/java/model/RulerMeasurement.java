/*
 * Plain holder for a ruler reading, in floats, on top of Measurement's fields. The area is stored
 * as given and not computed from length and width here, so callers must set it themselves.
 */
package model;

/**
 * A ruler reading: a length, or length, width and area.
 */
public class RulerMeasurement extends Measurement {

    private String unit;
    private float length;
    private float width;
    private float area;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getArea() {
        return area;
    }

    public void setArea(float area) {
        this.area = area;
    }
}
