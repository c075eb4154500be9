/*
 * Routes every outgoing request to either the plain HTTP service or the tunnel-backed failover
 * service, and can hold requests in a priority queue so that only a set number run at once. exec
 * decides whether to queue; queued requests sit in requestQueue while their subscribers wait in
 * pendingSubscribers. processNextRequest takes a permit from concurrencyPermits and hands the head
 * of the queue to executeRequest, and executeRequest sends the result back to the waiting
 * subscriber. selectChannel applies the host, path, body-size and QUIC rules from NetworkConfig to
 * choose the service, and selectService and selectForkService make the final pick.
 */
package com.dianping.nvnetwork.fork;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.dianping.monitor.impl.MonitorServiceImpl;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NetworkConfig;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RequestStatistics;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.debug.DebugEventReporter;
import com.dianping.nvnetwork.debug.NVDebugEventCode;
import com.dianping.nvnetwork.failover.FailoverHttpService;
import com.dianping.nvnetwork.http.HttpService;
import com.dianping.nvnetwork.http.impl.RxDefaultHttpService;
import com.dianping.nvnetwork.shark.ConnectionListener;
import com.dianping.nvnetwork.shark.monitor.NetMonitor;
import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;
import com.dianping.nvnetwork.shark.monitor.NetQualityMonitor;
import com.dianping.nvnetwork.shark.SharkTunnelWrapper;
import com.dianping.nvnetwork.util.CommonUtils;
import com.dianping.nvnetwork.util.Logger;
import com.dianping.nvnetwork.util.ErrorReporter;
import com.dianping.nvnetwork.util.TraceIdGenerator;
import com.dianping.nvtunnelkit.core.TaskScheduler;
import com.dianping.nvtunnelkit.logger.TunnelKitLogger;
import com.dianping.nvtunnelkit.utils.TunnelKitUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.mquic.base.probe.UdpProbeManager;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.common.net.request.PriorityConfig;
import com.sankuai.meituan.common.net.request.RequestPriority;
import com.sankuai.meituan.common.net.request.RequestPriorityManager;
import com.sankuai.meituan.common.net.request.RequestTag;
import com.sankuai.meituan.mquic.MQuicManager;

import java.util.concurrent.ConcurrentHashMap;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * 分流代理
 */
