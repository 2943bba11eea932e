/*
 * A final RecordBase subclass in which calling either the size or the write override throws
 * AbstractMethodError.
 */
package app.protocol;

import app.io.PacketWriter;

public final class EmptyRecordB extends RecordBase {

    protected int getDataSize() {
        throw new AbstractMethodError();
    }

    protected void writeTo(PacketWriter packetwriter) {
        throw new AbstractMethodError();
    }
}
