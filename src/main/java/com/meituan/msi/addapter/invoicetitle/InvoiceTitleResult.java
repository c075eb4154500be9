package com.meituan.msi.addapter.invoicetitle;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Invoice title the host returns.
 */
@MsiSupport
public class InvoiceTitleResult {
}
