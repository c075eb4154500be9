/*
 * Bridges updateHostApp to a subclass. The request and a wrapped MsiCustomContext go straight to
 * execute, which owns the update flow and its reply. The API declares no response type, so the
 * wrapper carries Object.
 */
package com.meituan.msi.addapter.update;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.api.MsiContextWrapper;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 触发宿主进行更新，由宿主定义具体更新流程。
 */
public abstract class IUpdateHost implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "updateHostApp", request = UpdateHostAppParam.class)
    public void msiUpdate(final UpdateHostAppParam param, final MsiCustomContext context) {
        // When a Robust patch takes this call, execute is skipped and the update is not started
        // from here.
        if (PatchProxy.isSupport(new Object[]{param, context}, this, changeQuickRedirect, 5027905)) {
            PatchProxy.accessDispatch(new Object[]{param, context}, this, changeQuickRedirect, 5027905);
            return;
        }
        execute(param, new MsiContextWrapper<Object>(context));
    }

    /** Starts the host's update flow and answers through the callback. */
    public abstract void execute(UpdateHostAppParam param, MsiContextWrapper<Object> callback);
}
