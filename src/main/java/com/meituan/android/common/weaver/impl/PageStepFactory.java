/*
 * Supplies page step recorders: each createStep call returns a new PageStepTimer for the given
 * layer, unless PatchProxy redirects the call and supplies the recorder.
 */
package com.meituan.android.common.weaver.impl;

import com.meituan.android.common.weaver.interfaces.diagnose.PageStepLayer;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepRecorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PageStepFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(27540878303250715L);
    }

    public final PageStepRecorder createStep(PageStepLayer pageStepLayer) {
        Object[] objArr = {pageStepLayer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9702974) ? (PageStepRecorder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9702974) : new PageStepTimer(pageStepLayer);
    }
}
