/*
 * Reads a FlatBuffers table whose slot 0 is a vector of 4-byte ints, by index and by length. Each
 * read is first offered to PatchProxy.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class IntArrayVector extends com.google.flatbuffers.Table {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-1795745309650542767L);
    }

    public final int get(int index) {

        Object[] args = {new Integer(index)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2671254)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 2671254)).intValue();
        }

        int offset = __offset(4);
        // Ints sit inline at 4-byte steps, so index 3 reads from __vector(offset) + 12. The index
        // is not checked against length(), and a missing vector gives 0.
        return offset != 0 ? bb.getInt(__vector(offset) + index * 4) : 0;
    }

    public final int length() {

        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13069244)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 13069244)).intValue();
        }
        int offset = __offset(4);
        // The count comes from the length prefix ahead of the vector data, or 0 when the field is
        // absent.
        return offset != 0 ? __vector_len(offset) : 0;
    }
}
