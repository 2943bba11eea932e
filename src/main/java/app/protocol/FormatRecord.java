/*
 * Stores one column range's width, format index and options, fixed at construction. It answers
 * whether a column falls in that range and writes the five values as shorts followed by one zero
 * short.
 */
package app.protocol;

import app.io.PacketWriter;

/**
 * COLINFO (0x007D): width, format and options of a range of columns.
 */
public final class FormatRecord extends DataRecord {
    private final int firstColumn;
    private final int lastColumn;
    private final int width;
    private final int formatIndex;
    private final int options;

    public FormatRecord(int firstColumn, int lastColumn, int width, int formatIndex, int options) {
        this.firstColumn = firstColumn;
        this.lastColumn = lastColumn;
        this.width = width;
        this.formatIndex = formatIndex;
        this.options = options;
    }

    /**
     * Both bounds are inclusive: a record for columns 2 to 4 covers 2, 3 and 4, and it covers
     * nothing when firstColumn exceeds lastColumn.
     */
    public boolean covers(int column) {
        return firstColumn <= column && column <= lastColumn;
    }

    public int getFormatIndex() {
        return formatIndex;
    }

    @Override
    public short getRecordType() {
        return 0x7D;
    }

    @Override
    protected int getDataSize() {
        // Six 2-byte shorts, the five fields and the trailing zero, make 12 bytes.
        return 12;
    }

    @Override
    protected void writeTo(PacketWriter out) {
        out.writeShort(firstColumn);
        out.writeShort(lastColumn);
        out.writeShort(width);
        out.writeShort(formatIndex);
        out.writeShort(options);
        out.writeShort(0);
    }
}
