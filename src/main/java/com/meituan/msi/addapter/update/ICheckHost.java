/*
 * Bridges getHostAppVersion to a subclass. Unlike the custom-API adapters, it implements IMsiApi,
 * takes a plain MsiContext and no request object, and passes only a HostVersionResponse wrapper to
 * execute.
 */
package com.meituan.msi.addapter.update;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MsiContextWrapper;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 查询宿主版本信息
 */
public abstract class ICheckHost implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "getHostAppVersion", response = HostVersionResponse.class)
    public void msiGetHostAppVersion(final MsiContext context) {
        // A matching Robust patch replaces the whole body, and execute is then not called.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 84179)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 84179);
            return;
        }
        execute(new MsiContextWrapper<HostVersionResponse>(context));
    }

    /** Answers through the callback. */
    public abstract void execute(MsiContextWrapper<HostVersionResponse> callback);

}
