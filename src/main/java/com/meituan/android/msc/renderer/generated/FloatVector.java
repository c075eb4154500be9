/*
 * Reads a FlatBuffers table whose slot 0 is a vector of 4-byte floats, by index and by length.
 * Each read is first offered to PatchProxy.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FloatVector extends com.google.flatbuffers.Table {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(5395481907071361199L);
    }

    public final float get(int index) {

        Object[] args = {new Integer(index)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7026558)) {
            return ((Float) PatchProxy.accessDispatch(args, this, redirect, 7026558)).floatValue();
        }
        int offset = __offset(4);
        // Floats are stored inline, so index 2 reads at __vector(offset) + 8. The index is not
        // checked against length(), and a table without the vector yields 0.0f.
        return offset != 0 ? bb.getFloat(__vector(offset) + index * 4) : 0.0f;
    }

    public final int length() {

        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 850030)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 850030)).intValue();
        }
        int offset = __offset(4);
        // The count is the length prefix stored just ahead of the vector data, or 0 when the field
        // is absent.
        return offset != 0 ? __vector_len(offset) : 0;
    }
}
