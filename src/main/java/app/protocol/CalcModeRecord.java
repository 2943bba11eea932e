package app.protocol;

import app.io.PacketWriter;

/**
 * SAVERECALC (0x005F): whether formulas are recalculated before the file is saved.
 */
public final class CalcModeRecord extends DataRecord {
    private boolean automatic;

    public void setAutomatic(boolean automatic) {
        this.automatic = automatic;
    }

    @Override
    public short getRecordType() {
        return 0x5F;
    }

    @Override
    protected int getDataSize() {
        return 2;
    }

    @Override
    protected void writeTo(PacketWriter out) {
        out.writeShort(automatic ? 1 : 0);
    }
}
