/*
 * Writes one short, the iteration count, which is 0 until setPrecision is called, as its whole
 * 2-byte data.
 */
package app.protocol;

import app.io.PacketWriter;

/**
 * CALCCOUNT (0x000C): the most iterations one recalculation makes.
 */
public final class PrecisionRecord extends DataRecord {
    private short precision;

    public void setPrecision(short precision) {
        this.precision = precision;
    }

    @Override
    public short getRecordType() {
        return 0x0C;
    }

    @Override
    protected int getDataSize() {
        // A single short.
        return 2;
    }

    @Override
    protected void writeTo(PacketWriter out) {
        out.writeShort(precision);
    }
}
