/*
 * Turns formula tokens into text by building a name provider for the workbook and passing it, with
 * the tokens, to the renderer.
 */
package app.sheet;

import names.NameProvider;
import names.Workbook;

import app.formula.FormulaRenderer;
import app.tokens.Token;

public final class FormulaFormatter {

    public static String formatFormula(Workbook workbook, Token[] tokens) {
        final NameProvider provider = NameProvider.create(workbook);
        return FormulaRenderer.render(provider, tokens);
    }
}
