package app.tables;

/**
 * The sheet's protection block (PROTECT, OBJPROTECT, SCENPROTECT, PASSWORD). A new sheet is not
 * protected, so it writes no record.
 */
public final class StringTable extends RecordGroup {

    @Override
    public void writeTo(CountingWriter writer) {
    }
}
