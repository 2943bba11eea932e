package names;

/**
 * A workbook whose record layer the name classes read.
 */
public interface Engine {

    book.Workbook getWorkbook();
}
