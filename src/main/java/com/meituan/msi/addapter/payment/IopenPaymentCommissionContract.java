/*
 * Bridges openPaymentCommissionContract to a subclass. The entry wraps the context with a second
 * argument of false and passes it, with the request, to execute. The API declares no response
 * type, so replies are untyped Object.
 */
package com.meituan.msi.addapter.payment;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.api.MsiContextWrapper;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IopenPaymentCommissionContract implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "openPaymentCommissionContract", request = OpenPaymentCommissionContractParam.class)
    public void msiOpenPaymentCommissionContract(OpenPaymentCommissionContractParam param, MsiCustomContext context) {
        if (PatchProxy.isSupport(new Object[]{param, context}, this, changeQuickRedirect, 4839717)) {
            PatchProxy.accessDispatch(new Object[]{param, context}, this, changeQuickRedirect, 4839717);
            return;
        }
        // The false argument is the only thing that sets this wrapper apart from the plain
        // one-argument wrappers built by the other adapters.
        execute(param, new MsiContextWrapper<Object>(context, false));
    }

    /** Answers through the callback; a failure is answered as a success without data. */
    public abstract void execute(OpenPaymentCommissionContractParam param, MsiContextWrapper<Object> callback);
}
