package token;

import org.apache.poi.ss.formula.ptg.NameXPtg;

import app.tokens.Token;

/**
 * A reference to a name of another workbook or an add-in function: the sheet reference and the
 * name's index there.
 */
public final class ExternalNameToken extends Token {

    public ExternalNameToken(NameXPtg ptg) {
        super(ptg);
    }

    public int getSheetIndex() {
        return ((NameXPtg) getPtg()).getSheetRefIndex();
    }

    public int getNameIndex() {
        return ((NameXPtg) getPtg()).getNameIndex();
    }
}
