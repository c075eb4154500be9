package com.meituan.msi.addapter.fingerprint;

import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ipc.IpcInvoker;

/**
 * The risk-control fingerprint MSI API of the service registry: the fingerprint a host computes, possibly in
 * another process (see IpcDispatcher).
 */
public final class IGetRiskControlFingerprint implements IMsiApi {

    /** Computes the fingerprint where it runs; getParam is what travels with the call. */
    public abstract static class RiskControlInvoker<T> implements IpcInvoker<T> {
        public abstract T getParam();
    }
}
