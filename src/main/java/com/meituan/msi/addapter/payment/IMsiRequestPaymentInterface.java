package com.meituan.msi.addapter.payment;

import com.meituan.msi.api.MsiContextWrapper;

/**
 * Plain stand-in for the host's payment service, which is not in this tree: no payment is made,
 * the call answers that payment is not available (error 20003).
 */
public class IMsiRequestPaymentInterface extends IMtRequestPayment {
    @Override
    public void execute(MtRequestPaymentParam param, MsiContextWrapper<Object> callback) {
        callback.onError("payment is not available", null);
    }
}
