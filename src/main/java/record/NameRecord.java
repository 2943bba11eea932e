package record;

import org.apache.poi.hssf.record.ExtendedFormatRecord;

/**
 * A cell format record (POI's ExtendedFormatRecord, XF); the type is its number format index.
 */
public final class NameRecord {
    private final ExtendedFormatRecord format;

    public NameRecord(ExtendedFormatRecord format) {
        this.format = format;
    }

    public short getType() {
        return format.getFormatIndex();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NameRecord && format.equals(((NameRecord) obj).format);
    }

    @Override
    public int hashCode() {
        return format.hashCode();
    }
}
