/*
 * Forwards each redirect URL reported by the web container straight to AnalyseUtils.mge for
 * analytics reporting.
 */
package com.sankuai.kga.knb.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.spawn.utils.AnalyseUtils;
import com.sankuai.meituan.android.knb.listener.OnMGERedirectUrlListener;

public final class MgeRedirectListener implements OnMGERedirectUrlListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(6680311067188633908L);
    }

    @Override
    public final void mgeRedirectUrl(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = MgeRedirectListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3873935)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3873935);
        } else {
            // The string is passed on unchanged; nothing here checks it for null or empty.
            AnalyseUtils.mge(str);
        }
    }
}
