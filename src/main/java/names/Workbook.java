/*
 * Wraps an HSSFWorkbook, building a new book.Workbook around its internal record-level workbook on
 * every getWorkbook call.
 */
package names;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * A POI workbook (HSSFWorkbook) as an Engine.
 */
public final class Workbook implements Engine {
    private final HSSFWorkbook workbook;

    public Workbook(HSSFWorkbook workbook) {
        this.workbook = workbook;
    }

    @Override
    public book.Workbook getWorkbook() {
        return new book.Workbook(workbook.getInternalWorkbook());
    }
}
