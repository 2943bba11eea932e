package app.protocol;

/**
 * A single record, as opposed to a group of records (app.tables.RecordGroup).
 */
public abstract class DataRecord extends RecordBase {
}
