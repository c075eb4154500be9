package com.meituan.msi.addapter.fingerprint;

import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.android.singleton.FingerprintHolder;
import com.meituan.msi.MsiConstants;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ipc.IpcDispatcher;
import com.meituan.msi.api.ipc.IpcInvoker;
import com.meituan.msi.bean.EmptyParam;
import com.meituan.msi.bean.IPCInvokeResponse;
import com.meituan.msi.bean.MsiContext;

/**
 * The risk-control fingerprint MSI API of the service registry: the fingerprint a host computes, possibly in
 * another process (see IpcDispatcher). It is computed in the app's main process by its fingerprint manager.
 */
public final class IGetRiskControlFingerprint implements IMsiApi {

    /** Computes the fingerprint where it runs; getParam is what travels with the call. */
    public abstract static class RiskControlInvoker<T> implements IpcInvoker<T> {
        public abstract T getParam();
    }

    /** The fingerprint of the app's fingerprint manager. */
    public static final class FingerprintInvoker extends RiskControlInvoker<EmptyParam> {
        @Override
        public EmptyParam getParam() {
            return new EmptyParam();
        }

        @Override
        public IPCInvokeResponse invoke(EmptyParam param) {
            FingerprintManager manager = FingerprintHolder.getFingerprintManager();
            String fingerprint = manager == null ? null : manager.fingerprint();
            if (fingerprint == null) {
                return IPCInvokeResponse.fail(500, "no fingerprint");
            }
            FingerprintResult result = new FingerprintResult();
            result.fingerprint = fingerprint;
            return IPCInvokeResponse.success(result);
        }
    }

    @MsiApiMethod(name = "getRiskControlFingerprint", response = FingerprintResult.class)
    public void getRiskControlFingerprint(final MsiContext context) {
        IpcDispatcher.dispatch(MsiConstants.getContext().getPackageName(), new FingerprintInvoker(),
                new FingerprintCallback<FingerprintResult>() {
                    @Override
                    public void onSuccess(FingerprintResult result) {
                        context.onSuccess(result);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        context.onError(code, message, ErrorCodes.of(code));
                    }
                });
    }
}
