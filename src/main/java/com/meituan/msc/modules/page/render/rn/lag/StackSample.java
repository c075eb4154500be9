/*
 * Pairs one captured stack of the monitored thread with the wall-clock time it was taken.
 * LagMonitor creates one for each non-empty sample and hands copies of its list to the lag
 * callback. The constructor keeps the given array reference as it is.
 */
package com.meituan.msc.modules.page.render.rn.lag;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StackSample {
    public static ChangeQuickRedirect changeQuickRedirect;
    public StackTraceElement[] stackTrace;
    public long timestamp;

    static {
        PaladinReporter.reportId(5362173035580070900L);
    }

    public StackSample(long timestamp, StackTraceElement[] stackTrace) {
        Object[] objArr = {new Long(timestamp), stackTrace};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7705798)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7705798);
            return;
        }
        this.timestamp = timestamp;
        this.stackTrace = stackTrace;
    }
}
