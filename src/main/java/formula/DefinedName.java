package formula;

import org.apache.poi.ss.formula.EvaluationWorkbook;

/**
 * The sheet an external sheet reference points at: the other workbook's name and the sheet's name.
 */
public final class DefinedName extends EvaluationWorkbook.ExternalSheet {

    public DefinedName(String workbookName, String sheetName) {
        super(workbookName, sheetName);
    }
}
