/*
 * Obtains device fingerprint data by passing null to MTGuard.deviceFingerprintData and wraps the
 * string in a FingerprintResponse. The response is delivered through the context's success
 * callback and is also returned to the caller.
 */
package com.meituan.msi.api.fingerprint;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;

public class DeviceFingerprintDataApi implements IMsiApi {
    @MsiApiMethod(name = "getDeviceFingerprintData", response = FingerprintResponse.class)
    public FingerprintResponse getDeviceFingerprintData(MsiContext msiContext) {
        String deviceFingerprintData = MTGuard.deviceFingerprintData(null);
        FingerprintResponse response = new FingerprintResponse();
        response.deviceFingerprintData = deviceFingerprintData;

        msiContext.onSuccess(response);
        return response;
    }
}
