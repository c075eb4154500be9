package com.meituan.msi.addapter.invoicetitle;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Request of chooseInvoiceTitle; the host reads what it needs.
 */
@MsiSupport
public class InvoiceTitleParam {
}
