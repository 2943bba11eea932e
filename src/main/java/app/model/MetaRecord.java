/*
 * Mutable holder for one record's timestamp, label, code and weight, with a getter and setter per
 * field. Fields start at zero or null until set, and the setters store values without any checks.
 */
package app.model;

public class MetaRecord {

    private long timestamp;
    private String label;
    private String code;
    private double weight;

    public long getTimestamp() {
        return timestamp;
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public double getWeight() {
        return weight;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
