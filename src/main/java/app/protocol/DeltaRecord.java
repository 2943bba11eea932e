package app.protocol;

import app.io.PacketWriter;

/**
 * DELTA (0x0010): the largest change at which iterative calculation stops.
 */
public final class DeltaRecord extends DataRecord {
    private final double delta;

    public DeltaRecord(double delta) {
        this.delta = delta;
    }

    @Override
    public short getRecordType() {
        return 0x10;
    }

    @Override
    protected int getDataSize() {
        return 8;
    }

    @Override
    protected void writeTo(PacketWriter out) {
        out.writeDouble(delta);
    }
}
