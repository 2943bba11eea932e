/*
 * Holds the view settings, each 0 until its setter is called, and writes them in a fixed order.
 * The order is three shorts, the colour as a 4-byte int, the two zoom shorts and four zero bytes,
 * 18 bytes in all.
 */
package app.protocol;

import app.io.PacketWriter;

/**
 * WINDOW2 (0x023E): how the sheet is shown: option bits, the top-left cell, the gridline colour
 * and the zooms.
 */
public final class SheetViewRecord extends DataRecord {
    private short options;
    private short topRow;
    private short leftColumn;
    /**
     * The only caller-set 4-byte field, which is why it is an int while the others are shorts.
     */
    private int headerColor;
    private short pageBreakZoom;
    private short normalZoom;

    public void setOptions(short options) {
        this.options = options;
    }

    public void setTopRow(short topRow) {
        this.topRow = topRow;
    }

    public void setLeftColumn(short leftColumn) {
        this.leftColumn = leftColumn;
    }

    public void setHeaderColor(int headerColor) {
        this.headerColor = headerColor;
    }

    public void setPageBreakZoom(short pageBreakZoom) {
        this.pageBreakZoom = pageBreakZoom;
    }

    public void setNormalZoom(short normalZoom) {
        this.normalZoom = normalZoom;
    }

    @Override
    public short getRecordType() {
        return 0x23E;
    }

    @Override
    protected int getDataSize() {
        // 2 + 2 + 2 + 4 + 2 + 2 + 4 = 18 bytes.
        return 18;
    }

    @Override
    protected void writeTo(PacketWriter out) {
        out.writeShort(options);
        out.writeShort(topRow);
        out.writeShort(leftColumn);
        out.writeInt(headerColor);
        out.writeShort(pageBreakZoom);
        out.writeShort(normalZoom);
        // Four reserved zero bytes close the record; they are counted in the 18.
        out.writeInt(0);
    }
}
