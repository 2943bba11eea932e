/*
 * Holds two gutter sizes and two level counts, each 0 until set, and writes them as four shorts in
 * the order left gutter, top gutter, row levels, column levels.
 */
package app.protocol;

import app.io.PacketWriter;

/**
 * GUTS (0x0080): the size of the outline gutters and the number of outline levels.
 */
public final class PageSetupRecord extends DataRecord {
    private short leftGutter;
    private short topGutter;
    private short rowLevels;
    private short columnLevels;

    public void setLeftGutter(short leftGutter) {
        this.leftGutter = leftGutter;
    }

    public void setTopGutter(short topGutter) {
        this.topGutter = topGutter;
    }

    public void setRowLevels(short rowLevels) {
        this.rowLevels = rowLevels;
    }

    public void setColumnLevels(short columnLevels) {
        this.columnLevels = columnLevels;
    }

    @Override
    public short getRecordType() {
        return 0x80;
    }

    @Override
    protected int getDataSize() {
        // Four 2-byte shorts; this size must change together with the writes in writeTo, or the
        // declared size and the written bytes disagree.
        return 8;
    }

    @Override
    protected void writeTo(PacketWriter out) {
        out.writeShort(leftGutter);
        out.writeShort(topGutter);
        out.writeShort(rowLevels);
        out.writeShort(columnLevels);
    }
}
