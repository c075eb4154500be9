package com.meituan.msi.addapter.payment;

import com.meituan.msi.api.MsiContextWrapper;

/**
 * Plain stand-in for the host's payment-commission contract page, which is not in this tree: no
 * contract is opened; the base answers the failure as a success without data.
 */
public class IMsiPaymentCommissionInterface extends IopenPaymentCommissionContract {
    @Override
    public void execute(OpenPaymentCommissionContractParam param, MsiContextWrapper<Object> callback) {
        callback.onError("payment commission contract is not available", null);
    }
}
