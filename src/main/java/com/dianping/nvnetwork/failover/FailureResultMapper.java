/*
 * Turns a failure into the result already held by the shared CipTunnelCall, discarding the
 * Throwable it receives.
 */
package com.dianping.nvnetwork.failover;

import rx.functions.Func1;

public final class FailureResultMapper implements Func1 {
    public final CipTunnelCall task;

    public FailureResultMapper(CipTunnelCall call) {
        this.task = call;
    }

    @Override
    public final Object call(Object obj) {
        Throwable th = (Throwable) obj;
        return this.task.result;
    }
}
