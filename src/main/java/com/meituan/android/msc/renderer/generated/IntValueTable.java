/*
 * Reads and builds a one-slot FlatBuffers table holding a single int. getValue reads it back, and
 * addValue builds a complete table around one value. Each step can be replaced by a PatchProxy
 * dispatch keyed by its own method number.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class IntValueTable extends com.google.flatbuffers.Table {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(8828003081675759244L);
    }

    public final int getValue() {

        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8104228)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 8104228)).intValue();
        }
        int offset = __offset(4);
        // __offset(4) is slot 0's vtable entry and is 0 when the field was not written. That
        // covers both a field never added and a stored 0, which the builder drops as the default,
        // so both read as 0.
        return offset != 0 ? bb.getInt(offset + bb_pos) : 0;
    }

    public static int addValue(com.google.flatbuffers.FlatBufferBuilder builder, int value) {

        Object[] args = {builder, new Integer(value)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10915306)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 10915306)).intValue();
        }
        // addValue runs the whole start, add, end sequence and returns the closed table's offset.
        // The builder must not already have a table open, or startTable throws.
        builder.startTable(1);
        Object[] addArgs = {builder, new Integer(value)};
        ChangeQuickRedirect addRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(addArgs, null, addRedirect, 6922144)) {
            PatchProxy.accessDispatch(addArgs, null, addRedirect, 6922144);
        } else {
            // The builder leaves the field out when value is the default 0, so getValue later
            // returns 0 from the empty slot.
            builder.addInt(0, value, 0);
        }
        Object[] endArgs = {builder};
        ChangeQuickRedirect endRedirect = changeQuickRedirect;
        // The closing endTable is dispatchable too, so a patched path can supply the returned
        // offset in place of builder.endTable().
        return PatchProxy.isSupport(endArgs, null, endRedirect, 426936) ? ((Integer) PatchProxy.accessDispatch(endArgs, null, endRedirect, 426936)).intValue() : builder.endTable();
    }
}
