package com.meituan.msi.addapter.payment;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Request of mtRequestPayment; the host reads what it needs.
 */
@MsiSupport
public class MtRequestPaymentParam {
}
