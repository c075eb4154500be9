/*
 * Coordinates fetching of remote configuration entries, each registered as a ConfigIdentity under
 * its key in entries. During startup, enqueueFetch collects requests in pendingQueue, and they are
 * drained in two batches through fetchBatch; once flushSecondBatch has run, requests are
 * dispatched one by one on the worker pool. Both paths park a request whose key is already in the
 * merge fetcher's current batch and fetch the rest through singleFetcher. applyFromCache and
 * applyFromNet update the per-key HornCache and pass the value to notifyCallback on the callback
 * pool. init must run first, because only its worker task creates monitor, mergeFetcher,
 * singleFetcher and pushManager.
 */
package com.meituan.android.common.horn2;

import android.app.Application;
import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.meituan.android.common.horn.FileHornCallback;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.horn.HornLogger;
import com.meituan.android.common.horn.extra.lifecycle.HornLifecycleListener;
import com.meituan.android.common.horn.extra.monitor.HornMonitor;
import com.meituan.android.common.horn.log.TraceLogBuilder;
import com.meituan.android.common.horn.log.TraceLogNode;
import com.meituan.android.common.horn2.storage.ConfigStorage;
import com.meituan.android.common.horn2.storage.ConfigStorageImpl;
import com.meituan.android.common.horn2.storage.HornConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Implements HornScheduler.Host so the scheduler built in init can call back into this object, and
 * HornLifecycleListener so init can register it for foreground and background changes.
 */
public final class HornCore implements HornScheduler.Host, HornLifecycleListener {
    /**
     * Patch redirect checked at the top of every method; while it is null, or PatchProxy does not
     * claim the call, each method runs its own body, otherwise the call is forwarded to
     * PatchProxy.accessDispatch with the same arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and volatile so any thread sees launch completion; it is set only at the end of
     * flushSecondBatch.
     */
    public static volatile boolean ready;

    /**
     * Stays null until init's worker task runs, which is why every logging and sampling path
     * checks it first.
     */
    public HornMonitor monitor;

    /**
     * Its write lock is held only while pendingQueue is swapped, and its read lock only while a
     * request is added, so no request lands in a queue that has already been copied.
     */
    public ReentrantReadWriteLock queueLock;
    /**
     * Startup queue drained by loadFirstBatch and flushSecondBatch; null after flushSecondBatch,
     * and enqueueFetch uses that null as its signal to dispatch directly.
     */
    @GuardedBy("mLaunchLock")
    public ConcurrentLinkedQueue pendingQueue;
    /**
     * Maps a config key to its HornCache, which holds the current identity, the last load time and
     * the per-key sampling decision.
     */
    public ConcurrentHashMap entries;

    /**
     * Only read in shouldThrottle, where a first load is throttled only while this is true.
     */
    public boolean enabled;
    /**
     * Source of the sampling draw in checkSample.
     */
    public Random random;

    /**
     * Awaited at the start of both dispatchFetch and fetchBatch, so single and merged fetches pass
     * the same gate before they check the batch state.
     */
    public FetchGate mergeLock;

    /**
     * Fixed pool of 10 threads that runs user callbacks, kept apart from the worker pool so slow
     * callbacks do not delay fetching.
     */
    public ExecutorService callbackExecutor;
    /**
     * Fixed pool of 10 threads for init's setup and for requests dispatched after the launch
     * batches.
     */
    public ExecutorService workerExecutor;
    /**
     * Collects failures of request checks and dispatches, each wrapped in a RuntimeException whose
     * message is the config key.
     */
    public HornErrorReporter errorReporter;

    public ConfigStorage storage;
    @VisibleForTesting
    public ConfigSource singleFetcher;
    @VisibleForTesting
    public ConfigSyncManager mergeFetcher;
    @VisibleForTesting
    public PushManager pushManager;

