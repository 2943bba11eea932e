/*
 * Writes one short, 0 until setValue is called, as its whole 2-byte data.
 */
package app.protocol;

import app.io.PacketWriter;

/**
 * REFMODE (0x000F): the reference style; 1 = A1.
 */
public final class WindowRecord extends DataRecord {
    private short value;

    public void setValue(short value) {
        this.value = value;
    }

    @Override
    public short getRecordType() {
        return 0x0F;
    }

    @Override
    protected int getDataSize() {
        // A single short.
        return 2;
    }

    @Override
    protected void writeTo(PacketWriter out) {
        out.writeShort(value);
    }
}
