/*
 * Base for address providers that turns two framework entry points into two subclass hooks. The
 * async entry wraps the context, binds an MsiCallback to it and lets fetchAddressInfo deliver the
 * address later through that callback. The sync entry returns whatever buildAddressInfoResponse
 * yields. Both entries are final, so subclasses only supply the hooks.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.api.MsiCallback;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.msi.context.IMsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IAddressInfo implements IMsiAddressInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    final public void msiGetAddressInfo(IMsiContext context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = IAddressInfo.changeQuickRedirect;
        // Each entry first asks the patch proxy whether a redirect handles this call; if so the
        // dispatched code runs instead and the normal path is skipped.
        if (PatchProxy.isSupport(args, this, redirect, 11579839)) {
            PatchProxy.accessDispatch(args, this, redirect, 11579839);
            return;
        }
        // The cast requires the context to be an MsiContext; any other IMsiContext implementation
        // throws ClassCastException here.
        MsiCustomContext customContext = new MsiCustomContext((MsiContext) context);
        fetchAddressInfo(new MsiCallback<AddressInfoResponse>(customContext));
    }

    @Override
    final public AddressInfoResponse msiGetAddressInfoSync(IMsiContext context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = IAddressInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9173409)) {
            return (AddressInfoResponse) PatchProxy.accessDispatch(args, this, redirect, 9173409);
        }
        MsiCustomContext customContext = new MsiCustomContext((MsiContext) context);
        return buildAddressInfoResponse();
    }

    /**
     * 返回用于响应的数据对象。
     * @return 地址信息
     */
    public abstract AddressInfoResponse buildAddressInfoResponse();

    /**
     * 触发地址信息的获取
     */
    public abstract void fetchAddressInfo(MsiCallback<AddressInfoResponse> callback);

}
