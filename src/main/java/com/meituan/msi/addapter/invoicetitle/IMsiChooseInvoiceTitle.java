package com.meituan.msi.addapter.invoicetitle;

import com.meituan.msi.api.MsiContextWrapper;

/**
 * Plain stand-in for the host's invoice-title service, which is not in this tree: it keeps no
 * titles, so the call answers that the service is not available.
 */
public class IMsiChooseInvoiceTitle extends IchooseInvoiceTitle {
    @Override
    public void execute(InvoiceTitleParam param, MsiContextWrapper<InvoiceTitleResult> callback) {
        callback.onError("chooseInvoiceTitle is not available", null);
    }
}
