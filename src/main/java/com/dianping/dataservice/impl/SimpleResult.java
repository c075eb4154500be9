/*
 * Plain result holding a payload, returned by result(), and an arbitrary extra object, returned by
 * getExtra(). Both are stored exactly as given, null included.
 */
package com.dianping.dataservice.impl;

import com.dianping.dataservice.DataResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SimpleResult implements DataResult {
    // Robust hot-fix hook; a loaded patch takes over the guarded method bodies
    public static ChangeQuickRedirect changeQuickRedirect;
    public Object value;
    public Object extra;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3155388155985409285L);
    }

    /**
     * BasicHttpResponse calls this first, so value and extra are in place before its own fields
     * are assigned.
     */
    public SimpleResult(Object value, Object extra) {
        Object[] args = {value, extra};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15549277)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15549277);
            return;
        }
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final Object result() {
        return value;
    }

    public final Object getExtra() {
        return extra;
    }
}
