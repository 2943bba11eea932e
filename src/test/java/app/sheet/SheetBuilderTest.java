/*
 * Tests SheetBuilder from three sides: the record list a new sheet starts with, the bytes
 * writeCells emits for forty rows as Apache POI parses them back, and how addRow, addValueRecord
 * and replaceValueRecord change the cell table and the dimensions record. The blank helper makes
 * cells whose type, size and body are fixed here. The dimensions helper finds the first
 * app.protocol.IndexRecord in the builder's record list, and the tests read the sheet's row and
 * column bounds from it. Each test builds its own sheet through SheetBuilder.create, so no state
 * passes between tests.
 */
package app.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.record.DBCellRecord;
import org.apache.poi.hssf.record.DimensionsRecord;
import org.apache.poi.hssf.record.IndexRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.RecordFactory;
import org.apache.poi.hssf.record.RecordInputStream;
import org.junit.Test;

import app.io.PacketWriter;
import app.protocol.CellValueRecord;
import app.protocol.EndRecord;
import app.protocol.HeaderRecord;
import app.protocol.RecordBase;
import app.protocol.RowRecord;

public class SheetBuilderTest {

    /** A BLANK cell (0x0201): row, column, format 15. */
    private static CellValueRecord blank(int row, int column) {
        // The data size of 6 must match the three shorts writeTo emits; with the 4-byte record
        // header a blank comes to 10 bytes, as the size check in the third test counts.
        return new CellValueRecord(row, column) {
            @Override
            public short getRecordType() {
                return 0x201;
            }

            @Override
            protected int getDataSize() {
                return 6;
            }

            @Override
            protected void writeTo(PacketWriter out) {
                out.writeShort(getRow());
                out.writeShort(getColumn());
                out.writeShort(15);
            }
        };
    }

    /**
     * Scans getRecords in order and fails the test when no such record exists; the fully qualified
     * name keeps it apart from POI's IndexRecord imported above.
     */
    private static app.protocol.IndexRecord dimensions(SheetBuilder sheet) {
        for (RecordBase r : sheet.getRecords()) {
            if (r instanceof app.protocol.IndexRecord) {
                return (app.protocol.IndexRecord) r;
            }
        }
        throw new AssertionError("no dimensions record");
    }

    @Test
    public void createGivesBlankSheetFromHeaderToEnd() {
        SheetBuilder sheet = SheetBuilder.create();
        List<RecordBase> records = sheet.getRecords();
        assertEquals(23, records.size());
        assertTrue(records.get(0) instanceof HeaderRecord);
        assertSame(EndRecord.INSTANCE, records.get(22));
        // Format index 3 resolves to 15, the same format number the blank helper writes into every
        // cell.
        assertEquals(15, sheet.getFormatIndex((short) 3));
    }

    @Test
    public void writeCellsGivesBytesPoiReadsBackAsTheSameRecords() {
        SheetBuilder sheet = SheetBuilder.create();
        // Forty rows with one blank each in column 2, more than one row block holds, which the
        // INDEX and DBCELL checks below depend on.
        for (int row = 0; row < 40; row++) {
            sheet.addRow(new RowRecord(row));
            sheet.addValueRecord(row, blank(row, 2));
        }
        List<Integer> sids = new ArrayList<>();
        List<Integer> positions = new ArrayList<>();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // For each emitted record the sink notes its sid and the byte offset it starts at before
        // appending it, so positions.get(k) is where the k-th record begins and DBCELL offsets can
        // be mapped back to records.
        sheet.writeCells(record -> {
            sids.add((int) record.getRecordType());
            positions.add(bytes.size());
            bytes.write(record.serialize(), 0, record.getRecordSize());
        }, 0);

        // Record by record, as RecordFactory.createRecords drops DBCELLs.
        RecordInputStream in = new RecordInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        List<Record> read = new ArrayList<>();
        List<Integer> readSids = new ArrayList<>();
        // nextRecord loads each record's header and body before createSingleRecord parses it, so
        // the two calls must stay in this order.
        while (in.hasNextRecord()) {
            in.nextRecord();
            read.add(RecordFactory.createSingleRecord(in));
            readSids.add((int) read.get(read.size() - 1).getSid());
        }
        // Equal sid lists mean POI found the same records in the same order, so indexes into read
        // and into positions refer to the same record.
        assertEquals(sids, readSids);

        // The INDEX after the header points at each block's DBCELL: 40 rows make 2 blocks.
        IndexRecord index = (IndexRecord) read.get(1);
        // One past the last row used: rows 0 to 39 give 40.
        assertEquals(40, index.getLastRowAdd1());
        assertEquals(2, index.getNumDbcells());
        for (int i = 0; i < 2; i++) {
            // getDbcellAt gives a byte offset; indexOf turns it into a record index, which holds
            // only when the offset is exactly the start of a record.
            int at = positions.indexOf(index.getDbcellAt(i));
            assertTrue(read.get(at) instanceof DBCellRecord);
        }
        DimensionsRecord dims = (DimensionsRecord) read.get(sids.indexOf(0x200));
        // Both bounds are exclusive: row 39 gives a last row of 40, column 2 a last column of 3.
        assertEquals(40, dims.getLastRow());
        assertEquals(3, dims.getLastCol());
    }

    @Test
    public void addedRowsAndCellsShowInTheRecordsAndWidenDimensions() {
        SheetBuilder sheet = SheetBuilder.create();
        sheet.addRow(new RowRecord(5));
        RowRecord again = new RowRecord(5);
        // A second ROW for row 5 takes the place of the first, as the assertSame below checks.
        sheet.addRow(again);
        sheet.addValueRecord(5, blank(5, 7));
        // Replacing the blank at row 5, column 7 leaves one cell there, not two, which the 40-byte
        // size relies on.
        sheet.replaceValueRecord(blank(5, 7));

        assertTrue(sheet.getRecords().contains(sheet.getCellTable()));
        assertSame(again, sheet.getCellTable().getRow(5));
        // One row and one cell are left: ROW 20 bytes, BLANK 10, DBCELL 10.
        assertEquals(40, sheet.getCellTable().getRecordSize());
        app.protocol.IndexRecord dims = dimensions(sheet);
        assertEquals(0, dims.getFirstRow());
        // Row 5 gives an exclusive last row of 6 and column 7 a last column of 8, while the first
        // row stays 0.
        assertEquals(6, dims.getLastRow());
        assertEquals(8, dims.getLastColumn());

        // A new sheet's columns end before 1: a cell in column 1 widens them to 2.
        SheetBuilder fresh = SheetBuilder.create();
        fresh.addValueRecord(0, blank(0, 1));
        assertEquals(2, dimensions(fresh).getLastColumn());
    }
}
