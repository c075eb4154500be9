package com.dianping.nvnetwork.failover;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscriber;
import rx.Subscription;

/**
 * One request sent through the CIP tunnel. It ends once: with the server's answer, a send failure
 * or the timeout (TunnelTimeoutHandler), whichever comes first; result is what it ended with.
 */
public final class CipTunnelCall {
    public final Request request;
    public final String id;
    /** the calls of the tunnel still waiting for an answer, by id */
    public final Map<String, CipTunnelCall> calls;
    public volatile Subscriber<? super Response> callback;
    public volatile Response response;
    public volatile Response result;
    public volatile boolean timedOut;
    public volatile Subscription timeout;
    private final AtomicBoolean finished = new AtomicBoolean(false);

    public CipTunnelCall(Request request, String id, Map<String, CipTunnelCall> calls) {
        this.request = request;
        this.id = id;
        this.calls = calls;
    }

    /** Ends the call with the given response (null: the one it holds) and tells the callback. */
    public static void finish(CipTunnelCall task, Subscriber<? super Response> callback, Response response) {
        if (response != null) {
            task.response = response;
        }
        if (!task.finished.compareAndSet(false, true)) {
            return;
        }
        task.result = task.response;
        task.calls.remove(task.id);
        Subscription t = task.timeout;
        if (t != null && !task.timedOut) {
            t.unsubscribe();
        }
        if (callback != null && !callback.isUnsubscribed()) {
            callback.onNext(task.result);
            callback.onCompleted();
        }
    }
}
