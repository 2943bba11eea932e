package record;

/**
 * A numbered name of a workbook: a number format string or a defined name, with its index.
 */
public final class NameEntry {
    private final int index;
    private final String name;

    public NameEntry(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
