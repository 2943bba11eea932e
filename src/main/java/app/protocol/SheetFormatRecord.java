/*
 * Writes its value, 0 until setValue is called, as one short, its whole 2-byte data.
 */
package app.protocol;

import app.io.PacketWriter;

/**
 * DEFCOLWIDTH (0x0055): the default column width, in characters.
 */
public final class SheetFormatRecord extends DataRecord {
    private int value;

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public short getRecordType() {
        return 0x55;
    }

    @Override
    protected int getDataSize() {
        // A single 2-byte short, though the field is an int.
        return 2;
    }

    @Override
    protected void writeTo(PacketWriter out) {
        out.writeShort(value);
    }
}
