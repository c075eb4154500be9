/*
 * Runs when a request finishes: it logs the request id, priority and current queue length, returns
 * the request's permit to the service, and, only while throttling is enabled, asks the service to
 * start the next queued request.
 */
package com.dianping.nvnetwork.fork;

import com.dianping.nvnetwork.Request;
import com.dianping.nvtunnelkit.logger.TunnelLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action0;

public final class RequestCompleteAction implements Action0 {

    public final RxForkHttpService service;

    public final Request request;

    public RequestCompleteAction(RxForkHttpService rxForkHttpService, Request request2) {
        service = rxForkHttpService;
        request = request2;
    }

    @Override
    public final void call() {
        RxForkHttpService rxForkHttpService = service;
        Request request2 = request;
        Object[] objArr = {request2};
        ChangeQuickRedirect changeQuickRedirect = RxForkHttpService.changeQuickRedirect;
        // If a patch is registered under this id, it runs instead, and none of the logging,
        // release or dispatch below happens.
        if (!PatchProxy.isSupport(objArr, rxForkHttpService, changeQuickRedirect, 4686123)) {
            TunnelLogger.log("RxForkHttpService",
                    new StringBuilder("请求完成，req: ").append(request2.reqId())
                    .append(", priority:").append(request2.getPriority()).append(", queueWaitCount:").append(rxForkHttpService.requestQueue.size())
                    .toString());
            // Release comes before the throttle check, so the permit is returned whether or not
            // throttling is on.
            rxForkHttpService.releasePermit(request2.reqId());
            if (rxForkHttpService.throttleEnabled.get()) {
                rxForkHttpService.processNextRequest();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, rxForkHttpService, changeQuickRedirect, 4686123);
    }
}
