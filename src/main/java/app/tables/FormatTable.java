package app.tables;

import java.util.ArrayList;
import java.util.List;

import app.protocol.FormatRecord;

/**
 * The sheet's column records (COLINFO), in column order. A new sheet has none.
 */
public final class FormatTable extends RecordGroup {
    private final List<FormatRecord> columns = new ArrayList<>();

    /** The record covering the column, or null. */
    public FormatRecord find(short column) {
        for (FormatRecord record : columns) {
            if (record.covers(column)) {
                return record;
            }
        }
        return null;
    }

    @Override
    public void writeTo(CountingWriter writer) {
        for (FormatRecord record : columns) {
            writer.write(record);
        }
    }
}
