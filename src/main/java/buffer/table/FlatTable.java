package buffer.table;

import java.nio.ByteBuffer;

public abstract class FlatTable {
    /**
     * Set buffer, vtableStart and vtableLength before calling offset(); a null buffer throws
     * there.
     */
    public ByteBuffer buffer;
    public int bufPos;
    public int vtableStart;
    public int vtableLength;

    public FlatTable() {
        // Make sure the shared default instance exists.
        if (D0.a_2.i == null) {
            D0.a_2.i = new D0.a_2(18, false);
        }
    }

    // Reads a vtable entry, or 0 when the offset lies past the vtable.
    public final int offset(int vtableOffset) {
        // vtableOffset is relative to vtableStart; an entry stored as 0 also reads as 0.
        return vtableOffset < this.vtableLength ? buffer.getShort(this.vtableStart + vtableOffset) : 0;
    }
}
