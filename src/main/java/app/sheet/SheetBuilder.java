/*
 * Builds a default worksheet as an ordered list of records, which create() produces, and then lets
 * callers add rows and cells and write everything out. The constructor fixes the record order, and
 * several fields point at records inside that list, so changing those objects changes what is
 * written. addRow and addValueRecord widen the index record's row and column range and put data
 * into the cell table. writeCells walks the list in order and, after the first header record,
 * inserts an optional drawing record and a cell index whose offsets depend on sizeBeforeCells.
 */
package app.sheet;

import java.util.ArrayList;
import java.util.List;

import app.logging.Logger;
import app.logging.LoggerFactory;

import app.protocol.BackupRecord;
import app.protocol.BoundsRecord;
import app.protocol.CalcModeRecord;
import app.protocol.CellValueRecord;
import app.protocol.ColumnInfoRecord;
import app.protocol.DataRecord;
import app.protocol.DeltaRecord;
import app.protocol.DrawingRecord;
import app.protocol.EndRecord;
import app.protocol.FormatRecord;
import app.protocol.HeaderRecord;
import app.protocol.IndexRecord;
import app.protocol.InterfaceHeaderRecord;
import app.protocol.ObjectProtectRecord;
import app.protocol.PageSetupRecord;
import app.protocol.PrecisionRecord;
import app.protocol.PrintGridLinesRecord;
import app.protocol.ProtectRecord;
import app.protocol.RecordBase;
import app.protocol.RowRecord;
import app.protocol.SelectionRecord;
import app.protocol.SheetFormatRecord;
import app.protocol.SheetViewRecord;
import app.protocol.WindowRecord;

import app.tables.CellTable;
import app.tables.FormatTable;
import app.tables.HyperlinkTable;
import app.tables.MergedCellsTable;
import app.tables.RecordGroup;
import app.tables.StringTable;

public final class SheetBuilder {

    private static Logger logger = LoggerFactory.getLogger(SheetBuilder.class);
    protected ProtectRecord protect = null;
    protected PrintGridLinesRecord printOptions = null;
    /**
     * The initial instance is replaced in the constructor by the one placed in the record list,
     * and the same happens to columnRange.
     */
    protected SheetFormatRecord sheetFormatRecord = new SheetFormatRecord();
    protected ColumnInfoRecord columnRange = new ColumnInfoRecord();
    private final StringTable stringTable = new StringTable();
    protected SheetViewRecord sheetViewRecord = null;
    protected BoundsRecord bounds = null;
    /**
     * When true, writeCells emits a DrawingRecord after the header and sizeBeforeCells adds its
     * encoded size.
     */
    protected boolean hasDrawing = false;
    private final MergedCellsTable mergedCells = new MergedCellsTable();
    private PageSetupRecord pageSetup;
    private HyperlinkTable hyperlinks;
    FormatTable formatTable;
    /**
     * Same object as the index record in the list; its lastRow and lastColumn are one past the
     * highest row and column added.
     */
    private IndexRecord indexRecord;
    protected final CellTable cellTable;
    private List<RecordBase> records;

    /**
     * List order is output order: writeCells writes the records as listed, and sizeBeforeCells
     * sums everything between the header and the cell table, so moving records across the cell
     * table changes the index offsets. The list ends up with 23 entries, within the initial
     * capacity of 32.
     */
    private SheetBuilder() {
        List<RecordBase> localRecords = new ArrayList<RecordBase>(32);
        if (logger.isEnabled(Logger.DEBUG)) {
            logger.log(Logger.DEBUG, "Sheet createsheet from scratch called");
        }
        localRecords.add(createHeader());
        localRecords.add(createInterfaceHeader());
        localRecords.add(createPrecisionRecord());
        localRecords.add(createWindowRecord());
        localRecords.add(createBackupRecord());
        localRecords.add(createDelta());
        localRecords.add(createCalcMode());
        localRecords.add(createObjectProtect());
        localRecords.add(protect = createProtectRecord());
        localRecords.add(printOptions = createPrintGridLines());
        pageSetup = createPageSetup();
        localRecords.add(pageSetup);
        localRecords.add(columnRange = createColumnInfo());
        localRecords.add(createSelectionRecord());
        hyperlinks = new HyperlinkTable();
        localRecords.add(hyperlinks);
        localRecords.add(stringTable);
        localRecords.add(sheetFormatRecord = createSheetFormat());
        localRecords.add(formatTable = new FormatTable());
        indexRecord = createIndexRecord();
        localRecords.add(indexRecord);
        cellTable = new CellTable();
        localRecords.add(cellTable);
        localRecords.add(sheetViewRecord = createSheetView());
        localRecords.add(bounds = createBounds());
        localRecords.add(mergedCells);
        localRecords.add(EndRecord.INSTANCE);
        records = localRecords;
        if (logger.isEnabled(Logger.DEBUG)) {
            logger.log(Logger.DEBUG, "Sheet createsheet from scratch exit");
        }

    }

