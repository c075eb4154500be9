/*
 * Supplies the web container's settings: the debug flag follows AppStateUtils.isNotCompatible(),
 * and the web timeout is a constant.
 */
package com.sankuai.kga.knb.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.util.AppStateUtils;
import com.sankuai.meituan.android.knb.KNBWebManager;

public final class WebSetting implements KNBWebManager.ISetting {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-4272140559080750648L);
    }

    @Override
    public final boolean isDebug() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WebSetting.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5831379)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5831379)).booleanValue();
        }
        // The same condition marks a non-default build as "test" in
        // WebEnvironment.getAppInfoExtras, so debug mode and the test package type go together
        // outside default mode.
        return AppStateUtils.isNotCompatible();
    }

    @Override
    public final int getWebTimeout() {
        // A fixed 25000, with no dependence on build type or patching.
        return 25000;
    }
}
