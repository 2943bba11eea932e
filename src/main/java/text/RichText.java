/*
 * Wraps a POI UnicodeString built from a plain String and hands it the text, length, ordering,
 * equality and hashing, so two RichText values compare and hash exactly as their wrapped strings
 * do.
 */
package text;

import org.apache.poi.hssf.record.common.UnicodeString;

/**
 * A spreadsheet string; POI's UnicodeString holds, compares and measures it.
 */
public final class RichText implements Comparable<RichText> {
    private final UnicodeString text;

    public RichText(String text) {
        this(new UnicodeString(text));
    }

    private RichText(UnicodeString text) {
        this.text = text;
    }

    @Override
    public RichText clone() {
        // The clone is built over text.copy() rather than over this object's own UnicodeString.
        return new RichText(text.copy());
    }

    public String getString() {
        return text.getString();
    }

    public int length() {
        // The length is the wrapped string's character count.
        return text.getCharCount();
    }

    @Override
    public int compareTo(RichText other) {
        return text.compareTo(other.text);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RichText && text.equals(((RichText) obj).text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text.getString();
    }
}
