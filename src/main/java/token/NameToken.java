package token;

import org.apache.poi.ss.formula.ptg.NamePtg;

import app.tokens.Token;

/**
 * A reference to a defined name of this workbook, by its index.
 */
public final class NameToken extends Token {

    public NameToken(NamePtg ptg) {
        super(ptg);
    }

    public int getIndex() {
        return ((NamePtg) getPtg()).getIndex();
    }
}
