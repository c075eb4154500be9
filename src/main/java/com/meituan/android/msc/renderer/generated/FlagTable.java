/*
 * Writes and reads a one-field FlatBuffers table holding a single boolean. addFlag builds the
 * table in the given builder and returns the offset endTable yields, and getFlag reads the field
 * back from a positioned table, giving false when the field is absent.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FlagTable extends com.google.flatbuffers.Table {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-4397268410723865845L);
    }

    /**
     * Calls startTable(1) before the write and returns whatever int endTable() yields. The flag write
     * and the final endTable() can each be redirected on their own. A redirected write skips
     * builder.addBoolean here.
     */
    public static int addFlag(com.google.flatbuffers.FlatBufferBuilder builder, boolean flag) {
        Object[] args = {builder, new Byte(flag ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9024989)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9024989);
        }
        builder.startTable(1);
        Object[] addArgs = {builder, new Byte(flag ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(addArgs, null, changeQuickRedirect, 12213866)) {
            PatchProxy.accessDispatch(addArgs, null, changeQuickRedirect, 12213866);
        } else {
            // Field index 0 maps to vtable offset 4, the slot getFlag reads. With default false,
            // addBoolean omits a false value unless the builder forces defaults, and getFlag still
            // reads the omitted field back as false.
            builder.addBoolean(0, flag, false);
        }
        Object[] endArgs = {builder};
        return PatchProxy.isSupport(endArgs, null, changeQuickRedirect, 2680719)
                ? ((Integer) PatchProxy.accessDispatch(endArgs, null, changeQuickRedirect, 2680719)).intValue() : builder.endTable();
    }

    public final boolean getFlag() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2964778)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2964778);
        }
        int o = __offset(4);
        // Reads one byte; any nonzero value counts as true.
        return o != 0 ? 0 != bb.get(o + bb_pos) : false;
    }
}
