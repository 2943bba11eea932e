/*
 * Holds one flag, false until setEnabled is called, and writes it as a 2-byte short.
 */
package app.protocol;

import app.io.PacketWriter;

/**
 * GRIDSET (0x0082): whether the user has changed the print-gridlines setting.
 */
public final class PrintGridLinesRecord extends DataRecord {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public short getRecordType() {
        return 0x82;
    }

    @Override
    protected int getDataSize() {
        return 2;
    }

    @Override
    protected void writeTo(PacketWriter out) {
        // 1 when enabled, 0 otherwise.
        out.writeShort(enabled ? 1 : 0);
    }
}
