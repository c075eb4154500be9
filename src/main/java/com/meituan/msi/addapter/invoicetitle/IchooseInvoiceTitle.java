/*
 * Bridges the chooseInvoiceTitle API to a subclass. The entry wraps the MsiCustomContext in a
 * MsiContextWrapper typed to InvoiceTitleResult and hands it, with the request, to execute, which
 * must reply through it.
 */
package com.meituan.msi.addapter.invoicetitle;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.api.MsiContextWrapper;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IchooseInvoiceTitle implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "chooseInvoiceTitle", request = InvoiceTitleParam.class, response = InvoiceTitleResult.class)
    public void msiChooseInvoiceTitle(InvoiceTitleParam param, MsiCustomContext context) {
        // If a Robust patch claims this call, the patched body runs instead, and the return stops
        // execute from running as well.
        if (PatchProxy.isSupport(new Object[]{param, context}, this, changeQuickRedirect, 3578128)) {
            PatchProxy.accessDispatch(new Object[]{param, context}, this, changeQuickRedirect, 3578128);
            return;
        }
        execute(param, new MsiContextWrapper<InvoiceTitleResult>(context));
    }

    /** Answers through the callback. */
    public abstract void execute(InvoiceTitleParam param, MsiContextWrapper<InvoiceTitleResult> callback);

}