final public class RxForkHttpService implements HttpService {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(8676186191781513596L);
    }

    /**
     * Process-wide singleton, published through double-checked locking in getInstance; volatile so
     * other threads never see a half-built instance.
     */
    public static volatile RxForkHttpService instance = null;

    /**
     * Static, so it is created by the first constructor call and shared by every later instance;
     * it stays null when the tunnel is neither available nor allowed, and selectChannel then
     * always answers with the HTTP service.
     */
    public static FailoverHttpService failoverService;

    public static RxDefaultHttpService defaultHttpService;

    /**
     * Also static and created once; its null check is the first thing selectChannel tests.
     */
    public static SharkTunnelWrapper tunnelService;
    /**
     * Read once in the constructor and never refreshed, so every later routing decision uses the
     * value seen at startup.
     */
    public boolean tunnelAvailable;

    // ---------- 请求排队相关 ----------
    /** 请求优先级队列 */
    public PriorityBlockingQueue<Request> requestQueue;

    /** 待执行的 Subscriber Map（Key=reqId） */
    public ConcurrentHashMap<String, Subscriber<? super Response>> pendingSubscribers;

    /** 并发信号量：控制同时执行的请求数 */
    public volatile Semaphore concurrencyPermits;

    /** 已获取许可证的请求ID集合，防止 releasePermit 重复调用 release() */
    public Set<String> acquiredReqIds;

    /** 单线程调度器：用于轮询队列（串行队列模式） */
    public volatile ScheduledExecutorService scheduler;

    /** 是否开启并发管控 */
    public AtomicBoolean throttleEnabled;
    /** 调度器是否已启动（防止重复启动） */
    public AtomicBoolean schedulerStarted;

    /** 空闲轮询计数器（队列为空时累计，超过阈值后停止定时任务） */
    public volatile AtomicInteger idlePollCount;

    /** 最大并发请求数 */
    public volatile int maxConcurrentRequests;

    /**
     * Builds the queueing state with throttling off and no semaphore, so exec never queues until
     * setMaxConcurrentRequests is called with a positive value; the default of 4 only sets the
     * starting point for that call's difference.
     */
    public RxForkHttpService(Context context) {
        // ---------- 请求排队相关 ----------
        /** 请求优先级队列 */
        requestQueue = new PriorityBlockingQueue<>(40, PriorityComparator.instance);
        /** 待执行的 Subscriber Map（Key=reqId） */
        pendingSubscribers = new ConcurrentHashMap<>();
        /** 已获取许可证的请求ID集合 */
        acquiredReqIds = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
        /** 是否开启并发管控、调度器是否已启动（防止重复启动）*/
        throttleEnabled = new AtomicBoolean(false);
        schedulerStarted = new AtomicBoolean(false);
        /** 空闲轮询计数器 */
        idlePollCount = new AtomicInteger(0);
        // Only the application context is kept, so the long-lived static services hold no
        // reference to an Activity.
        Context mContext = context.getApplicationContext();
        if (defaultHttpService == null) {
            defaultHttpService = new RxDefaultHttpService();
        }
        tunnelAvailable = TunnelKitUtils.isTunnelAvailable(mContext);
        // The tunnel wrapper is built only when the tunnel is available or config allows it, and
        // only if an earlier instance has not built it already.
        if (tunnelService == null && (tunnelAvailable ||
                NetworkConfig.getInstance().isTunnelAllowed())) {
            tunnelService = new SharkTunnelWrapper(mContext);
        }

        // Uses the same condition as the tunnel wrapper, so when this branch runs the failover
        // service wraps both the HTTP service and the tunnel wrapper.
        if (failoverService == null && (tunnelAvailable ||
                NetworkConfig.getInstance().isTunnelAllowed())) {
            failoverService = new FailoverHttpService(defaultHttpService, tunnelService);
        }

        // 最大并发请求数
        maxConcurrentRequests = 4;
        // The network quality that channel selection and the reports read is measured from here on.
        NetQualityMonitor.getInstance(mContext).startMonitoring();
    }

    /**
     * Whichever context arrives first builds the instance; the context passed on any later call is
     * ignored.
     */
    public static RxForkHttpService getInstance(Context context) {

        if (instance == null) {
            synchronized (RxForkHttpService.class) {
                if (instance == null) {
                    instance = new RxForkHttpService(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    /**
     * Synchronized so two resizes cannot interleave their permit arithmetic. A positive value
     * creates the scheduler and semaphore if they are missing and turns throttling on; zero or a
     * negative value only turns throttling off and leaves the semaphore and current limit as they
     * are.
     */
    public final synchronized void setMaxConcurrentRequests(int maxConcurrent) {
        if (maxConcurrent > 0) {
            TunnelKitLogger.info("RxForkHttpService", "setMaxConcurrentRequests: old:" + maxConcurrentRequests + ", new:" + maxConcurrent);
            int oldMax = maxConcurrentRequests;
            int diff = maxConcurrent - oldMax;
            maxConcurrentRequests = maxConcurrent;

            // 最大并发请求数大于 0 需要使用串行请求队列.
            // 如果队列轮询的调度器服务还未创建，从这里开始
            if (scheduler == null) {
                // The poller sets it to null when idle; the next positive call or the next poller
                // start recreates it.
                scheduler = Jarvis.newSingleThreadScheduledExecutor("shark_priority_request_scheduler");
            }

            // Set before the semaphore is created, so exec can begin queueing slightly before
            // concurrencyPermits exists; processNextRequest checks the semaphore for null for this
            // reason.
            throttleEnabled.set(true); // 启用并发控制
            // The first positive call creates the semaphore with the full new count; later calls
            // adjust the existing one by the difference, so permits held by running requests are
            // kept.
            if (concurrencyPermits == null) {
                concurrencyPermits = new Semaphore(maxConcurrent);
            } else if (diff > 0) {
                // 放大并发：释放增加的许可证
                concurrencyPermits.release(diff);
            } else if (diff < 0) {
                // 缩小并发：尝试减少许可证
                int currentAvailable = concurrencyPermits.availablePermits();
                // Only permits that are free right now can be taken back. Example: old 4, new 2,
                // with 1 permit free gives min(1, 2) = 1; if that one acquire succeeds the limit
                // ends at 4 - 1 = 3, not 2.
                int actualReduce = Math.min(currentAvailable, -diff);
                TunnelKitLogger.info("RxForkHttpService", "Current available permits:" + currentAvailable + ", wantToReduce:" + (-diff));
                if (actualReduce > 0) { // 核心检查点：是否需要缩小
                    int reduced = 0;
                    try {
                        // 尝试获取要移除的许可证，确保请求执行不超过 maxConcurrentRequests
                        for (int i = 0; i < actualReduce; i++) {
                            // Each acquire waits at most 10 ms, and the loop stops at the first
                            // failure, so a busy system shrinks only partly instead of blocking
                            // the caller.
                            if (concurrencyPermits.tryAcquire(10, TimeUnit.MILLISECONDS)) {
                                reduced++;
                            } else {
                                break;
                            }
                        }
                        // 更新实际最大并发数（当前最大并发数-成功缩小的数量）
                        maxConcurrentRequests = oldMax - reduced;
                        // maxConcurrentRequests is rewritten from oldMax and the count actually
                        // reduced, so it keeps matching the semaphore's total even when the shrink
                        // fell short.
                        TunnelKitLogger.info("RxForkHttpService", "reduced permits by " + reduced + ", 最大并发数：" + maxConcurrentRequests);
                    } catch (InterruptedException e) {
                        TunnelKitLogger.info("RxForkHttpService", "Interrupted while reducing permits");
                        // Restores the interrupt flag that tryAcquire cleared, so callers further
                        // up can still see the interruption.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else {
            // Queued requests are not released here; the next executeRequest or processNextRequest
            // sees the flag off and drains the queue without permits.
            throttleEnabled.set(false);
        }
    }

    /**
     * Synchronized on this instance only; it has no effect until the tunnel wrapper exists.
     */
    public final void addTunnelListener(@NonNull ConnectionListener listener) {
        synchronized (this) {
            if (tunnelService != null) {
                tunnelService.addConnectionCallback(listener);
            }
        }
    }

    public final int getTunnelStatus() {
        if (tunnelService != null) {
            return tunnelService.getTunnelState();
        }
        // -10000 is what every caller sees when no tunnel wrapper was created.
        return -10000;
    }

    // 未开启最大值配置时读取长连接状态，否则返回 -10000
    public final int getTunnelFallbackValue() {
        // For a given config, at most one of this method and getTunnelMaxValue returns the real
        // tunnel state, depending on useTunnelMaxValue; the other returns its fixed default.
        if (!NetworkConfig.getInstance().useTunnelMaxValue() && tunnelService != null) {
            return tunnelService.getTunnelState();
        }
        return -10000;
    }

    /**
     * Integer.MAX_VALUE is the default here, so callers that take a minimum are not limited when
     * the setting is off or there is no tunnel.
     */
    public final int getTunnelMaxValue() {
        // 开启最大值配置时读取长连接的最大值，否则返回 Integer.MAX_VALUE
        if (NetworkConfig.getInstance().useTunnelMaxValue() && tunnelService != null) {
            return tunnelService.getTunnelState();
        }
        return Integer.MAX_VALUE;
    }

    public final void addTcpTunnel(RequestPriority priority) {
        // Only the VeryHigh priority opens or closes the dedicated TCP connection; every other
        // priority is ignored without a log entry.
        if (tunnelService != null && priority == RequestPriority.VeryHigh) {
            TunnelKitLogger.info("RxForkHttpService", "addTcpTunnel, priority:" + priority.getValue()
                    + ", connectionCount:" + 1);
            tunnelService.initTcpVipService(priority);
        }
    }

    public final void drainTcpTunnel(RequestPriority priority) {
        if (tunnelService != null && priority == RequestPriority.VeryHigh) {
            TunnelKitLogger.info("RxForkHttpService", "drainTcpTunnel, priority:" + priority.getValue());
            tunnelService.releaseVipService(priority);
        }
    }

    /**
     * Runs one request that has left the queue, through a permit from processNextRequest or
     * through the timeout path in dropTimedOutRequest. It records queue metrics, adds the headers
     * exec would have added, picks a channel and forwards the result to the subscriber saved in
     * pendingSubscribers.
     */
    public final void executeRequest(final Request req) {
        try {
            // The wait end time is stamped before anything else, so queueWaitTime covers only time
            // spent in the queue. Example: queued at 1000 and run at 1350 gives 350.
            req._internalSetWaitEndTime(System.currentTimeMillis());
            long queueWaitTime = req.getWaitEndTime() - req.getWaitStartTime();
            req.getPerfExtraMap().put("queueWaitTime", String.valueOf(queueWaitTime));
            req.getPerfExtraMap().put("queueWaitCount", String.valueOf(requestQueue.size()));
            // Permits in use equal the limit minus free permits. Example: limit 4 with 1 free
            // gives 3. After a partial shrink the difference can be negative, and the metric is
            // skipped in that case.
            int activeReq = maxConcurrentRequests - concurrencyPermits.availablePermits();
            if (activeReq >= 0) {
                req.getPerfExtraMap().put("parallelReqCount", String.valueOf(activeReq));
            }
            // Same Content-Type rule as the direct path in exec: a body without that header fails
            // hard in debug builds and gets a form-encoded default otherwise.
            if (req.input() != null && (req.headers() == null || !hasContentType(req.headers()))) {
                if (NVGlobal.debug()) {
                    Logger.error("request body is not empty and must be set http header Content-Type");
                    throw new AssertionError("request body is not empty and must be set http header Content-Type");
                } else {
                    req.addHeaders("Content-Type", "application/x-www-form-urlencoded");
                }
            }
            // A fresh trace id is added on each run, so each queued execution is tagged
            // separately.
            req.addHeaders("M-SHARK-TRACEID", TraceIdGenerator.getInstance().nextTraceId());
            if (NVGlobal.debug()) {
                TunnelKitLogger.debug("RxForkHttpService", "开始执行"
                        + ", 排队开始时间:" + req.getWaitStartTime()
                        + ", 排队结束时间:" + req.getWaitEndTime()
                        + ", 排队时间:" + queueWaitTime + "ms"
                        + ", 队列等待请求数:" + requestQueue.size()
                        + ", 并发请求数:" + activeReq
                        + ", url:" + req.url());
            }
            TunnelKitLogger.info("RxForkHttpService",
                    "请求排队结束，req: " + req.reqId());

            HttpService service = selectChannel(req);
            if (service instanceof FailoverHttpService) {
                DebugEventReporter.report(NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_CIP_REQUEST_COUNT_ADD);
            } else {
                DebugEventReporter.report(NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_HTTP_REQUEST_COUNT_ADD);
            }
            // The completion action is attached with doOnTerminate, so it runs on both success and
            // error before the subscriber is notified.
            service.exec(req)
                .doOnTerminate(new RequestCompleteAction(this, req))
                .subscribe(
                    new Action1<Response>() {
                        @Override
                        public void call(Response response) {
                            String reqId = req.reqId();
                            // The subscriber is looked up by reqId rather than captured, because
                            // exec stored it at subscription time; if it has already unsubscribed
                            // the response is dropped, but the map entry is still removed.
                            Subscriber<? super Response> subscriber = pendingSubscribers.get(reqId);
                            if (subscriber != null && !subscriber.isUnsubscribed()) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                            pendingSubscribers.remove(reqId);
                        }
                    },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors from the channel go through onRequestError, which removes the
                            // entry before notifying, so each subscriber is notified at most once.
                            onRequestError(req.reqId(), throwable);
                        }
                    }
            );
        } catch (Exception e) {
            // A synchronous failure before the observable is subscribed never reaches the
            // completion action, so the permit is returned here and the subscriber gets the
            // exception.
            releasePermit(req.reqId());
            onRequestError(req.reqId(), e);
            TunnelKitLogger.error("RxForkHttpService", "executeRequest, req:" + req.reqId() + ", exception", e);
        } finally {
            // 并发控制未开启，直接取下一个请求
            if (!throttleEnabled.get()) {
                TunnelKitLogger.debug("RxForkHttpService", "已取消并发管控，直接取队列下一个请求");
                // With throttling off, each execution pulls the next queued request, and that one
                // pulls the next, so the whole queue drains one after another on this thread
                // without permits.
                processNextRequest();
            }
        }
    }

    /**
     * Removing first and then notifying means a second call for the same reqId finds nothing and
     * does nothing.
     */
    public final void onRequestError(String reqId, Throwable throwable) {
        Subscriber<? super Response> subscriber = pendingSubscribers.remove(reqId);
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onError(throwable);
        }
    }

    /**
     * acquiredReqIds makes release happen once per acquired permit: repeated calls for the same
     * reqId, and requests that ran through the timeout path without a permit, release nothing.
     */
    public final void releasePermit(String reqId) {
        // 非串行队列模式下,直接放行（即未开启最大并发配置），不需要释放许可证
        if (concurrencyPermits == null) {
            return;
        }
        // 只有当该请求确实持有许可证时才释放
        if (acquiredReqIds.contains(reqId)) {
            try {
                concurrencyPermits.release();
                TunnelKitLogger.debug("RxForkHttpService", "释放并发槽位, reqId: " + reqId);
            } catch (Exception e) {
                TunnelKitLogger.error("RxForkHttpService", "释放信号量异常", e);
            } finally {
                // Removed in finally, so the id leaves the set even if release threw, and a retry
                // cannot release a second time.
                acquiredReqIds.remove(reqId);
            }
        }
    }

    // 排队执行下一个请求
    public final void processNextRequest() {
        try {
            // 并发管控并未开启，直接取队列中的下一个请求来执行
            if (!throttleEnabled.get()) {
                // Unthrottled mode simply polls: an empty queue returns null and nothing happens.
                Request nextReq = requestQueue.poll();
                if (nextReq != null) {
                    TunnelKitLogger.debug("RxForkHttpService", "已取消并发管控，直接执行请求，url:" + nextReq.url());
                    executeRequest(nextReq);
                }
                return;
            }

            // A request that has waited too long is run first without a permit, and this call ends
            // without taking one.
            if (dropTimedOutRequest()) {
                return;
            }
            // Waits up to 100 ms for a slot; if all slots stay busy the request remains queued and
            // the background poller is started instead.
            if (concurrencyPermits != null && concurrencyPermits.tryAcquire(100, TimeUnit.MILLISECONDS)) {
                Request nextReq = requestQueue.poll();
                if (nextReq != null) {
                    acquiredReqIds.add(nextReq.reqId());
                    executeRequest(nextReq);
                } else {
                    // A permit taken while the queue turned out empty (another thread polled
                    // first) is handed straight back, so the free count is not lowered.
                    concurrencyPermits.release();
                }
            } else {
                // compareAndSet makes only one caller start the poller; the flag is cleared again
                // when the poller stops itself.
                if (schedulerStarted.compareAndSet(false, true)) {
                    synchronized (this) {
                        if (scheduler == null) {
                            scheduler = Jarvis.newSingleThreadScheduledExecutor("shark_priority_request_scheduler");
                        }
                    }
                    // Both settings are read once when the poller starts, so config changes apply
                    // only from the next start.
                    int delay = NetworkConfig.getInstance().getQueuePollInterval();
                    final int maxIdleCount = NetworkConfig.getInstance().getMaxIdlePollCount();
                    scheduler.scheduleWithFixedDelay(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                TunnelKitLogger.debug("RxForkHttpService", "shark_priority_request_scheduler, run....");
                                if (requestQueue.size() > 0) {
                                    // 重置空闲计数器
                                    idlePollCount.set(0);
                                    // The poller does not take permits: it only removes and runs
                                    // timed-out heads, looping until the current head is still
                                    // within its wait limit. Only the head is checked, so requests
                                    // behind it are examined only once they reach the front.
                                    while (dropTimedOutRequest()) {
                                    }
                                } else {
                                    int idleCount = idlePollCount.incrementAndGet();
                                    // After maxIdleCount consecutive empty polls the poller stops
                                    // itself, drops the executor and clears the started flag. The
                                    // next poller start or positive setMaxConcurrentRequests
                                    // creates a new executor. Example: a 500 ms interval and a
                                    // limit of 20 stop it after about 10 s of empty queue.
                                    if (idleCount >= maxIdleCount) {
                                        // 队列持续为空，停止定时任务，释放资源
                                        TunnelKitLogger.info("RxForkHttpService", "队列为空，超过最大轮询次数，结束定时任务");
                                        scheduler.shutdown();
                                        scheduler = null;
                                        schedulerStarted.set(false);
                                    }
                                }
                            } catch (Exception e) {
                                TunnelKitLogger.error("RxForkHttpService", "shark_priority_request_scheduler exception", e);
                            }
                        }
                    }, 0, delay, TimeUnit.MILLISECONDS);
                }
            }
        } catch (Exception e) {
            TunnelKitLogger.error("RxForkHttpService", "processNextRequest exception", e);
            // 异常恢复：1秒后延迟执行
            TaskScheduler.getInstance().postDelayed(new TaskRunner(this, 0), 1000L);
        }
    }

    // 超过配置的最大等待时间, 继续走完链路
    public final boolean dropTimedOutRequest() {
        // The limit is read from config on every call, in milliseconds as compared with
        // System.currentTimeMillis differences. Example: limit 3000 and a head queued 3200 ms ago
        // means it runs now.
        final int MAX_WAIT_TIME = NetworkConfig.getInstance().getMaxQueueWaitTime();
        Request peeked = requestQueue.peek();
        if (peeked != null) {
            long waitTime = System.currentTimeMillis() - peeked.getWaitStartTime();
            if (waitTime >= MAX_WAIT_TIME) {
                // remove returns false if another thread took the same request after the peek,
                // which keeps it from running twice.
                if (requestQueue.remove(peeked)) {
                    try {
                        TunnelKitLogger.info("RxForkHttpService", "请求超过最大等待时间 (" + waitTime + "ms)，直接执行，req:" + peeked.reqId());

                        ((MonitorServiceImpl) (NVGlobal.monitorService())).pvShark(peeked.getWaitStartTime(), "shark_request_wait_timeout", 0,
                                0, 0, 0, 0, 0, 0, (int) waitTime, null, null,
                                100,
                                peeked.url(), null, peeked.method(), null, null, null, null, null);

                    } catch (Throwable e) {
                        // 忽略监控异常
                    }
                    // 直接执行，不占用信号量
                    executeRequest(peeked);
                    // true tells the caller a request left the queue, so it can check the new head
                    // or stop this round.
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Entry point for all requests. When the tunnel is available, priority control is enabled and
     * a priority config matches, it sets the request priority and, while throttling is on, queues
     * every non-VeryHigh request. Everything else, including a failure in the priority step, runs
     * at once on the channel from selectChannel.
     */
    @Override
    public final Observable<Response> exec(final Request req) {
        try {
            RequestTag requestTag = new RequestTag(req.url(), req.reqId());
            PriorityConfig config = RequestPriorityManager.getPriorityConfig(requestTag);
            // All three must hold; otherwise the request keeps its own priority and skips the
            // queue.
            if (!tunnelAvailable || !RequestPriorityManager.isEnabled() || config == null) {
                // 未开启优先级管控，直接走原有逻辑
            } else {
                req.setPriority(config.getPriority().getValue());

                // VeryHigh requests never enter the queue, so they are not limited by the permit
                // count.
                if (throttleEnabled.get() && config.getPriority() != RequestPriority.VeryHigh) {
                    final Request finalReq = req;
                    // Nothing is queued when exec returns; the request enters the queue only when
                    // someone subscribes to the returned observable.
                    return Observable.create(new Observable.OnSubscribe<Response>() {
                        @Override
                        public void call(Subscriber<? super Response> subscriber) {
                            // The start stamp is taken at subscription; executeRequest subtracts
                            // it to get the queue wait, and dropTimedOutRequest compares it with
                            // the limit.
                            finalReq._internalSetWaitStartTime(System.currentTimeMillis());
                            pendingSubscribers.put(finalReq.reqId(), subscriber);
                            // 入队列
                            requestQueue.offer(finalReq);
                            TunnelKitLogger.info("RxForkHttpService", "request: " + finalReq.reqId()
                                                    + " 进入队列（" + requestQueue.size() + "个）, 请求优先级:" + finalReq.getPriority()
                                                    + ", url:" + finalReq.url());
                            // Tries to start work right away; if no slot is free within the
                            // timeout, the request waits for a later processNextRequest or for the
                            // poller's timeout check.
                            processNextRequest();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in the priority step is only reported; control falls through to the direct
            // path below, so the request still runs.
            ErrorReporter.report("exec with request control exception, req:" + req.reqId() + ", msg:" + e.getMessage());
        }
        try {
            // Debug builds throw AssertionError, which the catch below does not handle since it is
            // not an Exception; release builds add a form-encoded Content-Type instead.
            if (req.input() != null && (req.headers() == null || !hasContentType(req.headers()))) {
                if (NVGlobal.debug()) {
                    Logger.error("request body is not empty and must be set http header Content-Type");
                    throw new AssertionError("request body is not empty and must be set http header Content-Type");
                } else {
                    req.addHeaders("Content-Type", "application/x-www-form-urlencoded");
                }
            }
            req.addHeaders("M-SHARK-TRACEID", TraceIdGenerator.getInstance().nextTraceId());
            HttpService service = selectChannel(req);
            if (service instanceof FailoverHttpService) {
                DebugEventReporter.report(NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_CIP_REQUEST_COUNT_ADD);
            } else {
                DebugEventReporter.report(NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_HTTP_REQUEST_COUNT_ADD);
            }
            // Exceptions from channel selection, such as a malformed URL, become an error
            // observable instead of being thrown to the caller.
            return service.exec(req);
        } catch (Exception e) {
            e.printStackTrace();
            return Observable.error(e);
        }
    }


    /**
     * 根据指定类型执行请求
     *
     * @param req  请求
     * @param type 类型，2/5: 长连接通道，3: http，其他类型走 http
     */
    public final Observable<Response> execByType(Request req, int type) {
        // 强制走类型，也需要记录日志
        HttpService service = selectService(req, type, "");
        // Skips every rule in selectChannel; only the type decides, and the empty host string is
        // passed as the forced-tunnel marker.
        if (service instanceof FailoverHttpService) {
            DebugEventReporter.report(NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_CIP_REQUEST_COUNT_ADD);
        } else {
            DebugEventReporter.report(NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_HTTP_REQUEST_COUNT_ADD);
        }
        return service.exec(req);
    }

    /**
     * 根据自定义的条件选择channel
     */
    public final HttpService selectService(Request req, int forceTunnel, String forseTunnelHost) {
        // Types 2 and 5 both map to the failover service, so QUIC and the other tunnel type share
        // one service here; the failover service is used unless it is null or the tunnel is
        // disabled. Every other type gets HTTP, with a different reason code recorded for type 3
        // and for unknown types.
        switch (forceTunnel) {
            case 2: // cip
            case 5: // quic
                if (failoverService != null && !NetworkConfig.getInstance().isTunnelDisabled()) {
                    return failoverService;
                } else {
                    ForkReasonRecorder.record(req, "3", forseTunnelHost);
                    return defaultHttpService;
                }
            case 3: // http
                ForkReasonRecorder.record(req, "4", forseTunnelHost);
                return defaultHttpService;
            default: // 不支持的类型，直接使用http 通道
                ForkReasonRecorder.record(req, "9", forseTunnelHost);
                return defaultHttpService;
        }
    }

    /**
     * Chooses between failover and HTTP for URLs that CommonUtils treats as fork URLs; callers
     * pass host plus path as host, so the lists are matched against that combined string.
     */
    public final HttpService selectForkService(Request req, String host, String forseTunnelHost) {
        HttpService service;
        NetworkConfig config = NetworkConfig.getInstance();
        List<String> tunnelForkHosts = config.getTunnelForkHosts();
        int defaultTunnelType = config.getDefaultTunnelType();
        if (NVGlobal.debug() && NVGlobal.forceTunnel() != -1) {
            defaultTunnelType = NVGlobal.forceTunnel();
        }

        // An empty or missing fork list, or a default tunnel type of 4, always means HTTP.
        if ((tunnelForkHosts == null || tunnelForkHosts.isEmpty()) || defaultTunnelType == 4) {
            ForkReasonRecorder.record(req, "7", forseTunnelHost);
            service = defaultHttpService;
        } else if (!config.isTunnelDisabled() && (tunnelForkHosts.contains(host)
                || (tunnelForkHosts.size() == 1 && tunnelForkHosts.contains("*")))
                && defaultTunnelType == 2 && config.isForkEnabled() && !config.isForkBlocked()) {
            // 默认 tunnel 类型为 cip 时，才使用分流逻辑
            service = failoverService;
        } else {
            ForkReasonRecorder.record(req, "8", forseTunnelHost);
            service = defaultHttpService;
        }

        // When the tunnel was unavailable at startup, a failover choice is kept only if the
        // fork-allowed set holds "*" or this host; otherwise it is downgraded to HTTP.
        if (!tunnelAvailable && service == failoverService) {
            Set<String> set = NetworkConfig.getInstance().getForkAllowedHosts();
            if (!set.contains("*") && !set.contains(host)) {
                ForkReasonRecorder.record(req, "9", forseTunnelHost);
                service = defaultHttpService;
            }
        }
        return service;
    }

    /**
     * 针对不同的host和Path选择使用哪种链路
     */
    public final HttpService selectChannel(Request req) throws Exception {
        // Applies routing rules in a fixed order, and the first matching rule returns. The order
        // is: no tunnel or a forced-HTTP request, path suffix, TCP-only list, tunnel-allowed
        // check, debug override, HTTP list, tunnel list, QUIC, body size, and finally the fork or
        // default type. Moving a rule changes which one wins when a host appears in several lists.
        HttpService service = null;
        // 如果初始化failover失败或者外部传入需要强制使用http
        if (tunnelService == null || failoverService == null || req.forceHttpTunnel()) {
            ForkReasonRecorder.record(req, "4", "*");
            return defaultHttpService;
        }
        String url = req.url();
        // new URL throws MalformedURLException for a bad URL; exec turns that into an error
        // observable, and executeRequest treats it as a request error.
        URL u = new URL(req.url());
        String host = u.getHost();
        String path = u.getPath();
        NetworkConfig config = NetworkConfig.getInstance();
        String hostWithPath = host + path;
        InputStream inputStream = req.input();
        String forseTunnelHost = null;
        Set<String> forceTunnelSet = config.getForceTunnelHosts();
        // forseTunnelHost only decides which key goes to ForkReasonRecorder; "*" wins over an
        // exact host+path match, and the value stays null when neither matches.
        if (forceTunnelSet != null && forceTunnelSet.size() > 0) {
            if (forceTunnelSet.contains("*")) {
                forseTunnelHost = "*";
            } else if (forceTunnelSet.contains(hostWithPath)) {
                forseTunnelHost = hostWithPath;
            }
        }

        if (req.getPriority() > 0) {
            req.getPerfExtraMap().put("priority", String.valueOf(req.getPriority()));
        }
        String abTag = config.getAbTag();
        req.getPerfExtraMap().put("abTag", abTag);
        // 额外增加当前网络状态
        NetMonitorStatus netMonitorStatus = NetMonitor.getInstance().getStatus();
        req.getPerfExtraMap().put("netStatus", "" + netMonitorStatus.getType());

        int inputSize = 0;
        if (inputStream != null) {
            // available() gives the number of bytes the stream can deliver without blocking; it is
            // used as the body size for the QUIC and tunnel size limits.
            inputSize = inputStream.available();
        }

        //  拒绝请求规则
        Set<String> refuseSet = config.getRefuseHosts();
        if (refuseSet != null && refuseSet.size() > 0 && refuseSet.contains(hostWithPath)) {
            // Only marks the request as refused; routing continues normally.
            req.setIsRefused(true);
        }

        //  需要满足后缀规则的请求强制 http 降级
        List<String> httpForSuffix = config.getHttpSuffixes();
        if (httpForSuffix != null && httpForSuffix.size() > 0) {
            for (String suffix : httpForSuffix) {
                // Any configured suffix match on the path, for example ".jpg", sends the request
                // to HTTP before the tunnel and QUIC rules are checked.
                if (path != null && path.endsWith(suffix)) {
                    ForkReasonRecorder.record(req, "2", forseTunnelHost);
                    return defaultHttpService;
                }
            }
        }

        // 规则：仅使用 Tcp 模式
        Set<String> httpOnlyTcpSet = config.getOnlyTcpHosts();
        // Listed host+path entries go to the failover service through type 2, before the failover
        // flags and the QUIC checks are applied.
        if (httpOnlyTcpSet != null && httpOnlyTcpSet.size() > 0 && httpOnlyTcpSet.contains(hostWithPath)) {
            req.setIsOnlyTcp(true);
            service = selectService(req, 2, forseTunnelHost);
            return service;
        }

        Set<String> httpPostFailOver = config.getPostFailoverHosts();
        if (httpPostFailOver != null && httpPostFailOver.size() > 0 && httpPostFailOver.contains(hostWithPath)) {
            req.setIsFailOver(true);
            req.setIsPostFailOver(true);
        }

        Set<String> httpGetFailOver = config.getNoFailoverHosts();
        // Checked after the post-failover list, so a host+path on both lists ends with failover
        // switched off.
        if (httpGetFailOver != null && httpGetFailOver.size() > 0 && httpGetFailOver.contains(hostWithPath)) {
            req.setIsFailOver(false);
            req.setIsPostFailOver(false);
        }

        int tunnelType = config.getDefaultTunnelType();
        // Without a tunnel at startup, only hosts in the tunnel-allowed set (or every host, if it
        // holds "*") continue; an empty or missing set means HTTP for everything.
        if (!tunnelAvailable) {
            Set<String> set = config.getTunnelAllowedHosts();
            if (set != null && set.size() > 0) {
                if (!set.contains("*") && !set.contains(host)) {
                    ForkReasonRecorder.record(req, "4", forseTunnelHost);
                    return defaultHttpService;
                }
            } else {
                ForkReasonRecorder.record(req, "4", forseTunnelHost);
                return defaultHttpService;
            }
        }

        // In debug builds a forced tunnel type replaces all the rules below; the name is only used
        // for the log line.
        if (NVGlobal.debug() && NVGlobal.forceTunnel() != -1) {
            String tunnelName = "?";

            switch (NVGlobal.forceTunnel()) {
                case 2:
                    tunnelName = "cip";
                    break;
                case 3:
                    tunnelName = "http";
                    break;
                case 4:
                    tunnelName = "wns";
                    break;
                default:
                    break;
            }

            Logger.info("force select nioTunnel :" + tunnelName);
            if (CommonUtils.isForkUrl(url)) {
                service = selectForkService(req, hostWithPath, forseTunnelHost);
            } else {
                service = selectService(req, NVGlobal.forceTunnel(), forseTunnelHost);
            }
            return service;
        }

        // 规则：定制的域名强制进行降级
        Set<String> httpSet = config.getHttpHosts();
        // The HTTP host list applies only when the default tunnel type is not 3; host+path matches
        // go to HTTP.
        if (shouldUseTunnel(httpSet, tunnelType, 3)) {
            if (httpSet.contains(hostWithPath)) {
                ForkReasonRecorder.record(req, "5", forseTunnelHost);
                return defaultHttpService;
            }
        }

        Set<String> onlyQuicSet = config.getTunnelHosts();
        // Tunnel-listed host+path entries go to failover unless the default type is 2. Fork URLs
        // also need a fork-list match (exact, or "*" as the only entry), fork enabled and not
        // blocked, otherwise they fall back to HTTP.
        if (failoverService != null && !NetworkConfig.getInstance().isTunnelDisabled() && shouldUseTunnel(onlyQuicSet, tunnelType, 2)
                && onlyQuicSet.contains(hostWithPath)) {
            // 根据分流配置决定返回
            if (CommonUtils.isForkUrl(url)) {
                NetworkConfig forkConfig = NetworkConfig.getInstance();
                List<String> forkHosts = forkConfig.getTunnelForkHosts();
                boolean forkable = forkHosts != null
                        && (forkHosts.contains(hostWithPath) || (forkHosts.size() == 1 && forkHosts.contains("*")))
                        && forkConfig.isForkEnabled() && !forkConfig.isForkBlocked();
                if (!forkable) {
                    ForkReasonRecorder.record(req, "6", forseTunnelHost);
                    return defaultHttpService;
                }
            }
            return failoverService;
        }

        // 根据长连接是否可用，选择对应的 quic 开关
        boolean enableQuic;
        // Separate QUIC switches apply with and without the tunnel, chosen from the startup tunnel
        // state.
        if (tunnelAvailable) {
            enableQuic = config.isQuicEnabledWithTunnel();
        } else {
            enableQuic = config.isQuicEnabledWithoutTunnel();
        }
        req.getPerfExtraMap().put("quic_enable", enableQuic ? "1" : "0");

        boolean quicSoLoadOk = false;
        boolean quicVersionOk = false;
        // 如果开启了 quic 通道，进行 so 文件校验和版本校验
        if (enableQuic) {
            quicSoLoadOk = MQuicManager.isQuicLoadedOk();
            req.getPerfExtraMap().put("quic_loadStatus", String.valueOf(MQuicManager.soLoadStatus.get()));

            quicVersionOk = MQuicManager.isQuicVersionOk();
            req.getPerfExtraMap().put("quic_versionOk", quicVersionOk ? "1" : "0");
        }

        // QUIC also requires a 64-bit process and an SDK level at least the configured minimum;
        // every gate is also written to the perf map for reporting.
        boolean usedQ = CommonUtils.is64Bit() && Build.VERSION.SDK_INT >= config.getQuicMinSdkVersion();
        req.getPerfExtraMap().put("quic_deviceSupport", usedQ ? "1" : "0");

        // 根据 udp 通道探测也决定是否调用 quic 通道
        boolean udpOk = UdpProbeManager.getInstance(NVGlobal.context()).isUdpAvailable();
        req.getPerfExtraMap().put("quic_udpOk", udpOk ? "1" : "0");
        RequestStatistics.get(req.reqId()).udpOk = udpOk;
        boolean probeContainsUdp = UdpProbeManager.getInstance(NVGlobal.context()).isUdpProbeEnabled();
        req.getPerfExtraMap().put("quic_enableUdpProbe", probeContainsUdp ? "1" : "0");

        boolean enableWithTcpRtt = NetworkConfig.getInstance().isQuicEnableWithTcpRtt();
        req.getPerfExtraMap().put("quic_enableWithTcpRtt", enableWithTcpRtt ? "1" : "0");
        boolean enableBadNet;
        // With the TCP RTT option on, QUIC is allowed only when NetQualityMonitor reports this
        // host as unstable. Otherwise, if the bad-net switch is off, QUIC is always allowed by
        // this check; if it is on, only when the network status is BAD.
        if (enableWithTcpRtt) {
            enableBadNet = NetQualityMonitor.getInstance(NVGlobal.context()).isUnstable(host);
        } else {
            boolean enableBadNetswitch = NetworkConfig.getInstance().quicEnableBadNet;
            req.getPerfExtraMap().put("quic_enableBadNet", enableBadNetswitch ? "1" : "0");
            enableBadNet = !enableBadNetswitch || netMonitorStatus == NetMonitorStatus.BAD;
        }

        // VeryHigh 优先级的请求不走 QUIC
        if (enableQuic && usedQ && quicSoLoadOk && quicVersionOk && udpOk && enableBadNet
                && req.getPriority() != RequestPriority.VeryHigh.getValue()) {
            // Every gate must pass and the priority must not be VeryHigh. Exact host+path entries
            // (or "*") are tried first, then prefixes; a match whose body is over the QUIC size
            // limit goes to HTTP, and a blacklisted match does not use QUIC.
            Set<String> onlyDirectQuicHosts = config.getQuicHosts();
            Set<String> onlyDirectQuicPrefix = config.getQuicPrefixes();
            if (config.isQuicLogEnabled()) {
                ErrorReporter.report("Start to enter the QUIC channel.");
            }
            if (onlyDirectQuicHosts != null && onlyDirectQuicHosts.size() > 0
                    && (onlyDirectQuicHosts.contains(hostWithPath) || onlyDirectQuicHosts.contains("*"))) {
                // quic 通道单包大小限制
                if (inputSize > config.getQuicMaxBodySize()) {
                    req.getPerfExtraMap().put("quic_notUseReason", "size");
                    // 超出大小，quic 白名单走 http 通道
                    ForkReasonRecorder.record(req, "10", forseTunnelHost);
                    return defaultHttpService;
                } else {
                    // A blacklisted exact match does not return here; it falls through to the
                    // prefix list and, after that, to the normal tunnel rules.
                    if (!isInBlackList(hostWithPath)) {
                        req.setIsOnlyQuic(true);
                        // 走 quic 通道
                        service = selectService(req, 5, forseTunnelHost);
                        return service;
                    } else {
                        req.getPerfExtraMap().put("quic_notUseReason", "black");
                    }
                }
            }

            // The first matching prefix decides; a blacklisted prefix match moves on to the next
            // prefix.
            if (onlyDirectQuicPrefix != null && onlyDirectQuicPrefix.size() > 0) {
                for (String prefix : onlyDirectQuicPrefix) {
                    if (hostWithPath.startsWith(prefix)) {
                        if (inputSize > config.getQuicMaxBodySize()) {
                            req.getPerfExtraMap().put("quic_notUseReason", "size");
                            // 超出大小，quic 白名单走 http 通道
                            ForkReasonRecorder.record(req, "10", forseTunnelHost);
                            return defaultHttpService;
                        } else {
                            if (!isInBlackList(hostWithPath)) {
                                req.setIsOnlyQuic(true);
                                service = selectService(req, 5, forseTunnelHost);
                                return service;
                            } else {
                                req.getPerfExtraMap().put("quic_notUseReason", "black");
                            }
                        }
                    }
                }
            }
            // Reached only when no exact or prefix entry sent the request to QUIC or HTTP; routing
            // continues with the size rule.
            req.getPerfExtraMap().put("quic_notUseReason", "white");
            if (config.isQuicLogEnabled()) {
                ErrorReporter.report("Failed to enter the QUIC channel.");
            }
        } else if (enableQuic) {
            if (config.isQuicLogEnabled()) {
                ErrorReporter.report("Failed to enter the QUIC channel. The reasons are: is64 " + CommonUtils.is64Bit() + " version "
                        + Build.VERSION.SDK_INT + " isQuicLoadedOk " + MQuicManager.isQuicLoadedOk()
                        + " isQuicVersionOk " + MQuicManager.isQuicVersionOk());
            }
        }
        // 规则：超过大小限制的请求强制走HTTP
        if (inputSize > config.getTunnelMaxBodySize()) {
            // 是否在允许大包的 hosts 中
            Set<String> onlyTcpHosts = config.getLargeBodyHosts();
            // A body over the tunnel limit stays on the tunnel only for a large-body host+path
            // within the large-body limit. Example: tunnel limit 100 KB, large limit 1 MB, a 500
            // KB body on a listed entry passes, while 2 MB goes to HTTP.
            boolean inOnlyTcpHosts = false;
            if (onlyTcpHosts != null && onlyTcpHosts.size() > 0 && onlyTcpHosts.contains(hostWithPath)
                    && inputSize <= config.getLargeBodyMaxSize()) {
                inOnlyTcpHosts = true;
            }
            if (!inOnlyTcpHosts) {
                ForkReasonRecorder.record(req, "1", forseTunnelHost);
                return defaultHttpService;
            }
        }

        // 按分流配置或默认通道类型选择
        if (CommonUtils.isForkUrl(url)) {
            // Final step: fork URLs use the fork rules, and all other URLs use the configured
            // default tunnel type.
            service = selectForkService(req, hostWithPath, forseTunnelHost);
        } else {
            service = selectService(req, tunnelType, forseTunnelHost);
        }
        return service;
    }

    /**
     * True when the list exists and the default tunnel type differs from the given type; an empty
     * but non-null set still returns true, and contains then simply fails.
     */
    public final boolean shouldUseTunnel(Set<String> set, int tunnelType, int fallbackTunnelType) {
        return set != null && tunnelType != fallbackTunnelType;
    }

    /**
     * Matches the host+path string exactly against the QUIC black list, then by prefix; either
     * match returns true.
     */
    public final boolean isInBlackList(String url) {
        Set<String> blackHosts = NetworkConfig.getInstance().getQuicBlackHosts();
        Set<String> blackPrefixHosts = NetworkConfig.getInstance().getQuicBlackPrefixes();
        if (blackHosts != null && blackHosts.contains(url)) {
            return true;
        } else if (blackPrefixHosts != null) {
            for (String prefixHost : blackPrefixHosts) {
                if (url.startsWith(prefixHost)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否有Content-Type头
     */
    public final boolean hasContentType(Map headers) {
        // Header names are compared ignoring case, so "content-type" counts; the casts assume
        // every key is a String.
        if (headers == null) {
            return false;
        }
        String contentType = "Content-Type";
        Iterator<Map.Entry> iterator = ((Set<Map.Entry>) headers.entrySet()).iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            if (((String) entry.getKey()).equalsIgnoreCase(contentType)) {
                return true;
            }
        }
        return false;
    }

}
