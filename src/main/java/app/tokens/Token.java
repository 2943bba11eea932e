package app.tokens;

import org.apache.poi.ss.formula.ptg.Ptg;

/**
 * One token of a parsed formula; POI's Ptg holds and renders it.
 */
public class Token {
    private final Ptg ptg;

    public Token(Ptg ptg) {
        this.ptg = ptg;
    }

    public Ptg getPtg() {
        return ptg;
    }
}
