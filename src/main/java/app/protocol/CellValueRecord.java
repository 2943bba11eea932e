package app.protocol;

/**
 * A cell's record (BLANK, NUMBER, LABELSST...): it stands at a row and a column.
 */
public abstract class CellValueRecord extends DataRecord {
    private final int row;
    private final short column;

    protected CellValueRecord(int row, int column) {
        this.row = row;
        this.column = (short) column;
    }

    public int getRow() {
        return row;
    }

    public short getColumn() {
        return column;
    }
}
