package app.protocol;

import app.io.PacketWriter;

/**
 * ROW (0x0208): one row with the default height and format, and no cell range of its own.
 */
public final class RowRecord extends DataRecord {
    public static final int ENCODED_SIZE = 20;

    private final int rowNumber;

    public RowRecord(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    @Override
    public short getRecordType() {
        return 0x208;
    }

    @Override
    protected int getDataSize() {
        return ENCODED_SIZE - 4;
    }

    @Override
    protected void writeTo(PacketWriter out) {
        out.writeShort(rowNumber);
        // First column and one past the last, both 0 for no cells.
        out.writeShort(0);
        out.writeShort(0);
        // Height 0xFF twips with the default-height bit (0x8000) clear, 2 reserved shorts, options
        // with the always-set bit 0x100, format 15.
        out.writeShort(0xFF);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0x100);
        out.writeShort(15);
    }
}
