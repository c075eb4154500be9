/*
 * Reads and builds a one-slot FlatBuffers table holding a single float. getValue reads it back,
 * and addValue builds a complete table around one value. Each step can be replaced by a PatchProxy
 * dispatch keyed by its own method number.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FloatValueTable extends com.google.flatbuffers.Table {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(6670465060396222713L);
    }

    public final float getValue() {

        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16755493)) {
            return ((Float) PatchProxy.accessDispatch(args, this, redirect, 16755493)).floatValue();
        }
        int offset = __offset(4);
        // __offset(4) is slot 0's vtable entry and is 0 when the field was not written. That
        // happens when it was never added, and also when 0.0 was stored as the default, so both
        // cases read as 0.0f.
        return offset != 0 ? bb.getFloat(offset + bb_pos) : 0.0f;
    }

    public static int addValue(com.google.flatbuffers.FlatBufferBuilder builder, float value) {

        Object[] args = {builder, new Float(value)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3350909)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 3350909)).intValue();
        }
        // addValue runs the whole start, add, end sequence and returns the closed table's offset.
        // The builder must not already have a table open here, or startTable throws.
        builder.startTable(1);
        Object[] addArgs = {builder, new Float(value)};
        ChangeQuickRedirect addRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(addArgs, null, addRedirect, 13004946)) {
            PatchProxy.accessDispatch(addArgs, null, addRedirect, 13004946);
        } else {
            // The builder omits the field when value equals the default 0, so getValue later reads
            // 0.0f from the missing slot.
            builder.addFloat(0, value, 0);
        }
        Object[] endArgs = {builder};
        ChangeQuickRedirect endRedirect = changeQuickRedirect;
        // The closing endTable is dispatchable too, so a patched path can supply the returned
        // offset in place of builder.endTable().
        return PatchProxy.isSupport(endArgs, null, endRedirect, 7328899) ? ((Integer) PatchProxy.accessDispatch(endArgs, null, endRedirect, 7328899)).intValue() : builder.endTable();
    }
}
