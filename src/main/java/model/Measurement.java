package model;

/**
 * Common type of the stored measurements (model.*Measurement), so one record list can hold every
 * kind. Holds what all tables have: row id, title (name), note (description) and date in epoch
 * milliseconds.
 */
public abstract class Measurement {

    private long id;
    private String name;
    private String description;
    private long date;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
