/*
 * Singleton predicate over Segment objects that keeps a segment carrying flag 1. PatchProxy,
 * consulted through the changeQuickRedirect field shared with RenderSpendTimeStatistic, may supply
 * the answer instead.
 */
package com.meituan.msc.performance;

import com.meituan.msc.common.support.java.util.function.Predicate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FfpFlagFilterF implements Predicate {
    public static final FfpFlagFilterF INSTANCE = new FfpFlagFilterF();

    @Override
    public final boolean test(Object obj) {
        // A non-Segment argument fails this cast with ClassCastException before PatchProxy is
        // consulted.
        Segment segment = (Segment) obj;
        Object[] args = {segment};
        ChangeQuickRedirect changeQuickRedirect = RenderSpendTimeStatistic.changeQuickRedirect;
        return PatchProxy.isSupport(args, null, changeQuickRedirect, 1945055)
                ? ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1945055)).booleanValue()
                : segment.hasFlag(1);
    }

    /**
     * A private constructor leaves INSTANCE as the only instance.
     */
    private FfpFlagFilterF() {
    }
}
