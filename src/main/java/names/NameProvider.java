/*
 * Adapts the Workbook held by an Engine to the NameResolver interface, forwarding each lookup to
 * that workbook, which is captured once at construction.
 */
package names;

import book.Workbook;

import formula.DefinedName;
import formula.NameResolver;

import token.ExternalNameToken;
import token.NameToken;

public final class NameProvider implements NameResolver {
	/**
	 * Returns null instead of throwing when engine is null, so callers must check the result.
	 */
	public static NameProvider create(Engine engine) {
    return engine == null ? null : new NameProvider(engine);
	}

	@Override
  public String stringAt(int address) {
		return table.getString(address);
	}

	@Override
  public String nameOf(NameToken expr) {
		// The token's index selects a sheet, and that sheet's name is returned.
		return table.getSheet(expr.getIndex()).getName();
	}

	@Override
  public String unsupportedWrite(ExternalNameToken expr) {
		table.resolveExternalName(expr.getSheetIndex(), expr.getNameIndex());
		// Always fails once the lookup has run.
		throw null;
	}

	@Override
  public DefinedName entryAt(int address) {
		return table.getDefinedName(address);
	}
  
  private NameProvider(Engine engine) {
    this.table = engine.getWorkbook();
  }

  private final Workbook table;
}
