package app.protocol;

import app.io.PacketWriter;

/**
 * UNCALCED (0x005E): marks a sheet whose formulas were not recalculated; its data is 2 reserved bytes.
 */
public final class DrawingRecord extends DataRecord {

    public static int getEncodedSize() {
        return 6;
    }

    @Override
    public short getRecordType() {
        return 0x5E;
    }

    @Override
    protected int getDataSize() {
        return 2;
    }

    @Override
    protected void writeTo(PacketWriter out) {
        out.writeShort(0);
    }
}
