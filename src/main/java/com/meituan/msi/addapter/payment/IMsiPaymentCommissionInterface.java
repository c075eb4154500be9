package com.meituan.msi.addapter.payment;

import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.MsiContextWrapper;

/**
 * Plain stand-in for the host's payment-commission contract page, which is not in this tree: no
 * contract is opened and the service is reported not available, which the base's wrapper answers
 * as a success without data.
 */
public class IMsiPaymentCommissionInterface extends IopenPaymentCommissionContract {
    @Override
    public void execute(OpenPaymentCommissionContractParam param, MsiContextWrapper<Object> callback) {
        callback.onError(500, "payment commission contract is not available", ErrorCodes.of(500));
    }
}
