/*
 * Stores a retried response on the outer function's task and sets the task's and response's
 * elapsed time to milliseconds since task start minus any positive wait between the request's wait
 * start and end.
 */
package com.dianping.nvnetwork;

import rx.functions.Func1;

public final class TimedResponseMapper implements Func1<Response, Response> {
    public final FallbackExecFunc outer;

    public TimedResponseMapper(FallbackExecFunc outer) {
        this.outer = outer;
    }

    @Override
    public Response call(Response response) {
        outer.task.response = response;
        long waitTime = outer.request.getWaitEndTime() - outer.request.getWaitStartTime();
        outer.task.elapsed = System.currentTimeMillis() - outer.task.startTime - (waitTime > 0 ? waitTime : 0);
        response.setTimeInterval(outer.task.elapsed);
        return response;
    }
}
