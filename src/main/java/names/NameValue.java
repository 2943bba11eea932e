/*
 * Pairs a NameRecord with a type id and a Workbook, and describes itself by looking up the
 * record's type in a NameTable built from that workbook; equality and hashing use the record and
 * the stored type field.
 */
package names;

import api.Describable;

import book.Workbook;

import record.NameRecord;

public final class NameValue implements Describable {
	private NameRecord source = null;
	private short type = 0;
	private Workbook table = null;
	
	protected NameValue(short typeId, NameRecord persist, Engine engine) {
		this(typeId, persist, engine.getWorkbook());
	}

	protected NameValue(short typeId, NameRecord persist, Workbook names) {
		table = names;
		type = typeId;
		source = persist;
	}

	@Override
  public short typeId() {
		// Reads the type from the record, not from the stored type field.
		return source.getType();
	}

	@Override
	public String describe() {
		return describeWith(table);
	}

	public String describeWith(Workbook names) {
		// A new NameTable is built on each call, so each description reflects the given workbook's
		// current name entries.
		return (new NameTable(names)).lookupName(typeId());
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;

		if (obj instanceof NameValue) {
      final NameValue that = (NameValue) obj;

			if (source == null) {
				if (that.source != null)
					return false;
			} else if (!source.equals(that.source)) {
				return false;
			}
			
			return type == that.type;
		}

		return false;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((source == null) ? 0 : source.hashCode());
		return prime * result + type;
	}
}
