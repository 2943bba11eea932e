/*
 * Holds one flag, fixed at construction, and writes it as a short: 1 when enabled, 0 otherwise.
 * getDataSize must stay 2 to match that short.
 */
package app.protocol;

import app.io.PacketWriter;

/**
 * ITERATION (0x0011): whether iterative calculation is on.
 */
public final class BackupRecord extends DataRecord {
    private final boolean enabled;

    public BackupRecord(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public short getRecordType() {
        return 0x11;
    }

    @Override
    protected int getDataSize() {
        return 2;
    }

    @Override
    protected void writeTo(PacketWriter out) {
        out.writeShort(enabled ? 1 : 0);
    }
}
