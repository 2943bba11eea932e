/*
 * Holds the sheet's used-area bounds, readable and settable and 0 until set, and writes them as
 * two 4-byte row ints, two column shorts and a zero short.
 */
package app.protocol;

import app.io.PacketWriter;

/**
 * DIMENSIONS (0x0200): the used area of the sheet; the last row and column are one past the end.
 */
public final class IndexRecord extends DataRecord {
    private int firstRow;
    /**
     * One past the last used row: rows 0 to 9 in use give 10.
     */
    private int lastRow;
    private short firstColumn;
    /**
     * One past the last used column as well: columns 0 to 3 give 4.
     */
    private short lastColumn;

    public int getFirstRow() {
        return firstRow;
    }

    public void setFirstRow(int firstRow) {
        this.firstRow = firstRow;
    }

    public int getLastRow() {
        return lastRow;
    }

    public void setLastRow(int lastRow) {
        this.lastRow = lastRow;
    }

    public short getFirstColumn() {
        return firstColumn;
    }

    public void setFirstColumn(short firstColumn) {
        this.firstColumn = firstColumn;
    }

    public short getLastColumn() {
        return lastColumn;
    }

    public void setLastColumn(short lastColumn) {
        this.lastColumn = lastColumn;
    }

    @Override
    public short getRecordType() {
        return 0x200;
    }

    @Override
    protected int getDataSize() {
        // 4 + 4 + 2 + 2 + 2 = 14 bytes.
        return 14;
    }

    @Override
    protected void writeTo(PacketWriter out) {
        out.writeInt(firstRow);
        out.writeInt(lastRow);
        out.writeShort(firstColumn);
        out.writeShort(lastColumn);
        // Reserved short; without it fewer bytes would be written than getDataSize states.
        out.writeShort(0);
    }
}
