/*
 * Declares getWmApiCommonParams in the wm scope, with no request object and an
 * ApiCommonParamsResponse reply. Each unpatched call goes to a no-argument execute.
 */
package com.meituan.msi.api.extension;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 获取 本地服务公共参数
 */
public abstract class IWmApiCommon implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "getWmApiCommonParams", response = ApiCommonParamsResponse.class, scope = "wm")
    public void msiGetWmApiCommonParams(final MsiCustomContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 2851884)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 2851884);
            return;
        }
        // The context parameter is not forwarded, because execute takes no arguments.
        execute();
    }

    public abstract void execute();
}
