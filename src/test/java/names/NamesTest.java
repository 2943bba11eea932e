/*
 * Tests three helpers of the names package: format strings looked up by index in a workbook's data
 * formats, ordering, equality and length of SortableName, and formula tokens turned back into text
 * by FormulaFormatter.
 */
package names;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.apache.poi.hssf.usermodel.HSSFName;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.formula.ptg.AddPtg;
import org.apache.poi.ss.formula.ptg.NamePtg;
import org.apache.poi.ss.formula.ptg.Ref3DPtg;
import org.junit.Test;

import app.sheet.FormulaFormatter;
import app.tokens.Token;
import token.NameToken;

public class NamesTest {

    @Test
    public void lookupNameGivesBuiltinAndCustomFormats() {
        HSSFWorkbook poi = new HSSFWorkbook();
        // getFormat registers the pattern and returns its new index, which the lookup below must
        // map back to the same string; custom + 1 is then an index no format holds.
        short custom = poi.createDataFormat().getFormat("0.0\"°\"");
        NameTable table = new NameTable(new Workbook(poi).getWorkbook());

        // Index 2 is one of the built-in Excel formats, present in every new workbook without
        // being created.
        assertEquals("0.00", table.lookupName((short) 2));
        assertEquals("0.0\"°\"", table.lookupName(custom));
        // Both a negative index and an unused one must give null rather than throw.
        assertNull(table.lookupName((short) -1));
        assertNull(table.lookupName((short) (custom + 1)));
    }

    @Test
    public void sortableNameComparesAndMeasures() {
        SortableName alpha = new SortableName("Alpha");
        assertTrue(alpha.compareTo(new SortableName("Beta")) < 0);
        assertEquals(0, alpha.compareTo(new SortableName("Alpha")));
        assertEquals(new SortableName("Alpha"), alpha);
        assertEquals(new SortableName("Alpha").hashCode(), alpha.hashCode());
        assertEquals(5, alpha.length());
        // A null name must measure as length 0 rather than throw.
        assertEquals(0, new SortableName(null).length());
    }

    @Test
    public void formatFormulaRendersNamesAndSheetReferences() {
        HSSFWorkbook poi = new HSSFWorkbook();
        poi.createSheet("Data");
        HSSFName name = poi.createName();
        name.setNameName("Angles");
        name.setRefersToFormula("Data!$A$1:$A$9");
        // checkExternSheet gives the external-sheet index a 3D reference needs in order to point
        // at the Data sheet, so the Ref3DPtg below is expected to print as Data!B2.
        int data = poi.getInternalWorkbook().checkExternSheet(0);

        // Formula tokens come in postfix order (operands, then the operator), and NamePtg(0)
        // points at the first defined name, Angles; the formatter must rebuild the infix text from
        // them.
        Token[] tokens = {new NameToken(new NamePtg(0)), new Token(new Ref3DPtg("B2", data)), new Token(AddPtg.instance)};
        assertEquals("Angles+Data!B2", FormulaFormatter.formatFormula(new Workbook(poi), tokens));
    }
}
