package com.meituan.msc.render.rn;

import com.meituan.msc.util.perf.PerfEvent;
import com.meituan.msc.util.perf.analyze.EventFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Accepts perf events whose name ends with suffix. An empty suffix accepts every event, since
 * endsWith("") is always true. The redirect uses MPRenderer's field.
 */
public final class SuffixFilter implements EventFilter {
    public final String suffix;

    @Override
    public final boolean accept(Object obj) {
        String str = suffix;
        PerfEvent perf = (PerfEvent) obj;
        Object[] objArr = {str, perf};
        ChangeQuickRedirect changeQuickRedirect2 = MPRenderer.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2610)
                ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2610)).booleanValue()
                : perf.name.endsWith(str);
    }

    public SuffixFilter(String str) {
        this.suffix = str;
    }
}
