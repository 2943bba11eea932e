package app.protocol;

import app.io.PacketWriter;

/**
 * DEFAULTROWHEIGHT (0x0225): two shorts, here called the first and the last column; BIFF8 reads
 * them as the row option flags and the default row height in twips.
 */
public final class ColumnInfoRecord extends DataRecord {
    private short firstColumn;
    private short lastColumn;

    public void setFirstColumn(short firstColumn) {
        this.firstColumn = firstColumn;
    }

    public void setLastColumn(short lastColumn) {
        this.lastColumn = lastColumn;
    }

    @Override
    public short getRecordType() {
        return 0x225;
    }

    @Override
    protected int getDataSize() {
        return 4;
    }

    @Override
    protected void writeTo(PacketWriter out) {
        out.writeShort(firstColumn);
        out.writeShort(lastColumn);
    }
}
