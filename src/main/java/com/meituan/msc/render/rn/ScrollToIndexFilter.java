/*
 * Stateless singleton perf-event filter that accepts only events whose name ends in
 * "scrollToIndex". A patch installed under MPRenderer's redirect field can supply the answer
 * instead.
 */
package com.meituan.msc.render.rn;

import com.meituan.msc.util.perf.PerfEvent;
import com.meituan.msc.util.perf.analyze.EventFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScrollToIndexFilter implements EventFilter {
    public static final ScrollToIndexFilter INSTANCE = new ScrollToIndexFilter();

    @Override
    public final boolean accept(Object obj) {
        // The argument must be a PerfEvent, or the cast throws before the patch check. A null name
        // throws NullPointerException in endsWith.
        PerfEvent perf = (PerfEvent) obj;
        Object[] objArr = {perf};
        ChangeQuickRedirect changeQuickRedirect2 = MPRenderer.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11646413)
                ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11646413)).booleanValue()
                : perf.name.endsWith("scrollToIndex");
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private ScrollToIndexFilter() {

    }
}
