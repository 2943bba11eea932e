/*
 * Converts the app's Token wrappers to POI Ptg objects and passes them to POI's renderer. An
 * anonymous FormulaRenderingWorkbook forwards every sheet and name lookup to the given
 * NameResolver.
 */
package app.formula;

import org.apache.poi.ss.formula.EvaluationWorkbook;
import org.apache.poi.ss.formula.FormulaRenderingWorkbook;
import org.apache.poi.ss.formula.ptg.NamePtg;
import org.apache.poi.ss.formula.ptg.NameXPtg;
import org.apache.poi.ss.formula.ptg.Ptg;

import app.tokens.Token;
import formula.NameResolver;
import token.ExternalNameToken;
import token.NameToken;

/**
 * Renders formula tokens as text; POI's FormulaRenderer does it, asking the resolver for names.
 */
public final class FormulaRenderer {

    public static String render(final NameResolver names, Token[] tokens) {
        // Tokens map to Ptgs one to one, in the same order.
        Ptg[] ptgs = new Ptg[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            ptgs[i] = tokens[i].getPtg();
        }
        return org.apache.poi.ss.formula.FormulaRenderer.toFormulaString(new FormulaRenderingWorkbook() {
            @Override
            public EvaluationWorkbook.ExternalSheet getExternalSheet(int externSheetIndex) {
                return names.entryAt(externSheetIndex);
            }

            @Override
            public String getSheetFirstNameByExternSheet(int externSheetIndex) {
                // The same resolver string serves as both the first and the last sheet name, so
                // references render for one sheet, never a range like Sheet1:Sheet3.
                return names.stringAt(externSheetIndex);
            }

            @Override
            public String getSheetLastNameByExternSheet(int externSheetIndex) {
                return names.stringAt(externSheetIndex);
            }

            @Override
            public String resolveNameXText(NameXPtg ptg) {
                // The text returned by the resolver's unsupportedWrite is what appears in the
                // formula for an external name.
                return names.unsupportedWrite(new ExternalNameToken(ptg));
            }

            @Override
            public String getNameText(NamePtg ptg) {
                return names.nameOf(new NameToken(ptg));
            }
        }, ptgs);
    }
}
