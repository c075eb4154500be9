/*
 * Declares the getWMCityLocation API in the wm scope, guarded by the Locate.once permission, and
 * forwards each unpatched call to a no-argument execute. Its request must carry the _mt holder
 * that WMCityLocationParam marks as required.
 */
package com.meituan.msi.api.extension;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiApiPermission;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IWMCityLocation implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 外卖获取当前城市
     */
    @MsiApiMethod(name = "getWMCityLocation",
            response = WMCityLocationResponse.class,
            request = WMCityLocationParam.class, scope = "wm")
    @MsiApiPermission(apiPermissions = "Locate.once")
    public void msiGetWMCityLocation(WMCityLocationParam param, final MsiCustomContext context) {
        if (PatchProxy.isSupport(new Object[]{param, context}, this, changeQuickRedirect, 9391690)) {
            PatchProxy.accessDispatch(new Object[]{param, context}, this, changeQuickRedirect, 9391690);
            return;
        }
        // Neither the request nor the context is passed on; execute receives nothing from this
        // call.
        execute();
    }

    public abstract void execute();

}
