package app.protocol;

import app.io.PacketWriter;

/**
 * SELECTION (0x001D): the active cell of the bottom-right pane, selected on its own.
 */
public final class BoundsRecord extends DataRecord {
    private final int row;
    private final int column;

    public BoundsRecord(int row, int column) {
        this.row = row;
        this.column = column;
    }

    @Override
    public short getRecordType() {
        return 0x1D;
    }

    @Override
    protected int getDataSize() {
        return 15;
    }

    @Override
    protected void writeTo(PacketWriter out) {
        out.writeByte(3);
        out.writeShort(row);
        out.writeShort(column);
        // Index of the active cell's range, then one range: first and last row, first and last column.
        out.writeShort(0);
        out.writeShort(1);
        out.writeShort(row);
        out.writeShort(row);
        out.writeByte(column);
        out.writeByte(column);
    }
}
