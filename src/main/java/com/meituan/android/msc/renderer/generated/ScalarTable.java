package com.meituan.android.msc.renderer.generated;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScalarTable extends com.google.flatbuffers.b {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-2340041609112609571L);
    }

    public final byte getByteSlot4() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3465805)) {
            return (Byte) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3465805);
        }
        // When b(4) returns zero the result is byte 0, so an absent slot reads the same as a
        // stored 0.
        int o = b(4);
        return o != 0 ? b_3.get(o + a) : (byte) 0;
    }
}
