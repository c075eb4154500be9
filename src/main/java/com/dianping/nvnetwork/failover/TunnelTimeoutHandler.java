/*
 * Marks a CipTunnelCall as timed out: it ignores the Long it receives, stores a -172 "cip tunnel
 * timeout." response on the call, and records -172 under "ec" in the request's statistics when a
 * request exists. It then finishes the call through the call's own callback.
 */
package com.dianping.nvnetwork.failover;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RequestStatistics;
import com.dianping.nvnetwork.Response;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class TunnelTimeoutHandler implements Func1 {
    public final CipTunnelCall task;

    public TunnelTimeoutHandler(CipTunnelCall call) {
        this.task = call;
    }

    @Override
    public final Object call(Object obj) {
        Long l = (Long) obj;
        Response.Builder builder = new Response.Builder();
        builder.statusCode = -172;
        builder.errorMessage = "cip tunnel timeout.";
        // Response and timedOut are set before finish runs, so that step sees the timeout state.
        this.task.response = builder.build();
        this.task.timedOut = true;
        Request request = this.task.request;
        // Without a request there is no reqId to look up, so statistics are skipped.
        if (request != null) {
            RequestStatistics record = RequestStatistics.get(request.reqId());
            Object[] args = {new Integer(-172)};
            // Robust hotfix dispatch: a patch may replace recording the error code
            ChangeQuickRedirect changeQuickRedirect = RequestStatistics.changeQuickRedirect;
            if (PatchProxy.isSupport(args, record, changeQuickRedirect, 11603120)) {
                PatchProxy.accessDispatch(args, record, changeQuickRedirect, 11603120);
            } else {
                record.put("ec", -172);
            }
        }
        CipTunnelCall.finish(this.task, this.task.callback, null);
        // The outcome lives on the call; this return value carries none of it.
        return 0;
    }
}
