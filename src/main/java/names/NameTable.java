/*
 * Maps integer name ids to strings, filled from a Workbook's name entries, and falls back to a
 * fixed built-in list wherever the table has no entry of its own.
 */
package names;

import java.util.Vector;

import book.Workbook;

import record.NameEntry;

public final class NameTable {
  private static final String [] defaults = api.BuiltinNames.all();
 
  private final Vector<String> names = new Vector<>();
  private boolean strict = false;

	NameTable(Workbook source) {
		for (NameEntry valueName : source.getNameEntries()) {
			final int n = valueName.getIndex();

			// Grows the vector with null slots before setting, so entries at indices 0 and 5 give
			// size 6 with slots 1 to 4 left null.
			ensureCapacity(n);
			names.set(n, valueName.getName());
		}
	}

	private void ensureCapacity(int n) {
		if (names.size() <= n)
			names.setSize(n + 1);
	}

	public String lookupName(short id) {
		if (strict) {
			return names.get(id);
    }

		if (id == -1) {
      return null;
    }

		String name = null;

		if (names.size() > id) {
			name = names.get(id);
    }

		// Built-in defaults apply only where the table has no own entry.
		if ((defaults.length > id) && (defaults[id] != null)) {
			if (name != null) {
        return name;
      }
			return defaults[id];
		}

		return name;
	}
}
