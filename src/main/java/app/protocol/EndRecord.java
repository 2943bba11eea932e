package app.protocol;

import app.io.PacketWriter;

/**
 * EOF (0x000A): ends a substream; it has no data.
 */
public final class EndRecord extends DataRecord {
    public static final EndRecord INSTANCE = new EndRecord();

    private EndRecord() {
    }

    @Override
    public short getRecordType() {
        return 0x0A;
    }

    @Override
    protected int getDataSize() {
        return 0;
    }

    @Override
    protected void writeTo(PacketWriter out) {
    }
}
