/*
 * Wraps a RichText so names can be sorted, compared and hashed by their text; a null or missing
 * source becomes empty text.
 */
package names;

import api.StringValue;

import book.Workbook;

import record.Drawing;

import text.RichText;

public final class SortableName implements Comparable<SortableName>, StringValue {
  public SortableName() {
    this("");
  }

  public SortableName(String source) {
    if (source == null) {
      value = new RichText("");
    } else {
      value = new RichText(source);
    }
  }

	/**
	 * With no context set, the held text itself is returned; once setContext has run, getValue
	 * hands out a clone instead.
	 */
	private RichText snapshot() {
		if (context == null) {
			return value;
    }
    
      return (RichText) value.clone();
	}

	@Override
	public String asString() {
		return value.getString();
	}

	@Override
  public int compareTo(SortableName that) {
		// that must be non-null; the order is whatever RichText.compareTo defines.
		return value.compareTo(that.value);
	}

	@Override
  public boolean equals(Object obj) {
		if (obj instanceof SortableName) {
			return value.equals(((SortableName) obj).value);
    }

		return false;
	}

	@Override
  public int hashCode() {
		return value.hashCode();
	}

	RichText getValue() {
		return snapshot();
	}

	public int length() {
		return value.length();
	}

	void setValue(RichText sName) {
		// Replaces the held text directly, which changes equals and hashCode, so an instance used
		// as a hash key must not be changed this way.
		value = sName;
	}

	void setContext(Workbook names, Drawing drawing) {
		context = names;
	}

	@Override
  public String toString() {
		return value.toString();
	}
  
	private Workbook context;
  private RichText value;
}
