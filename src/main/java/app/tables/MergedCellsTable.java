package app.tables;

/**
 * The sheet's merged cell ranges (MERGEDCELLS). A new sheet has none, so it writes no record.
 */
public final class MergedCellsTable extends RecordGroup {

    @Override
    public void writeTo(CountingWriter writer) {
    }
}
