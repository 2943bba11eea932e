package app.protocol;

import app.io.PacketWriter;

/**
 * WSBOOL (0x0081): sheet option bits; the flags are the low byte, the options the high byte.
 */
public final class SelectionRecord extends DataRecord {
    private byte options;
    private byte flags;

    public void setOptions(byte options) {
        this.options = options;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    @Override
    public short getRecordType() {
        return 0x81;
    }

    @Override
    protected int getDataSize() {
        return 2;
    }

    @Override
    protected void writeTo(PacketWriter out) {
        out.writeByte(flags);
        out.writeByte(options);
    }
}
