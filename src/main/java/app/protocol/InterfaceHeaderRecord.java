/*
 * Writes one short value, 0 until setValue is called, as its whole 2-byte data.
 */
package app.protocol;

import app.io.PacketWriter;

/**
 * CALCMODE (0x000D): when formulas are recalculated; 1 = automatically.
 */
public final class InterfaceHeaderRecord extends DataRecord {
    private short value;

    public void setValue(short value) {
        this.value = value;
    }

    @Override
    public short getRecordType() {
        return 0x0D;
    }

    @Override
    protected int getDataSize() {
        // One short and nothing else.
        return 2;
    }

    @Override
    protected void writeTo(PacketWriter out) {
        out.writeShort(value);
    }
}
