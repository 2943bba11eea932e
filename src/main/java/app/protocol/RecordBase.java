package app.protocol;

import app.io.PacketWriter;

/**
 * A BIFF8 record or a group of records. A record is a 4-byte header (its type and data size, both
 * little-endian shorts) followed by the data that writeTo writes.
 */
public abstract class RecordBase {

    /** The record's sid; 0 for a record that does not name its own. */
    public short getRecordType() {
        return 0;
    }

    protected abstract int getDataSize();

    protected abstract void writeTo(PacketWriter out);

    public int getRecordSize() {
        return 4 + getDataSize();
    }

    /** The record as it stands in a file: header, then data. */
    public byte[] serialize() {
        byte[] data = new byte[getRecordSize()];
        PacketWriter out = new PacketWriter(data);
        out.writeShort(getRecordType());
        out.writeShort(getDataSize());
        writeTo(out);
        return data;
    }
}
