package app.tables;

import app.io.PacketWriter;
import app.protocol.DataRecord;
import app.protocol.RecordBase;

/**
 * A group of records that writes its records one by one. A group has no header of its own: its
 * size is the size of the records it writes.
 */
public abstract class RecordGroup extends RecordBase {

    /** Takes the records in the order they stand in the file. */
    public interface Writer {
        void write(DataRecord record);
    }

    /** Passes records on and counts the bytes they take, from a given start position. */
    public static final class CountingWriter {
        private final Writer writer;
        private int position;

        public CountingWriter(Writer writer, int position) {
            this.writer = writer;
            this.position = position;
        }

        public void write(DataRecord record) {
            writer.write(record);
            position += record.getRecordSize();
        }

        public int getPosition() {
            return position;
        }
    }

    public abstract void writeTo(CountingWriter writer);

    @Override
    protected int getDataSize() {
        CountingWriter sizer = new CountingWriter(record -> { }, 0);
        writeTo(sizer);
        return sizer.getPosition();
    }

    @Override
    public int getRecordSize() {
        return getDataSize();
    }

    @Override
    protected void writeTo(PacketWriter out) {
        writeTo(new CountingWriter(record -> out.write(record.serialize()), 0));
    }

    @Override
    public byte[] serialize() {
        byte[] data = new byte[getRecordSize()];
        writeTo(new PacketWriter(data));
        return data;
    }
}