    /**
     * Returns a new header with fixed field values on each call; writeCells inserts the drawing
     * record and cell index after the first record of this type.
     */
    static HeaderRecord createHeader() {
        HeaderRecord hdr = new HeaderRecord();
        hdr.setVersion(1536);
        hdr.setType(16);
        hdr.setBuild(3515);
        hdr.setBuildYear(1996);
        hdr.setHistoryFlags(193);
        hdr.setRequiredVersion(6);

        return hdr;
    }

    private static PrecisionRecord createPrecisionRecord() {
        PrecisionRecord prec = new PrecisionRecord();
        prec.setPrecision((short) 100);
        return prec;


    }

    private static InterfaceHeaderRecord createInterfaceHeader() {
        InterfaceHeaderRecord rec = new InterfaceHeaderRecord();
        rec.setValue((short) 1);
        return rec;


    }

    private static SheetFormatRecord createSheetFormat() {
        SheetFormatRecord fmt = new SheetFormatRecord();
        fmt.setValue(8);
        return fmt;

    }

    private static ColumnInfoRecord createColumnInfo() {
        ColumnInfoRecord info = new ColumnInfoRecord();
        info.setFirstColumn((short) 0);
        // Columns 0 through 255 inclusive, 256 columns in all.
        info.setLastColumn((short) 255);
        return info;

    }

    private static DeltaRecord createDelta() {
        return new DeltaRecord(0.001);
    }

    /**
     * Starts with rows [0, 1) and columns [0, 1), ends exclusive; addRow and addValueRecord widen
     * them.
     */
    private static IndexRecord createIndexRecord() {
        IndexRecord rec = new IndexRecord();
        rec.setFirstColumn((short) 0);
        rec.setLastRow(1);
        rec.setFirstRow(0);
        rec.setLastColumn((short) 1);
        return rec;
    }

    private static PrintGridLinesRecord createPrintGridLines() {
        PrintGridLinesRecord rec = new PrintGridLinesRecord();
        rec.setEnabled(true);
        return rec;
    }

    private static PageSetupRecord createPageSetup() {
        PageSetupRecord pgs = new PageSetupRecord();
        pgs.setLeftGutter((short) 0);
        pgs.setTopGutter((short) 0);
        pgs.setRowLevels((short) 0);
        pgs.setColumnLevels((short) 0);
        return pgs;
    }

    private static BackupRecord createBackupRecord() {
        return new BackupRecord(false);
    }

    private static ProtectRecord createProtectRecord() {
        ProtectRecord prot = new ProtectRecord();
        prot.setProtected(false);
        return prot;
    }

    private static ObjectProtectRecord createObjectProtect() {
        ObjectProtectRecord prot = new ObjectProtectRecord();
        prot.setProtected(false);
        return prot;
    }

    private static WindowRecord createWindowRecord() {
        WindowRecord rec = new WindowRecord();
        rec.setValue((short) 1);
        return rec;
    }

    private static CalcModeRecord createCalcMode() {
        CalcModeRecord mode = new CalcModeRecord();
        mode.setAutomatic(true);
        return mode;
    }

    private static BoundsRecord createBounds() {
        return new BoundsRecord(0, 0);
    }

    public static SheetBuilder create() {
        return new SheetBuilder();
    }

    private static SelectionRecord createSelectionRecord() {
        SelectionRecord sc = new SelectionRecord();
        sc.setOptions((byte) 4);
        sc.setFlags((byte) -63);
        return sc;
    }

    private static SheetViewRecord createSheetView() {
        SheetViewRecord rec = new SheetViewRecord();
        rec.setOptions((short) (1718));
        rec.setTopRow((short) (0));
        rec.setLeftColumn((short) 0);
        rec.setHeaderColor(64);
        rec.setPageBreakZoom((short) 0);
        rec.setNormalZoom((short) 0);
        return rec;

    }

