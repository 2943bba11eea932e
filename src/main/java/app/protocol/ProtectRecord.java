/*
 * Holds one flag, false until setProtected is called, and writes it as a 2-byte short.
 */
package app.protocol;

import app.io.PacketWriter;

/**
 * PRINTGRIDLINES (0x002B): whether gridlines are printed.
 */
public final class ProtectRecord extends DataRecord {
    private boolean protect;

    public void setProtected(boolean protect) {
        this.protect = protect;
    }

    @Override
    public short getRecordType() {
        return 0x2B;
    }

    @Override
    protected int getDataSize() {
        return 2;
    }

    @Override
    protected void writeTo(PacketWriter out) {
        // 1 for true, 0 for false.
        out.writeShort(protect ? 1 : 0);
    }
}
