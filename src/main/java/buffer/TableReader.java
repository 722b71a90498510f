package buffer;

import java.nio.ByteBuffer;

import util.Logger;

/**
 * Reads a table whose vtable lies at a signed offset stored in the table's first int.
 */
public class TableReader {
    public ByteBuffer data;
    public int tablePos;
    public int vtableStart;
    public int vtableSize;

    public TableReader() {
        if (Logger.instance == null) {
            Logger.instance = new Logger();
        }
    }

    /**
     * Initialize with existing table data.
     */
    public final void init(int pos, ByteBuffer buffer) {
        this.data = buffer;
        if (buffer != null) {
            tablePos = pos;
            int vtableOffset = data.getInt(pos);
            // The stored offset is subtracted, e.g. pos 100 holding 12 puts the vtable at 88; a
            // negative value puts it after the table.
            vtableStart = pos - vtableOffset;
            // The vtable starts with its size
            vtableSize = data.getShort(vtableStart);
        } else {
            // With no buffer vtableSize is 0, so fieldOffset returns 0 for any non-negative offset
            // without reading data.
            tablePos = 0;
            vtableStart = 0;
            vtableSize = 0;
        }
    }

    /**
     * Look up a field in the vtable.
     */
    public final int fieldOffset(int vtableOffset) {
        // vtableOffset is relative to the start of the vtable; 0 when it lies past its end
        return (vtableOffset < this.vtableSize) ? this.data.getShort(this.vtableStart + vtableOffset) : 0;
    }
}
