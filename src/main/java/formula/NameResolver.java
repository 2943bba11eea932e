package formula;

import token.ExternalNameToken;
import token.NameToken;

/**
 * What rendering a formula needs to know about its workbook: sheet and name texts.
 */
public interface NameResolver {

    /** The name of the sheet an external sheet reference points at, in this workbook. */
    String stringAt(int address);

    String nameOf(NameToken expr);

    String unsupportedWrite(ExternalNameToken expr);

    /** The sheet in another workbook, or null for a sheet of this workbook. */
    DefinedName entryAt(int address);
}
