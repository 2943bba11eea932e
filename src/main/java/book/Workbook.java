package book;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.model.InternalWorkbook;
import org.apache.poi.hssf.record.FormatRecord;
import org.apache.poi.ss.formula.EvaluationWorkbook;

import formula.DefinedName;
import record.NameEntry;

/**
 * The record layer of a workbook (POI's InternalWorkbook): sheet references, defined names and
 * number formats.
 */
public final class Workbook {
    private final InternalWorkbook records;

    public Workbook(InternalWorkbook records) {
        this.records = records;
    }

    /** The name of the sheet an external sheet reference points at. */
    public String getString(int externSheetIndex) {
        return records.findSheetFirstNameFromExternSheet(externSheetIndex);
    }

    /** The defined name at the index, with its text. */
    public NameEntry getSheet(int nameIndex) {
        return new NameEntry(nameIndex, records.getNameRecord(nameIndex).getNameText());
    }

    public String resolveExternalName(int sheetRefIndex, int nameIndex) {
        return records.resolveNameXText(sheetRefIndex, nameIndex);
    }

    /** The sheet in another workbook that the reference points at, or null for this workbook's. */
    public DefinedName getDefinedName(int externSheetIndex) {
        EvaluationWorkbook.ExternalSheet sheet = records.getExternalSheet(externSheetIndex);
        return sheet == null ? null : new DefinedName(sheet.getWorkbookName(), sheet.getSheetName());
    }

    /** The workbook's own number formats: index and format string. */
    public Iterable<NameEntry> getNameEntries() {
        List<NameEntry> entries = new ArrayList<>();
        for (FormatRecord format : records.getFormats()) {
            entries.add(new NameEntry(format.getIndexCode(), format.getFormatString()));
        }
        return entries;
    }
}
