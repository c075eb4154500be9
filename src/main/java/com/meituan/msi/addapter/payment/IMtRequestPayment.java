/*
 * Bridges the mtRequestPayment API to a subclass. The entry builds a default MsiErrorInfo, wraps
 * the context with it, and passes the request and wrapper to execute. No response type is
 * declared, so the wrapper is typed to Object.
 */
package com.meituan.msi.addapter.payment;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.api.MsiContextWrapper;
import com.meituan.msi.api.MsiErrorInfo;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IMtRequestPayment implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "mtRequestPayment", request = MtRequestPaymentParam.class)
    public void msiMtRequestPayment(MtRequestPaymentParam param, MsiCustomContext context) {
        // A patched call returns here and skips the error setup below entirely.
        if (PatchProxy.isSupport(new Object[]{param, context}, this, changeQuickRedirect, 5037992)) {
            PatchProxy.accessDispatch(new Object[]{param, context}, this, changeQuickRedirect, 5037992);
            return;
        }
        // A fresh MsiErrorInfo is built on every call, so no two requests share one instance.
        MsiErrorInfo errorInfo = MsiErrorInfo.of(20003);
        execute(param, new MsiContextWrapper<Object>(context, errorInfo));
    }

    /** Answers through the callback; a failure without its own error answers 20003. */
    public abstract void execute(MtRequestPaymentParam param, MsiContextWrapper<Object> callback);

}
