/*
 * Collects the BOF fields through setters and writes them as four shorts and then two ints, 16
 * bytes in all. A field that is never set is written as 0, so callers set every field they need
 * before the record is written.
 */
package app.protocol;

import app.io.PacketWriter;

/**
 * BOF (0x0809): begins a substream; says the BIFF version, the substream type and the build.
 */
public final class HeaderRecord extends DataRecord {
    private int version;
    private int type;
    private int build;
    private int buildYear;
    private int historyFlags;
    private int requiredVersion;

    public void setVersion(int version) {
        this.version = version;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    public void setBuildYear(int buildYear) {
        this.buildYear = buildYear;
    }

    public void setHistoryFlags(int historyFlags) {
        this.historyFlags = historyFlags;
    }

    public void setRequiredVersion(int requiredVersion) {
        this.requiredVersion = requiredVersion;
    }

    @Override
    public short getRecordType() {
        return 0x809;
    }

    @Override
    protected int getDataSize() {
        // Four shorts of 2 bytes and two ints of 4 bytes: 8 + 8 = 16.
        return 16;
    }

    @Override
    protected void writeTo(PacketWriter out) {
        out.writeShort(version);
        out.writeShort(type);
        out.writeShort(build);
        out.writeShort(buildYear);
        // The two 4-byte values come after the four shorts, so reordering these writes would shift
        // every later field.
        out.writeInt(historyFlags);
        out.writeInt(requiredVersion);
    }
}