    // Total size of the records between the given position and the cell table
    private int sizeBeforeCells(int pos) {
        // Starts after pos, so the record at pos is not counted; with no CellTable in the list it
        // sums to the end. For pos 0, the header, it adds indices 1 through 17, the interface
        // header through the index record, and stops at the cell table at index 18.
        int size = 0;
        for (int i = pos + 1; i < records.size(); i++) {
            RecordBase r = records.get(i);
            if (r instanceof CellTable) {
                break;
            }
            size += r.getRecordSize();

        }
        // The drawing record is written between the header and the cells, so its size belongs in
        // the same span.
        if (hasDrawing)
            size += DrawingRecord.getEncodedSize();
        return size;
    }

    public void replaceValueRecord(CellValueRecord record) {
        if (logger.isEnabled(Logger.DEBUG)) {
            logger.log(Logger.DEBUG, "replaceValueRecord ");
        }
        // Removing first lets a record for an occupied cell replace the old one; unlike
        // addValueRecord, the index range is not widened here.
        cellTable.removeCell(record);
        cellTable.insertCell(record);

    }

    public void writeCells(RecordGroup.Writer writer, int index) {
        // Tracks the byte position as records are written, starting from index.
        RecordGroup.CountingWriter sheetWriter = new RecordGroup.CountingWriter(writer, index);
        boolean written = false;
        for (int i = 0; i < records.size(); i++) {
            RecordBase r = records.get(i);
            if (r instanceof RecordGroup) {
                ((RecordGroup) r).writeTo(sheetWriter);
            } else {
                // Anything that is not a RecordGroup must be a DataRecord; any other record type
                // fails this cast.
                sheetWriter.write((DataRecord) r);
            }
            // The drawing record and the cell index follow the first header record
            if (r instanceof HeaderRecord && !written) {
                if (hasDrawing) {
                    sheetWriter.write(new DrawingRecord());
                }
                if (cellTable != null) {
                    // sb covers the records from just after the header up to the cell table, and
                    // pos is the writer position after the header and any drawing record;
                    // createIndex gets both.
                    final int sb = sizeBeforeCells(i);
                    final int pos = sheetWriter.getPosition();
                    sheetWriter.write(cellTable.createIndex(pos, sb));
                }
                // Set after the first header so a later HeaderRecord in the list adds no second
                // drawing record or index.
                written = true;

            }
        }
    }

    public void addRow(RowRecord row) {
        if (logger.isEnabled(Logger.DEBUG)) {
            logger.log(Logger.DEBUG, "addRow ");
        }

        IndexRecord r = indexRecord;
        // Keeps lastRow exclusive: adding row 7 while lastRow is 1 sets it to 8.
        if (row.getRowNumber() >= r.getLastRow()) {
            r.setLastRow(row.getRowNumber() + 1);

        }
        if (row.getRowNumber() < r.getFirstRow()) {
            r.setFirstRow(row.getRowNumber());

        }
        // An existing row with the same number is removed first, so the new row replaces it.
        RowRecord oldRow = cellTable.getRow(row.getRowNumber());
        if (oldRow != null) {
            cellTable.removeRow(oldRow);

        }
        cellTable.insertRow(row);
        if (logger.isEnabled(Logger.DEBUG)) {
            logger.log(Logger.DEBUG, "exit addRow");
        }

    }

    /**
     * i only appears in the debug message; the column range comes from the record itself, and the
     * row range is not touched.
     */
    public void addValueRecord(int i, CellValueRecord record) {
        if (logger.isEnabled(Logger.DEBUG)) {
            logger.log(Logger.DEBUG, "add value record  row" + i);
        }
        IndexRecord r = indexRecord;
        if (record.getColumn() >= r.getLastColumn()) {
            // Exclusive end again: column 3 while lastColumn is 1 sets it to 4.
            r.setLastColumn((short) (record.getColumn() + 1));

        }
        if (record.getColumn() < r.getFirstColumn()) {
            r.setFirstColumn(record.getColumn());

        }
        cellTable.insertCell(record);
    }

    /**
     * Returns the live list, so a caller's changes alter what writeCells emits.
     */
    public List<RecordBase> getRecords() {
        return records;
    }

    public CellTable getCellTable() {
        return cellTable;
    }

    public SheetViewRecord getSheetView() {
        return sheetViewRecord;
    }

    /**
     * Returns the index of the matching format record, or 15 when formatTable has no match.
     */
    public short getFormatIndex(short format) {
        FormatRecord reg = formatTable.find(format);
        if (reg != null) {
            return (short) reg.getFormatIndex();
        } else {
            return 15;
        }
    }

    public void iterateRecords() {
        for (RecordBase r : getRecords()) {
        }
    }
}
