/*
 * Supplies an EnvListener whose prepare, refresh and reset do nothing, for callers that need a
 * listener but no environment work; each call builds a new anonymous instance unless PatchProxy
 * takes the call over.
 */
package com.sankuai.eh.component.service;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.eh.component.service.env.EnvListener;

public final class EnvFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-489822808206560318L);
    }

    public static EnvListener noopEnv() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support through changeQuickRedirect, the listener comes from
        // accessDispatch instead of the empty one below.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12757140) ? (EnvListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12757140) : new EnvListener() { // from class: com.sankuai.eh.component.service.EnvFactory.1
            @Override // com.sankuai.eh.component.service.env.EnvListener
            public final void prepare() {
            }

            @Override // com.sankuai.eh.component.service.env.EnvListener
            public final void refresh() {
            }

            @Override // com.sankuai.eh.component.service.env.EnvListener
            public final void reset() {
            }
        };
    }
}
