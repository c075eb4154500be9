/*
 * Keeps configs in sync over the network: for each config key it queues fetch requests, hands them
 * to a SyncTaskManager through per-key ConfigSyncState targets, and delivers each fetched or
 * cached config back to HornCore. Which keys sync is read once, lazily, from the "horn_refactor"
 * config string: either all keys minus a blacklist or only a whitelist. Syncing needs a non-null
 * syncHandler and the main process; otherwise enqueue runs the caller's callback at once and the
 * task methods return early. A second, separate part tracks merged fetch batches by key, parks
 * backup fetches behind them, and runs those backups on the core's worker executor once no batch
 * is left in flight. Most methods first ask PatchProxy whether a redirect is installed and, if so,
 * forward the call and skip their own body.
 */
package com.meituan.android.common.horn2;

import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.meituan.android.common.horn.HornLogger;
import com.meituan.android.common.horn.extra.sync.SyncCallback;
import com.meituan.android.common.horn.extra.sync.SyncHandler;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigSyncManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public HornCore core;
    public ConfigStorage storage;
    public SyncTaskManager taskManager;
    public SyncHandler syncHandler;

    /**
     * Null until parseSyncConfig has run; after that, true selects blacklist mode and false
     * selects whitelist mode in shouldSync.
     */
    public volatile Boolean syncDefaultSwitch;
    /**
     * Whitelist used when the default switch is off; a parse that lacks "sync_configs" keeps the
     * previous set.
     */
    @GuardedBy("this") @VisibleForTesting public volatile HashSet syncConfigs;
    /**
     * Blacklist used when the default switch is on; a parse that lacks "sync_configs_blacklist"
     * keeps the previous set.
     */
    @GuardedBy("this") @VisibleForTesting public volatile HashSet syncBlacklist;

    /**
     * One ConfigSyncState per config key, created on the first enqueue for that key and never
     * removed here.
     */
    @VisibleForTesting
    public ConcurrentHashMap<String, ConfigSyncState> states;
    /**
     * Read and reset in one step by takePendingCount.
     */
    public AtomicLong pendingCount;
    /**
     * Taken from "sync_fail_interval", 0 when absent; a parse that throws leaves the last value in
     * place.
     */
    public long syncFailInterval;

    public ConfigSyncManager(@NonNull HornCore core, @NonNull ConfigStorage storage) {
        if (PatchProxy.isSupport(new Object[]{core, storage, null}, this, changeQuickRedirect, 7038573)) {
            PatchProxy.accessDispatch(new Object[]{core, storage, null}, this, changeQuickRedirect, 7038573);
            return;
        }
        this.syncConfigs = null;
        this.syncBlacklist = null;
        this.states = new ConcurrentHashMap<String, ConfigSyncState>();
        this.pendingCount = new AtomicLong(0);
        this.syncFailInterval = 0;
        this.core = core;
        this.storage = storage;
        // The task manager reads through a ConfigSource built on the same core and storage this
        // manager writes to.
        this.taskManager = new SyncTaskManager(new ConfigSource(this.core, this.storage));

        this.syncHandler = null;
    }

    /**
     * Entry point for a fetch that may be synced; a key that is not syncable skips the queue
     * entirely.
     */
    public final void enqueue(@NonNull FetchRequest request, @NonNull Runnable callback) {
        if (PatchProxy.isSupport(new Object[]{request, callback}, this, changeQuickRedirect, 10586084)) {
            PatchProxy.accessDispatch(new Object[]{request, callback}, this, changeQuickRedirect, 10586084);
            return;
        } else if (!isSyncable(request.identity.key)) {
            callback.run();
            return;
        }

        // Fast path without a lock; the synchronized re-check below makes two racing first
        // requests for one key share a single state.
        ConfigSyncState state = states.get(request.identity.key);
        if (state == null) {
            synchronized (this) {
                if ((state = states.get(request.identity.key)) == null) {
                    states.put(request.identity.key, state = new ConfigSyncState(request.identity.key));
                }
            }
        }

        // ConfigSyncState.enqueue is not synchronized itself, so the caller must hold the state's
        // lock, as here.
        synchronized (state) {
            state.enqueue(request, -1L, callback);
        }
    }

    public final void startTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6574870)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6574870);
            return;
        } else if (syncHandler == null || !ProcessUtils.isMainProcess(HornEnv.context)) {
            return;
        }

        taskManager.runTasks();
    }

    /**
     * Parses the sync settings JSON; a null or malformed string leaves the switch false, so only
     * an already-set whitelist can match.
     */
    @VisibleForTesting
    public final void parseSyncConfig(@Nullable String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, 8562782)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, 8562782);
            return;
        }

        TraceLogBuilder traceLog = new TraceLogBuilder(TraceLogNode.INIT_SYNC_CONFIGS);
        traceLog.setType("inner_logic");
        HornLogger.log(traceLog.put("horn_refactor", content).toString());
        if (null == content) {
            syncDefaultSwitch = Boolean.FALSE;
            return;
        }

        JSONObject js = null;
        try {
            js = new JSONObject(content);
            // Example: {"sync_default_switch":true,"sync_configs_blacklist":["a"]} makes
            // shouldSync("a") false and shouldSync("b") true; with the switch false and
            // "sync_configs":["a"], only "a" syncs.
            boolean defaultSwitch = js.optBoolean("sync_default_switch", false);
            if (defaultSwitch) {
                JSONArray array = js.optJSONArray("sync_configs_blacklist");
                if (null != array) {
                    HashSet blacklist = new HashSet();
                    for (int i = 0; i < array.length(); i++) {
                        blacklist.add(array.getString(i));
                    }
                    syncBlacklist = blacklist;
                }
            } else {
                JSONArray array = js.optJSONArray("sync_configs");
                if (null != array) {
                    HashSet configs = new HashSet();
                    for (int i = 0; i < array.length(); i++) {
                        configs.add(array.getString(i));
                    }
                    syncConfigs = configs;
                }
            }

            // Turning "resync_switch" off stops the handler; an absent key counts as on.
            if (!js.optBoolean("resync_switch", true) && syncHandler != null) {
                syncHandler.stop();
            }

            js.optBoolean("sync_downgrade_switch", true);

            syncFailInterval = js.optLong("sync_fail_interval", 0);
            // Set last, so a reader in shouldSync only sees a non-null switch after the sets and
            // interval above are stored.
            syncDefaultSwitch = defaultSwitch;
        } catch (Throwable e) {
            syncDefaultSwitch = Boolean.FALSE;
        }
    }

    /**
     * The double-checked null test makes only the first caller parse the settings;
     * syncDefaultSwitch is volatile so others see the result.
     */
    public final boolean shouldSync(@NonNull String configId) {
        if (PatchProxy.isSupport(new Object[]{configId}, this, changeQuickRedirect, 816821)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{configId}, this, changeQuickRedirect, 816821);
        } else if (syncDefaultSwitch == null) {
            synchronized (this) {
                if (syncDefaultSwitch == null) {
                    parseSyncConfig(HornEnv.getConfigString("horn_refactor"));
                }
            }
        }

        // Unboxes the switch, so it relies on parseSyncConfig having set it.
        if (syncDefaultSwitch) {
            return !((syncBlacklist != null) && syncBlacklist.contains(configId));
        } else {
            return ((syncConfigs != null) && syncConfigs.contains(configId));
        }
    }

    /**
     * Returns false on every path; with a handler in the main process and an existing state it
     * first waits until that state's lock is free.
     */
    public final boolean hasPendingState(@NonNull String configId) {
        if (PatchProxy.isSupport(new Object[]{configId}, this, changeQuickRedirect, 15067715)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{configId}, this, changeQuickRedirect, 15067715);
        } else if (syncHandler != null && ProcessUtils.isMainProcess(HornEnv.context)) {
            ConfigSyncState state = states.get(configId);
            if (state == null) {
                return false;
            }

            // only waits for the state's lock
            synchronized (state) {
            }
        }
        return false;
    }

    /**
     * Drops the task manager's queued tasks, then runs a ResyncRunnable on the Jarvis executor
     * instead of on the caller's thread.
     */
    public final void scheduleResync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2590140)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2590140);
            return;
        } else if (syncHandler == null || !ProcessUtils.isMainProcess(HornEnv.context)) {
            return;
        }

        taskManager.clearTasks();

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16278847)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16278847);
        } else {
            Jarvis.obtainExecutor().execute(new ResyncRunnable(this));
        }
    }

    /**
     * A key is syncable only with a handler, in the main process, and when the sync settings
     * select it.
     */
    public final boolean isSyncable(@NonNull String configId) {
        if (PatchProxy.isSupport(new Object[]{configId}, this, changeQuickRedirect, 4972095)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{configId}, this, changeQuickRedirect, 4972095);
        } else if (syncHandler == null || !ProcessUtils.isMainProcess(HornEnv.context)) {
            return false;
        }

        return shouldSync(configId);
    }

    /**
     * Atomic swap: if the count is 3, this returns 3 and a call right after returns 0.
     */
    public final long takePendingCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4600899)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4600899);
        }

        return this.pendingCount.getAndSet(0);
    }

    public final long getSyncFailInterval() {
        return this.syncFailInterval;
    }

    // Merged-batch state that HornCore consults: the keys of the batches in flight (with a count, as
    // batches may overlap) and the backup fetches parked behind them.
    public static final long MERGE_INTERVAL = 60_000L;
    private final HashMap<String, Integer> batchKeys = new HashMap<>();
    private final List<Runnable> staged = new ArrayList<>();
    private final List<Runnable> waiting = new ArrayList<>();
    private volatile long lastFetchTime;
    private volatile long batchStartTime;
    private volatile boolean launchFinished;

    /**
     * Counts above zero are stored, so presence of the key means at least one batch holding it has
     * not ended.
     */
    public final synchronized boolean isInBatch(@NonNull String key) {
        return batchKeys.containsKey(key);
    }

    /** Parks a request behind the batch in flight; its backup runs once that batch is over. */
    public final synchronized void addWaiting(@NonNull FetchRequest request, @NonNull Runnable backup) {
        // Only stages the backup; it is not visible to endBatch until commit moves it into the
        // waiting list.
        staged.add(backup);
    }

    /** Registers the parked requests; with no batch in flight any more they run at once. */
    public final void commit() {
        List<Runnable> ready;
        synchronized (this) {
            waiting.addAll(staged);
            staged.clear();
            // With a batch still in flight the backups stay waiting and endBatch runs them later.
            if (!batchKeys.isEmpty()) {
                return;
            }
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        // Runs outside the lock so a task that calls back into this manager does not block on it.
        runAll(ready);
    }

    /**
     * Keys are counted, so overlapping batches stack: beginBatch(["a","b"]) twice leaves a=2 and
     * b=2.
     */
    public final synchronized void beginBatch(@NonNull List<String> keys) {
        batchStartTime = HornUtils.currentTime();
        for (String key : keys) {
            Integer count = batchKeys.get(key);
            batchKeys.put(key, count == null ? 1 : count + 1);
        }
    }

    /**
     * Continuing the example, endBatch(["a"]) leaves a=1,b=2; endBatch(["a","b"]) removes a and
     * leaves b=1, so waiting backups still wait for b's last batch.
     */
    public final void endBatch(@NonNull List<String> keys) {
        List<Runnable> ready = null;
        synchronized (this) {
            lastFetchTime = System.currentTimeMillis();
            for (String key : keys) {
                Integer count = batchKeys.get(key);
                // A key with no count, from an unmatched end, is simply removed rather than going
                // negative.
                if (count == null || count <= 1) {
                    batchKeys.remove(key);
                } else {
                    batchKeys.put(key, count - 1);
                }
            }
            // Waiting backups run only once every key of every batch has ended.
            if (batchKeys.isEmpty()) {
                ready = new ArrayList<>(waiting);
                waiting.clear();
            }
        }
        if (ready != null) {
            runAll(ready);
        }
    }

    /**
     * Each task goes to the core's worker executor; none runs on the calling thread.
     */
    private void runAll(List<Runnable> tasks) {
        for (Runnable task : tasks) {
            core.workerExecutor.execute(task);
        }
    }

    /**
     * Once set, isBlocked is false for every key and getInterval returns MERGE_INTERVAL.
     */
    public final void finishLaunch() {
        launchFinished = true;
    }

    /** During launch a key of the batch in flight is not fetched on its own. */
    public final boolean isBlocked(@NonNull String key) {
        return !launchFinished && isInBatch(key);
    }

    /** A key of a batch that has run longer than the merge interval may be polled again. */
    public final boolean isPollable(@NonNull String key) {
        // Measured with HornUtils.currentTime: a batch begun at 1000 makes its keys pollable from
        // 61001 on, though not at 61000 exactly.
        return isInBatch(key) && HornUtils.currentTime() - batchStartTime > MERGE_INTERVAL;
    }

    public final long getLastFetchTime() {
        return lastFetchTime;
    }

    /** Least time between two merged fetches; none during launch. */
    public final long getInterval() {
        return launchFinished ? MERGE_INTERVAL : 0;
    }

    /**
     * One queued request for a key, with the callback that came with it; version starts at -1 and
     * prepare may raise it on the current entry.
     */
    @VisibleForTesting
    public final class PendingSync {
        public ChangeQuickRedirect changeQuickRedirect;
        @VisibleForTesting public FetchRequest request;
        @VisibleForTesting public Runnable callback;
        @VisibleForTesting public long version;

        public PendingSync(
                @NonNull FetchRequest request,
                @NonNull Runnable callback) {
            if (PatchProxy.isSupport(new Object[]{ConfigSyncManager.this, request, callback, new Long(-1L)}, this, changeQuickRedirect, 6788540)) {
                PatchProxy.accessDispatch(new Object[]{ConfigSyncManager.this, request, callback, new Long(-1L)}, this, changeQuickRedirect, 6788540);
                return;
            }
            this.request = request;
            this.callback = callback;
            this.version = -1;
        }
    }

    /**
     * Per-key sync target handed to the task manager: it queues requests, picks the one to fetch,
     * and settles the queue when a fetch succeeds or fails.
     */
    public final class ConfigSyncState implements SyncTaskManager.SyncTarget {
        public ChangeQuickRedirect changeQuickRedirect;
        /**
         * current is the queued entry the fetch in progress is for; pending holds every request
         * not yet answered, oldest first.
         */
        public PendingSync current;
        @GuardedBy("this") @VisibleForTesting public LinkedList<PendingSync> pending;
        /**
         * Besides the values noted below, state is 1 after the first request is queued and 2 after
         * markIdle.
         */
        @VisibleForTesting public volatile SyncCallback syncCallback;
        // 0 until the first request; 3 after a fetch, 4 after a failed fetch
        @GuardedBy("this") @VisibleForTesting public volatile int state;
        public String configId;

        public ConfigSyncState(String configId) {
            if (PatchProxy.isSupport(new Object[]{ConfigSyncManager.this, configId}, this, changeQuickRedirect, 11802932)) {
                PatchProxy.accessDispatch(new Object[]{ConfigSyncManager.this, configId}, this, changeQuickRedirect, 11802932);
                return;
            }
            this.pending = new LinkedList<PendingSync>();
            this.syncCallback = null;
            this.state = 0;
            this.configId = configId;
        }

        /**
         * Picks the newest queued request as current when none is set; returns false only when
         * there is neither a current entry nor anything queued.
         */
        @Override
        public final synchronized boolean prepare() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11405234)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11405234);
            }

            if (this.current == null) {
                if (this.pending.isEmpty()) {
                    return false;
                } else {
                    this.current = this.pending.getLast();
                    // The current entry takes the highest version in the queue: versions -1, 5, 3
                    // make the last entry current with version 5.
                    for (PendingSync sync : pending) {
                        this.current.version = Math.max(this.current.version, sync.version);
                    }
                }
            }

            return true;
        }

        /**
         * On a network failure every queued request is answered from cache, and the queue is
         * emptied.
         */
        @Override
        public final void onNetFailed(Map<String, Object> log) {
            if (PatchProxy.isSupport(new Object[]{log}, this, changeQuickRedirect, 5474230)) {
                PatchProxy.accessDispatch(new Object[]{log}, this, changeQuickRedirect, 5474230);
                return;
            }

            this.current = null;

            synchronized (this) {
                // Each request is logged with its source and the hash of its callback, plus the
                // given log entries, before the cached value is applied.
                for (PendingSync sync : pending) {
                    HornTask task = new HornTask(sync.request.identity.key);
                    task.type = "sync_net_failed";
                    task.source = sync.request.source;

                    TraceLogBuilder traceLog = new TraceLogBuilder(TraceLogNode.SYNC_FAIL);
                    traceLog.setType(this.configId);
                    HornLogger.log(traceLog.put("source", sync.request.source)
                            .put("callback", sync.request.identity.callback.hashCode())
                            .putAll(log).toString());
                    ConfigSyncManager.this.core.applyFromCache(task, sync.request, false);
                }
                pending.clear();
                // State 4 makes the next enqueue queue the request and call markIdle.
                state = 4;
            }
        }

        /**
         * Calls prepare first so that current is set when anything is queued.
         */
        @Override
        public final synchronized long getMaxVersion() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6626691)) {
                return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6626691);
            }

            prepare();
            return this.current.version;
        }

        /**
         * Saves the fetched config, then answers queued requests in order until one needs a newer
         * or different fetch.
         */
        @Override
        public final synchronized void onFetched(@NonNull HornConfig config) {
            if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 8217042)) {
                PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 8217042);
                return;
            }

            this.state = 3;

            boolean done = false;
            Iterator<PendingSync> iter = this.pending.iterator();

            ((ConfigStorageImpl) ConfigSyncManager.this.storage).saveConfig(config);
            // Notifies the handler's callback taken at the first enqueue; that callback is set
            // only in the state 0 branch of enqueue.
            this.syncCallback.onSyncDone();

            while (iter.hasNext()) {
                PendingSync sync = iter.next();
                // A request that wants a higher version than was fetched stops the walk; it and
                // later entries stay queued for another fetch.
                if (sync.version > config.version) {
                    markIdle();
                    return;
                }

                // Every entry up to and including current is answered with the fetched config as
                // "sync_net"; done turns true at current.
                if (!done) {
                    done = (this.current == sync);

                    iter.remove();
                    dispatch(sync, config, "sync_net");
                } else if (!isChanged(sync.request, config, config.version)) {
                    iter.remove();
                    dispatch(sync, config, "sync_net_unchanged");
                } else {
                    // Stops at the first later entry for which isChanged is true; it and
                    // everything after it stay queued.
                    markIdle();
                    return;
                }
            }

            // Reached only when the whole queue was answered; state stays 3, so later requests are
            // checked against the stored config.
            this.current = null;
        }

        /**
         * Caller holds this state's lock. What happens to a request depends on state: queued,
         * answered from storage, or queued and marked idle.
         */
        public void enqueue(FetchRequest request, long version, Runnable callback) {
            if (PatchProxy.isSupport(new Object[]{request, new Long(version), callback}, this, changeQuickRedirect, 8954971)) {
                PatchProxy.accessDispatch(new Object[]{request, new Long(version), callback}, this, changeQuickRedirect, 8954971);
                return;
            }

            // The first request also takes the sync handler's callback, so syncHandler must be
            // non-null here, as isSyncable ensures for the outer enqueue.
            if (state == 0) {
                this.pending.add(ConfigSyncManager.this.new PendingSync(request, callback));
                ConfigSyncManager.this.core.hasCache(this.configId);
                this.syncCallback = ConfigSyncManager.this.syncHandler.getCallback();
                this.state = 1;
            } else if (this.state == 3) {
                HornConfig config = ((ConfigStorageImpl) ConfigSyncManager.this.storage).getConfig(this.configId, 0);
                // A changed query, a newer version or a cached config needs a new fetch: the
                // request is queued and the state marked idle.
                if (isChanged(request, config, version) || config.fromCache) {
                    this.pending.add(ConfigSyncManager.this.new PendingSync(request, callback));
                    markIdle();
                } else {
                    // Otherwise the caller gets the stored config now, without entering the queue.
                    applyUnchanged(request);
                }
            } else {
                this.pending.add(ConfigSyncManager.this.new PendingSync(request, callback));
                // States 1 and 2 just queue; after a failure, 4, the state is also marked idle.
                if (state == 4) {
                    markIdle();
                }
            }
        }

        /**
         * Applies a fetched config to one queued request with the given task type, then completes
         * that request.
         */
        @VisibleForTesting
        public final synchronized void dispatch(@NonNull PendingSync pending, @NonNull HornConfig config, @NonNull String type) {
            if (PatchProxy.isSupport(new Object[]{pending, config, type}, this, changeQuickRedirect, 15893864)) {
                PatchProxy.accessDispatch(new Object[]{pending, config, type}, this, changeQuickRedirect, 15893864);
                return;
            }

            HornTask task = new HornTask();
            task.source = pending.request.source;
            task.type = type;

            ConfigSyncManager.this.core.applyFromNet(config, task, pending.request.identity);
            if (pending.request == null) {
                syncCallback.onSyncDone();
            }
            pending.request.complete();
        }

        /**
         * True when a newer version is asked for than the config has; otherwise compares the query
         * this request would send now with the config's stored query.
         */
        @VisibleForTesting
        public final boolean isChanged(final @NonNull FetchRequest request, @NonNull HornConfig config, long version) {
            if (PatchProxy.isSupport(new Object[]{request, config, new Long(version)}, this, changeQuickRedirect, 7814476)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{request, config, new Long(version)}, this, changeQuickRedirect, 7814476);
            } else if (version > config.version) {
                return true;
            }

            // The query depends on the request's custom query and on whether the key has a cache,
            // so the same request can differ once a cache appears.
            HornQueryBuilder builder = new HornQueryBuilder();
            builder.buildConstQuery();
            ConfigIdentity hornRequest = request.identity;
            String query = builder.buildQueryDetail(hornRequest.customQuery, ConfigSyncManager.this.core.hasCache(hornRequest.key));

            // TextUtils.equals treats two nulls as equal, so a missing query on both sides counts
            // as unchanged.
            return !TextUtils.equals(query, config.query);
        }

        /**
         * Drops the current entry, sets state 2, asks the task manager to remove this target and
         * touches the key's timestamp.
         */
        @VisibleForTesting
        public final synchronized void markIdle() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2303746)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2303746);
                return;
            }

            this.current = null;
            this.state = 2;
            ConfigSyncManager.this.taskManager.removeTask(this);
            ConfigSyncManager.this.core.touchTimestamp(this.configId);
        }

        /**
         * Refreshes the key's timestamp and answers the request from cache as "sync_unchanged",
         * without a network fetch.
         */
        @VisibleForTesting
        public final void applyUnchanged(@NonNull FetchRequest request) {
            if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 9755151)) {
                PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 9755151);
                return;
            }
            ConfigSyncManager.this.core.touchTimestamp(this.configId);

            HornTask task = new HornTask(this.configId);
            task.source = request.source;
            task.type = "sync_unchanged";

            ConfigSyncManager.this.core.applyFromCache(task, request, true);
        }

        /**
         * Cache check is delegated to the core for this state's key.
         */
        @Override
        public final boolean hasCache() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5274460)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5274460);
            }

            return ConfigSyncManager.this.core.hasCache(this.configId);
        }

        /**
         * The key doubles as this target's type.
         */
        @Override
        @NonNull
        public final String type() {
            return this.configId;
        }

        /**
         * Reads the current request, so it depends on current being set, as it is after prepare
         * returns true.
         */
        @Override
        @Nullable
        public final synchronized String getCallbackKey() {
            return this.current.request.identity.customQuery;
        }
    }
}
