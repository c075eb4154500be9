package com.meituan.msi.addapter.fingerprint;

import com.meituan.msi.api.ipc.IpcInvoker;

/**
 * The risk-control fingerprint a host computes, possibly in another process (see IpcDispatcher).
 */
public final class IGetRiskControlFingerprint {
    private IGetRiskControlFingerprint() {
    }

    /** Computes the fingerprint where it runs; getParam is what travels with the call. */
    public abstract static class RiskControlInvoker<T> implements IpcInvoker<T> {
        public abstract T getParam();
    }
}
