/*
 * Wraps a caller-supplied array in POI's little-endian stream starting at offset 0, so successive
 * writes fill it in order. The array must hold every write: a short and then a double need 10
 * bytes.
 */
package app.io;

import org.apache.poi.util.LittleEndianByteArrayOutputStream;
import org.apache.poi.util.LittleEndianOutput;

/**
 * Writes a record's bytes little-endian into a buffer; POI's LittleEndianOutput does the writing.
 */
public final class PacketWriter {
    private final LittleEndianOutput out;

    public PacketWriter(byte[] buffer) {
        out = new LittleEndianByteArrayOutputStream(buffer, 0);
    }

    public void writeByte(int value) {
        out.writeByte(value);
    }

    public void writeShort(int value) {
        out.writeShort(value);
    }

    public void writeInt(int value) {
        out.writeInt(value);
    }

    public void writeDouble(double value) {
        out.writeDouble(value);
    }

    public void write(byte[] data) {
        out.write(data);
    }
}
