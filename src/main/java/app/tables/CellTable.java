/*
 * Keeps ROW records by row number and cell records by row and column in sorted maps, and writes
 * them in blocks of up to 32 rows, each closed by a DBCELL. createIndex replays the same write
 * through a writer that drops the records and only counts bytes, to learn each DBCELL's file
 * position. Its INDEX is right only if writeTo later starts at that computed position and the
 * table has not changed in between.
 */
package app.tables;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.io.PacketWriter;
import app.protocol.CellValueRecord;
import app.protocol.DataRecord;
import app.protocol.RowRecord;

/**
 * The sheet's rows and cells. They are written in blocks of up to 32 rows: the block's ROW
 * records, the cells of those rows, then a DBCELL record that points back at them.
 */
public final class CellTable extends RecordGroup {
    private static final int ROWS_PER_BLOCK = 32;

    private final TreeMap<Integer, RowRecord> rows = new TreeMap<>();
    private final TreeMap<Long, CellValueRecord> cells = new TreeMap<>();

    public RowRecord getRow(int rowNumber) {
        return rows.get(rowNumber);
    }

    public void insertRow(RowRecord row) {
        rows.put(row.getRowNumber(), row);
    }

    public void removeRow(RowRecord row) {
        // Removes the entry only when this very record is stored under its row number; another
        // record for that row stays.
        rows.remove(row.getRowNumber(), row);
    }

    public void insertCell(CellValueRecord cell) {
        cells.put(key(cell.getRow(), cell.getColumn()), cell);
    }

    public void removeCell(CellValueRecord cell) {
        cells.remove(key(cell.getRow(), cell.getColumn()));
    }

    private static long key(int row, int column) {
        // The row sits above bit 16 and the column's low 16 bits below it, so keys sort by row,
        // then column: row 2, column 5 gives 2 * 65536 + 5 = 131077.
        return ((long) row << 16) | (column & 0xFFFF);
    }

    /**
     * The INDEX record to write at indexPosition, sizeBefore bytes ahead of this table: the rows in
     * use and the file position of each block's DBCELL.
     */
    public DataRecord createIndex(int indexPosition, int sizeBefore) {
        // Rounds up: 33 rows give (33 + 31) / 32 = 2 blocks, and no rows give 0.
        int blocks = (rows.size() + ROWS_PER_BLOCK - 1) / ROWS_PER_BLOCK;
        List<Integer> dbCells = new ArrayList<>();
        // The INDEX takes a 4-byte header, 16 fixed bytes and 4 per block, so the table starts 20
        // + 4 * blocks + sizeBefore bytes after indexPosition: position 100 with 2 blocks and 30
        // bytes before gives 158.
        writeBlocks(new CountingWriter(record -> { }, indexPosition + 20 + 4 * blocks + sizeBefore), dbCells);
        // Lowest row 3 and highest row 40 give 3 and 41, and an empty table gives 0 and 0.
        return new CellIndex(rows.isEmpty() ? 0 : rows.firstKey(), rows.isEmpty() ? 0 : rows.lastKey() + 1, dbCells);
    }

    @Override
    public void writeTo(CountingWriter writer) {
        writeBlocks(writer, new ArrayList<>());
    }

    private void writeBlocks(CountingWriter writer, List<Integer> dbCellPositions) {
        List<RowRecord> all = new ArrayList<>(rows.values());
        for (int start = 0; start < all.size(); start += ROWS_PER_BLOCK) {
            // The last block takes what is left: 40 rows give blocks of 32 and 8.
            List<RowRecord> block = all.subList(start, Math.min(start + ROWS_PER_BLOCK, all.size()));
            int blockStart = writer.getPosition();
            for (RowRecord row : block) {
                writer.write(row);
            }
            // The first cell offset counts from the second ROW record, each next one from the
            // previous row's first cell.
            List<Integer> cellOffsets = new ArrayList<>();
            int from = blockStart + RowRecord.ENCODED_SIZE;
            for (RowRecord row : block) {
                int number = row.getRowNumber();
                int rowStart = writer.getPosition();
                // The half-open key range takes every column of this row, in column order.
                for (CellValueRecord cell : cells.subMap(key(number, 0), key(number + 1, 0)).values()) {
                    writer.write(cell);
                }
                // A row without cells adds no offset and leaves from where it is. In a two-row
                // block at 1000 the ROWs end at 1040, so the first row's cells there give 1040 -
                // 1020 = 20, and if they take 30 bytes the second row's give 30.
                if (writer.getPosition() > rowStart) {
                    cellOffsets.add(rowStart - from);
                    from = rowStart;
                }
            }
            // Taken before the write, so it is where this DBCELL itself starts.
            dbCellPositions.add(writer.getPosition());
            // The first value spans the block's ROW records and cells, back from the DBCELL to the
            // first ROW.
            writer.write(new BlockEnd(writer.getPosition() - blockStart, cellOffsets));
        }
    }

    /** INDEX (0x020B). */
    private static final class CellIndex extends DataRecord {
        private final int firstRow;
        private final int lastRowAdd1;
        private final List<Integer> dbCells;

        CellIndex(int firstRow, int lastRowAdd1, List<Integer> dbCells) {
            this.firstRow = firstRow;
            this.lastRowAdd1 = lastRowAdd1;
            this.dbCells = dbCells;
        }

        @Override
        public short getRecordType() {
            return 0x20B;
        }

        @Override
        protected int getDataSize() {
            return 16 + 4 * dbCells.size();
        }

        @Override
        protected void writeTo(PacketWriter out) {
            out.writeInt(0);
            out.writeInt(firstRow);
            out.writeInt(lastRowAdd1);
            out.writeInt(0);
            for (int position : dbCells) {
                out.writeInt(position);
            }
        }
    }

    /** DBCELL (0x00D7): the distance back to the block's first ROW, then the cell offsets. */
    private static final class BlockEnd extends DataRecord {
        private final int rowOffset;
        private final List<Integer> cellOffsets;

        BlockEnd(int rowOffset, List<Integer> cellOffsets) {
            this.rowOffset = rowOffset;
            this.cellOffsets = cellOffsets;
        }

        @Override
        public short getRecordType() {
            return 0xD7;
        }

        @Override
        protected int getDataSize() {
            // A 4-byte row offset plus 2 bytes per cell offset.
            return 4 + 2 * cellOffsets.size();
        }

        @Override
        protected void writeTo(PacketWriter out) {
            out.writeInt(rowOffset);
            for (int offset : cellOffsets) {
                out.writeShort(offset);
            }
        }
    }
}
