/*
 * Holds one flag, false until setProtected is called, and writes it as a short.
 */
package app.protocol;

import app.io.PacketWriter;

/**
 * PRINTHEADERS (0x002A): whether row and column headings are printed.
 */
public final class ObjectProtectRecord extends DataRecord {
    private boolean protect;

    public void setProtected(boolean protect) {
        this.protect = protect;
    }

    @Override
    public short getRecordType() {
        return 0x2A;
    }

    @Override
    protected int getDataSize() {
        return 2;
    }

    @Override
    protected void writeTo(PacketWriter out) {
        // 1 for true, 0 for false, still taking 2 bytes.
        out.writeShort(protect ? 1 : 0);
    }
}
