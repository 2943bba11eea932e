/*
 * Holds one short count and serializes it as record type 156. getDataSize reports 2, the width of
 * the single short that writeTo passes to writeShort, and toString prints the count between
 * bracketed tags.
 */
package app.protocol;

import app.io.PacketWriter;

public final class FnGroupCountRecord extends RecordBase {

    public FnGroupCountRecord() {
    }

    @Override
    public short getRecordType() {
        return 156;
    }

    @Override
    protected int getDataSize() {
        return 2;
    }

    @Override
    public void writeTo(PacketWriter packetwriter) {
        packetwriter.writeShort(getCount());
    }

    public short getCount() {
        return count;
    }

    public void setCount(short count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return (new StringBuffer()).append("[FNGROUPCOUNT]\n").append("    .count            = ").append(getCount()).append("\n").append("[/FNGROUPCOUNT]\n").toString();
    }

    /**
     * Starts at 0 until setCount is called; writeTo sends whatever value is held at that moment.
     */
    private short count;
}
