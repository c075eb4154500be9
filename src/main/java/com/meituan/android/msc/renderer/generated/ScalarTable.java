package com.meituan.android.msc.renderer.generated;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScalarTable extends com.google.flatbuffers.Table {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-2340041609112609571L);
    }

    public final byte getByteSlot4() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3465805)) {
            return (Byte) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3465805);
        }
        // When __offset(4) returns zero the result is byte 0, so an absent slot reads the same as a
        // stored 0.
        int o = __offset(4);
        return o != 0 ? bb.get(o + bb_pos) : (byte) 0;
    }
}