    /**
     * Builds only in-memory state. The fetchers, the push manager and the monitor are left null
     * until init schedules their creation.
     */
    public HornCore(@NonNull ConfigStorage storage) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{storage}, this, changeQuickRedirect, 10406949)) {
            this.queueLock = new ReentrantReadWriteLock();
            this.pendingQueue = new ConcurrentLinkedQueue<>();
            this.entries = new ConcurrentHashMap<>();
            this.enabled = true;
            this.random = new Random();
            this.mergeLock = new FetchGate();
            this.errorReporter = new HornErrorReporter("manager", 4);
            this.storage = storage;
            this.callbackExecutor = Jarvis.newFixedThreadPool("horn-callback", 10);
            this.workerExecutor = Jarvis.newFixedThreadPool("horn-worker", 10);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{storage}, this, changeQuickRedirect, 10406949);
    }

    /**
     * Static entry used by enqueueFetch's worker task. It needs mergeFetcher and singleFetcher, so
     * it only works after init's worker task has run.
     */
    public static void dispatchFetch(HornCore hornCore, FetchRequest request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (changeQuickRedirect2 == null || !PatchProxy.isSupport(objArr, hornCore, changeQuickRedirect2, 14072920)) {
            hornCore.mergeLock.await();

            // If the merge fetcher already has this key in its current batch, the request is
            // parked with a BackupFetchTask instead of being fetched twice. Otherwise it is
            // fetched alone, and the finally block finishes it even when fetch throws.
            if (hornCore.mergeFetcher.isInBatch(request.identity.key)) {
                hornCore.logFetchEvent(TraceLogNode.SINGLE_FETCH_SYNC, request);
                // 当前批次尚未结束，本次请求进入同步等待状态
                hornCore.mergeFetcher.addWaiting(request, new BackupFetchTask(hornCore, request));
            } else {
                hornCore.logFetchEvent(TraceLogNode.SINGLE_FETCH, request);
                try {
                    hornCore.singleFetcher.fetch(request);
                } finally {
                    request.finish();
                }
            }
        } else {
            PatchProxy.accessDispatch(objArr, hornCore, changeQuickRedirect2, 14072920);
        }
    }

    /**
     * Returns true when the fetch should be skipped. A config carrying an error is always
     * throttled. A config with no payload, or a key with no registered cache, is never throttled.
     */
    public final boolean shouldThrottle(@NonNull HornConfig config, @NonNull HornTask task) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{config, task}, this, changeQuickRedirect, 15997961)) {
            if (config.error != null) {
                return true;
            }
            if (config.payload == null) {
                return false;
            }
            HornCache cache = (HornCache) entries.get(config.key);
            if (cache == null) {
                return false;
            }
            long currentTime = HornUtils.currentTime();
            // In the main process the stored time is treated as 0, so only the in-memory time
            // counts. Other processes also take the time held by storage, and the larger of the
            // two times wins.
            long lastLoadTime = ProcessUtils.isMainProcess(HornEnv.context) ? 0 : storage.getLastLoadTime(config.key);
            // Locks on the per-key cache so that concurrent checks for one key read and update
            // lastLoadTime as one step.
            synchronized (cache) {
                long lastLoadTime2 = Math.max(lastLoadTime, cache.lastLoadTime);
                cache.lastLoadTime = lastLoadTime2;
                if (0 == lastLoadTime2) {
                    // No load time recorded yet for this key: record it now
                    cache.lastLoadTime = currentTime;
                    storage.setLastLoadTime(config.key, currentTime);
                    // First load for this key. The time is recorded, and the fetch is throttled
                    // only if storage reports a first load and this manager is enabled.
                    return storage.isFirstLoad() && enabled;
                }
                // For example, with intervalMinutes 5 the window is 300000 ms. A last load 200000
                // ms ago falls through to return true; one 300000 ms or more ago records the new
                // time and returns false.
                if (currentTime - lastLoadTime2 >= config.intervalMinutes * 60L * 1000L) {
                    // interval elapsed: record the new load time and let the fetch go on
                    cache.lastLoadTime = currentTime;
                    storage.setLastLoadTime(config.key, currentTime);
                    return false;
                }
            }
            return true;
        } else {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{config, task}, this, changeQuickRedirect, 15997961)).booleanValue();
        }
    }

    /**
     * Restarts the throttle window used by shouldThrottle for a registered key, both in memory and
     * in storage. Unknown keys are ignored.
     */
    public final void touchTimestamp(@NonNull String key) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 4359191)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 4359191);
            return;
        }
        HornCache cache = (HornCache) entries.get(key);
        if (cache == null) {
            return;
        }
        long currentTime = HornUtils.currentTime();
        cache.lastLoadTime = currentTime;
        storage.setLastLoadTime(key, currentTime);
    }

    /**
     * Serves a request from the stored config. The identity is marked only when a payload is
     * stored. The callback runs only when the request asked for dispatch.
     */
    public final void applyFromCache(@NonNull HornTask task, @NonNull FetchRequest request, boolean is304) {
        Object[] objArr = {task, request, Byte.valueOf(is304 ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (changeQuickRedirect2 == null || !PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15513976)) {
            ConfigIdentity id = request.identity;
            HornConfig config = storage.getConfig(id.key, 0);
            if (config.payload != null) {
                // With a 304 the stored copy is still current, so the max age is refreshed and the
                // identity is marked applied with the stored version. Without a 304 but with a
                // callback requested, only the version is recorded.
                if (is304) {
                    HornCache cache = (HornCache) entries.get(id.key);
                    if (cache != null) {
                        cache.setMaxAge(config.extra);
                    }
                    id.markApplied(true, config.version);
                } else if (request.dispatchCallback) {
                    id.markVersion(config.version);
                }
            }
            TraceLogBuilder traceLog = new TraceLogBuilder(TraceLogNode.APPLY_FROM_CACHE);
            traceLog.setType(config.key);
            HornLogger.log(traceLog.put("version", config.version)
                    .put("eTag", config.eTag)
                    .put("oldDomain", config.oldDomain)
                    .put("is304", is304)
                    .put("dispatchCallback", request.dispatchCallback)
                    .put("callback", id.callback.hashCode())
                    .put("mode", task.mode)
                    .put("source", task.source)
                    .put("customParams", id.customParams)
                    .toString());
            // Copies eTag and version onto the task before notifying, so the report sent after the
            // callback carries them. The notify flag is the negation of config.disabled.
            if (request.dispatchCallback) {
                task.setETag(config.eTag);
                task.setVersion(config.version);
                notifyCallback(config.value, !config.disabled, id, task);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15513976);
    }

    /**
     * Unlike applyFromCache, this always marks the identity applied (with false) and always
     * notifies, since a network result is delivered whatever the request's dispatch flag.
     */
    public final void applyFromNet(@NonNull HornConfig config, @NonNull HornTask task, @NonNull ConfigIdentity id) {
        Object[] objArr = {config, task, id};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (changeQuickRedirect2 == null || !PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11923647)) {
            task.setETag(config.eTag);
            task.setVersion(config.version);
            HornCache cache = (HornCache) entries.get(config.key);
            if (cache != null) {
                cache.setMaxAge(config.extra);
            }
            TraceLogBuilder traceLog = new TraceLogBuilder(TraceLogNode.APPLY_FROM_NET);
            traceLog.setType(config.key);
            HornLogger.log(traceLog.put("version", config.version)
                    .put("eTag", config.eTag)
                    .put("oldDomain", config.oldDomain)
                    .put("mode", task.mode)
                    .put("source", task.source)
                    .put("customParams", id.customParams)
                    .put("callback", id.callback.hashCode())
                    .toString());
            id.markApplied(false, config.version);
            notifyCallback(config.value, !config.disabled, id, task);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11923647);
    }

    /**
     * Writes a trace entry with the request's own source and the batch trigger source. Before
     * init's worker task sets monitor, nothing is logged.
     */
    public final void logFetch(@NonNull TraceLogNode node, @NonNull FetchRequest request, String triggerSource) {
        Object[] objArr = {node, request, triggerSource};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (changeQuickRedirect2 == null || !PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5977755)) {
            if (this.monitor != null) {
                TraceLogBuilder traceLog = new TraceLogBuilder(node);
                traceLog.setType(request.identity.key);
                TraceLogBuilder entry = traceLog.put("source", request.source).put("triggerSource", triggerSource);
                this.monitor.log(entry.toString());
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5977755);
    }

    /**
     * Same as logFetch but without a trigger source. It is used on the single-request path in
     * dispatchFetch.
     */
    public final void logFetchEvent(@NonNull TraceLogNode node, @NonNull FetchRequest request) {
        Object[] objArr = {node, request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (changeQuickRedirect2 == null || !PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2295827)) {
            if (this.monitor != null) {
                TraceLogBuilder traceLog = new TraceLogBuilder(node);
                traceLog.setType(request.identity.key);
                TraceLogBuilder entry = traceLog.put("source", request.source);
                this.monitor.log(entry.toString());
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2295827);
    }

    /**
     * Invalidates the cached state for the request's key. A key with no registered cache is
     * ignored.
     */
    public final void clearFetchState(@NonNull FetchRequest request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (changeQuickRedirect2 == null || !PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11780717)) {
            HornCache cache = (HornCache) entries.get(request.identity.key);
            if (cache != null) {
                cache.invalidate();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11780717);
    }

    /**
     * Runs on a worker thread and blocks on mergeLock first. An empty queue returns before the
     * merge fetcher is touched, so commit is not called for it.
     */
    @WorkerThread
    public final void fetchBatch(@NonNull final List<FetchRequest> queue, final String source) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{queue, source}, this, changeQuickRedirect, 12219654)) {
            mergeLock.await();
            if (queue.isEmpty()) {
                return;
            }
            final ArrayList<FetchRequest> mergeFetchList = new ArrayList<>();
            // The "poll" source forces every request into the merged fetch, so a poll never parks
            // a request behind a batch that is already running.
            boolean mustSingle = TextUtils.equals("poll", source);
            for (final FetchRequest request : queue) {
                if (mergeFetcher.isInBatch(request.identity.key) && !mustSingle) {
                    // 请求已在此批次中，本次请求进入同步等待状态
                    logFetch(TraceLogNode.MERGE_FETCH_SYNC, request, source);
                    // Parked request: when the backup runs, the request is fetched alone with its
                    // source prefixed, so "sharkpush" becomes "backup-sharkpush", and it is
                    // finished even if the fetch throws.
                    mergeFetcher.addWaiting(request, new Runnable() {
                        @Override
                        public void run() {
                            logFetch(TraceLogNode.MERGE_FETCH_SYNC_BACKUP, request, source);
                            try {
                                request.source = "backup-" + request.source;
                                singleFetcher.fetch(request);
                            } finally {
                                request.finish();
                            }
                        }
                    });
                } else {
                    logFetch(TraceLogNode.MERGE_FETCH, request, source);
                    mergeFetchList.add(request);
                }
            }
            // Commit runs once, after every request has been sorted and before the merged fetch,
            // even when all requests were parked.
            mergeFetcher.commit();
            if (mergeFetchList.isEmpty()) {
                return;
            }
            try {
                // The finally block finishes only the requests sent in this merged fetch; parked
                // ones are finished by their backup runnables.
                singleFetcher.fetchMerged(mergeFetchList, source, mustSingle);
                return;
            } finally {
                // Every request fetched here is finished. Parked ones are finished by their backup
                // tasks.
                for (FetchRequest request2 : mergeFetchList) {
                    request2.finish();
                }
            }
        }
        PatchProxy.accessDispatch(new Object[]{queue, source}, this, changeQuickRedirect, 12219654);
    }

    /**
     * Loads storage before fetching, so cached configs are present when the first batch runs.
     * Swapping in a fresh queue keeps enqueueFetch queueing requests for the second batch.
     */
    public final void loadFirstBatch() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4144799)) {
            storage.load();

            // Taking the write lock waits out any enqueueFetch that holds the read lock. Each
            // request therefore ends up either in the queue taken here or in the new one.
            Lock writeLock = queueLock.writeLock();
            writeLock.lock();
            ConcurrentLinkedQueue<FetchRequest> enqueue;
            try {
                // swap queue
                enqueue = pendingQueue;
                pendingQueue = new ConcurrentLinkedQueue<>();
            } finally {
                writeLock.unlock();
            }
            // The copy is a snapshot, so later additions to the new queue do not change this
            // batch.
            ArrayList<FetchRequest> batch = new ArrayList<>(enqueue);
            prepareBatch(batch);
            fetchBatch(batch, "FirstBatch");
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4144799);
    }

    /**
     * Registers the lifecycle listener only when the context is an Application, and initialises
     * storage on the calling thread. Everything else is set up on the worker pool, so callers must
     * not rely on the fetchers right after this returns.
     */
    public final void init() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5154039)) {
            if (HornEnv.context instanceof Application) {
                // 初始化前后台切换监听
                HornEnv.getClient().getLifecycle().register((Application) HornEnv.context, this);
            }
            storage.init(HornEnv.context);
            workerExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Monitor is shared with HornLogger, and with storage when storage is a
                    // ConfigStorageImpl, so all of them log through the same monitor.
                    monitor = HornEnv.getClient().getMonitor();
                    HornLogger.monitor = monitor;
                    TraceLogBuilder traceLog = new TraceLogBuilder(TraceLogNode.SDK_INIT);
                    traceLog.type = "inner_logic";
                    HornLogger.log(traceLog.toString());
                    mergeFetcher = new ConfigSyncManager(HornCore.this, storage);
                    if (storage instanceof ConfigStorageImpl) {
                        ((ConfigStorageImpl) storage).monitor = monitor;
                    }
                    singleFetcher = new ConfigSource(HornCore.this, storage);
                    pushManager = new PushManager(HornCore.this, HornEnv.context);
                    HornScheduler scheduler = new HornScheduler(HornCore.this);
                    Object[] args = new Object[0];
                    ChangeQuickRedirect schedulerRedirect = HornScheduler.changeQuickRedirect;
                    // The scheduler's start step goes through its own patch check. Unpatched, it
                    // schedules LoadTask after 3 seconds and FinishTask after 7 seconds, counted
                    // from the end of this setup.
                    if (PatchProxy.isSupport(args, scheduler, schedulerRedirect, 16473674)) {
                        PatchProxy.accessDispatch(args, scheduler, schedulerRedirect, 16473674);
                    } else {
                        scheduler.scheduler.schedule(new LoadTask(scheduler), 3, TimeUnit.SECONDS);
                        scheduler.scheduler.schedule(new FinishTask(scheduler), 7, TimeUnit.SECONDS);
                    }
                }
            });
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5154039);
    }

    /**
     * Waits out the remainder of the merge fetcher's interval, then re-fetches every registered
     * key whose cached identity is still fresh, as one "poll" batch.
     */
    public final void pollUpdates() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5850961)) {
            long lst = mergeFetcher.getLastFetchTime();
            if (lst > 0) {
                long p = mergeFetcher.getInterval();
                if (p > 0) {
                    long tp = System.currentTimeMillis() - lst;
                    // For example, with an interval of 60000 ms and a last fetch 45000 ms ago, it
                    // sleeps 15000 ms. A gap of 0 or less, or one already past the interval, does
                    // not wait.
                    if (tp > 0 && tp < p) {
                        sleep(p - tp);
                    }
                }
            }
            ArrayList<FetchRequest> requests = new ArrayList<>();
            long currentTime = HornUtils.currentTime();
            for (HornCache cache : (Collection<HornCache>) entries.values()) {
                // A key in the current batch is polled only if the merge fetcher marks it
                // pollable.
                if (!mergeFetcher.isInBatch(cache.key) || mergeFetcher.isPollable(cache.key)) {
                    // getIfFresh returns null when the key should not be polled at this time, and
                    // such keys are skipped.
                    ConfigIdentity identity = cache.getIfFresh(currentTime);
                    if (identity != null) {
                        identity.prepare();
                        FetchRequest request = new FetchRequest(identity);
                        request.setSource("poll");
                        // The callback is enabled only when the identity says it needs one.
                        // Otherwise the poll refreshes data without notifying.
                        if (identity.needsCallback()) {
                            request.enableCallback();
                        }
                        requests.add(request);
                    }
                }
            }
            if (!requests.isEmpty()) {
                fetchBatch(requests, "poll");
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5850961);
    }

    /**
     * An interrupt ends the wait early and polling carries on at once.
     */
    private void sleep(long ms) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Long(ms)}, this, changeQuickRedirect, 3652410)) {
            PatchProxy.accessDispatch(new Object[]{new Long(ms)}, this, changeQuickRedirect, 3652410);
            return;
        }
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Ends the queuing phase. After pendingQueue is set to null here, every later enqueueFetch
     * dispatches directly on the worker pool.
     */
    public final void flushSecondBatch() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 918300)) {
            Lock writeLock = queueLock.writeLock();
            writeLock.lock();
            ConcurrentLinkedQueue<FetchRequest> enqueue;
            try {
                // swap queue, clearing it
                enqueue = pendingQueue;
                pendingQueue = null;
            } finally {
                writeLock.unlock();
            }
            ArrayList<FetchRequest> batch = new ArrayList<>(enqueue);
            prepareBatch(batch);
            fetchBatch(batch, "SecondBatch");
            // The launch is marked finished in the merge fetcher and push is started only after
            // the second batch has been handed to fetchBatch. ready is set last, so a true value
            // means both steps are done.
            mergeFetcher.finishLaunch();
            pushManager.start();
            ready = true;
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 918300);
    }

    /**
     * Checks each request and decides trace sampling for it. Without a monitor, or when the
     * monitor's value is 0 or less, the whole batch passes through with neither step done.
     */
    public final void prepareBatch(@NonNull List<FetchRequest> batch) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{batch}, this, changeQuickRedirect, 45057)) {
            if (monitor == null) {
                return;
            }
            long currentTime = monitor.currentTime();
            if (currentTime <= 0) {
                return;
            }
            for (FetchRequest request : batch) {
                try {
                    // A request that fails its check is reported under its key and skips sampling,
                    // but it stays in the batch and is still fetched.
                    request.identity.check();
                } catch (Throwable e) {
                    errorReporter.reportError(new RuntimeException(request.identity.key, e));
                    continue;
                }
                checkSample(request, currentTime);
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{batch}, this, changeQuickRedirect, 45057);
    }

    /**
     * 入队元素；启动批次处理完后改为直接在工作线程中拉取
     */
    public final void enqueueFetch(@NonNull final FetchRequest request) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 6202758)) {
            // Unlocked null check first, then a recheck under the read lock, because
            // flushSecondBatch may null the queue in between. If the recheck sees null, the
            // request falls through to direct dispatch.
            if (pendingQueue != null) {
                Lock readLock = queueLock.readLock();
                readLock.lock();
                try {
                    if (pendingQueue != null) {
                        pendingQueue.add(request);
                        return;
                    }
                } finally {
                    readLock.unlock();
                }
            }
            // Post-launch path: sampling runs only if a monitor exists. A failed check or fetch is
            // reported under the key instead of being thrown on the worker thread.
            workerExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    HornMonitor hornMonitor = HornCore.this.monitor;
                    if (hornMonitor != null) {
                        long currentTime = hornMonitor.currentTime();
                        HornCore.this.checkSample(request, currentTime);
                    }
                    try {
                        request.identity.check();
                        HornCore.dispatchFetch(HornCore.this, request);
                    } catch (Throwable th) {
                        HornCore.this.errorReporter.reportError(new RuntimeException(request.identity.key, th));
                    }
                }
            });
            return;
        }
        PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 6202758);
    }

    /**
     * Reacts to a server push for one key by re-fetching that key with the cache bypassed and the
     * callback forced. Keys with no registered cache or no current identity are ignored.
     */
    public final void onSharkPush(@NonNull String key) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{key, "sharkpush"}, this, changeQuickRedirect, 1693851)) {
            TraceLogBuilder traceLog = new TraceLogBuilder(TraceLogNode.SHARK_PUSH_RECEIVE);
            traceLog.type = key;
            HornLogger.log(traceLog.toString());
            HornCache cache = (HornCache) entries.get(key);
            if (cache != null) {
                ConfigIdentity id = cache.getCurrent();
                if (id != null) {
                    FetchRequest fetchRequest = new FetchRequest(id);
                    fetchRequest.source = "sharkpush";
                    fetchRequest.dispatchCallback = true;
                    fetchRequest.useCache = false;
                    enqueueFetch(fetchRequest);
                    return;
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{key, "sharkpush"}, this, changeQuickRedirect, 1693851);
    }

    /**
     * Registers an identity under its key. For a new key a cache is created and the identity is
     * marked registered. For a known key the identity replaces the current one only if it is not
     * yet registered, so re-adding a registered identity does nothing.
     */
    public final void addEntry(ConfigIdentity identity) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{identity}, this, changeQuickRedirect, 14868389)) {
            HornCache cache = (HornCache) entries.get(identity.key);
            if (cache != null) {
                if (!identity.isRegistered()) {
                    cache.replace(identity);
                    return;
                }
                return;
            }
            HornCache cache2 = new HornCache(identity.key);
            cache2.replace(identity);
            identity.markRegistered();
            entries.put(identity.key, cache2);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{identity}, this, changeQuickRedirect, 14868389);
    }

    /**
     * Sends the task's report only when a monitor exists and it enables reporting for this task's
     * name.
     */
    public final void reportAppEvent(@NonNull HornTask task) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, 2582918)) {
            if (monitor == null) {
                return;
            }
            if (monitor.isEnabled(task.getName())) {
                monitor.report(task.toReport());
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, 2582918);
    }

    /**
     * Decides once per key whether requests are traced and stores the decision in cache.enabled.
     * Later calls for the key reuse it, and keys with no registered cache are ignored.
     */
    public final void checkSample(FetchRequest request, long currentTime) {
        Object[] objArr = {request, new Long(currentTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (changeQuickRedirect2 == null || !PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6383485)) {
            HornCache cache = (HornCache) entries.get(request.identity.key);
            if (cache != null) {
                if (cache.enabled == null) {
                    synchronized (cache) {
                        // Rechecked under the cache lock so two threads do not draw different
                        // decisions for the same key.
                        if (cache.enabled == null) {
                            if (mergeFetcher.isInBatch(cache.key)) {
                                cache.enabled = true;
                            } else {
                                // Draws a number in 0 to 99999 and enables tracing if it is below
                                // the value passed in. For example, a value of 1000 traces about 1
                                // key in 100; a value of 100000 or more traces every key.
                                cache.enabled = this.random.nextInt(100000) < currentTime;
                            }
                        }
                    }
                }
                if (cache.enabled) {
                    request.identity.enableTrace();
                    return;
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6383485);
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * Dropping the entry also drops its throttle time and sampling decision, so a later addEntry
     * starts over with a new cache.
     */
    public final void removeEntry(@NonNull String key) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 5407142)) {
            entries.remove(key);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 5407142);
    }

    /**
     * Delivers the value on the callback pool, never on the caller's thread, and always sends the
     * task report afterwards, whether the callback succeeded, failed or was skipped.
     */
    public final void notifyCallback(@Nullable final String value, final boolean notify, @NonNull final ConfigIdentity identity, @NonNull final HornTask task) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{value, Byte.valueOf(notify ? (byte) 1 : (byte) 0), identity, task}, this, changeQuickRedirect, 867431)) {
            this.callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Object[] args = {task, Byte.valueOf(notify ? (byte) 1 : (byte) 0), value};
                    if (PatchProxy.isSupport(args, identity, ConfigIdentity.changeQuickRedirect, 1347417)) {
                        PatchProxy.accessDispatch(args, identity, ConfigIdentity.changeQuickRedirect, 1347417);
                    } else {
                        try {
                            // A start time of 0 means none was recorded, so no elapsed time is
                            // set.
                            if (identity.startTime != 0L) {
                                task.setElapsed(HornUtils.currentTime() - identity.startTime);
                            }
                            String result = value;
                            // Both a null value and the literal text "null" reach callbacks as an
                            // empty string.
                            if (result == null || "null".equals(result)) {
                                result = "";
                            }
                            HornCallback callback = identity.callback;
                            // The placeholder callback is never invoked; the task records the
                            // missing callback instead.
                            if (callback == ConfigIdentity.EMPTY_CALLBACK) {
                                task.error = "callback is null";
                            } else if (callback instanceof FileHornCallback && HornUtils.isFilePath(result)) {
                                if (!TextUtils.isEmpty(result) && notify) {
                                    // file configs hand the local file path to the callback
                                    Object[] fileArgs = {result};
                                    if (PatchProxy.isSupport(fileArgs, identity, ConfigIdentity.changeQuickRedirect, 8264511)) {
                                        PatchProxy.accessDispatch(fileArgs, identity, ConfigIdentity.changeQuickRedirect, 8264511);
                                    } else {
                                        File file = HornEnv.fileStore.getFile(result, identity.key, true);
                                        // If the file cannot be resolved or does not exist, the
                                        // callback is not called at all.
                                        if (file != null && file.exists()) {
                                            identity.callback.onChanged(true, file.getAbsolutePath());
                                        }
                                    }
                                } else {
                                    identity.callback.onChanged(notify, result);
                                }
                            } else {
                                identity.callback.onChanged(notify, result);
                            }
                        } catch (Throwable e) {
                            // Callback failures are contained here and recorded in task.error, so
                            // they reach the report instead of killing a callback thread.
                            e.printStackTrace();
                            task.error = e.getMessage();
                        }
                    }
                    HornCore.this.reportAppEvent(task);
                }
            });
            return;
        }
        PatchProxy.accessDispatch(new Object[]{value, Byte.valueOf(notify ? (byte) 1 : (byte) 0), identity, task}, this, changeQuickRedirect, 867431);
    }

    /**
     * Delegates to singleFetcher, so this and the methods below that use singleFetcher or
     * mergeFetcher need init's worker task to have run.
     */
    @NonNull
    public final HornService getHornService(boolean debug) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{Byte.valueOf(debug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9533623)) {
            return singleFetcher.getHornService(debug);
        }
        return (HornService) PatchProxy.accessDispatch(new Object[]{Byte.valueOf(debug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9533623);
    }

    public final boolean isDebugEnabled() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1922622)) {
            return singleFetcher.isDebugEnabled();
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1922622)).booleanValue();
    }

    @NonNull
    public final HornService getHornServiceAsync(boolean debug) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{Byte.valueOf(debug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1607837)) {
            return singleFetcher.getHornServiceAsync(debug);
        }
        return (HornService) PatchProxy.accessDispatch(new Object[]{Byte.valueOf(debug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1607837);
    }

    public final int getSdkVersion() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2150171)) {
            return singleFetcher.getSdkVersion();
        }
        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2150171)).intValue();
    }

    public final boolean isBlocked(@NonNull String key) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 11498463)) {
            return mergeFetcher.isBlocked(key);
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 11498463)).booleanValue();
    }

    /**
     * Answers from the keys held by storage, so a key can have cached data without being
     * registered in entries.
     */
    public final boolean hasCache(@NonNull String key) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 9169445)) {
            return storage.getKeys().contains(key);
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 9169445)).booleanValue();
    }

    /**
     * Answers from the registered entries only. A null key makes ConcurrentHashMap throw
     * NullPointerException.
     */
    public final boolean hasEntry(@Nullable String key) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 16581038)) {
            return entries.containsKey(key);
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 16581038)).booleanValue();
    }
}
