package app.tables;

/**
 * The sheet's page settings block. A new sheet keeps Excel's defaults, so it writes no record.
 */
public final class HyperlinkTable extends RecordGroup {

    @Override
    public void writeTo(CountingWriter writer) {
    }
}
