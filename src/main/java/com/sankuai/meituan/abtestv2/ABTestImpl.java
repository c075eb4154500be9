/*
 * Keeps the A/B test strategies for the app process and answers lookups by test key. The
 * constructor works out the app version, then queues a task on a single-thread executor that reads
 * the Horn config, loads the cached JSON strategies (optionally under a cross-process file lock),
 * builds the link map and registers for push. A push payload is taken as a layer id: it starts a
 * server fetch whose response is merged into strategyBeans on the same executor, saved to the JSON
 * file and a per-key "strategyKey;canUpdateCache" store, and announced to listeners. Lookups read
 * local strategies when the dev switch is on, else the in-memory map, else the per-key store.
 * Instance synchronization guards strategyBeans and linkMap, and serverDataLoaded stops cached
 * data from overwriting fetched data.
 */
package com.sankuai.meituan.abtestv2;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.dianping.sharkpush.SharkPushConfig;
import com.dianping.sharkpush.SharkPushManager;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.LegacyPrefsMigrator;
import com.meituan.android.cipstorage.StorageCallback;
import com.meituan.android.cipstorage.StorageOption;
import com.meituan.android.common.babel.BabelClient;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.turbo.TurboJson;
import com.meituan.android.turbo.TurboTypes;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.CloseUtils;
import com.sankuai.common.utils.FileIOUtils;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.abtestv2.mode.ABTestResponseBody;
import com.sankuai.meituan.abtestv2.mode.ABTestServerData;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategyBean;
import com.sankuai.meituan.abtestv2.mode.StrategyResult;
import com.sankuai.meituan.abtestv2.utils.ABTestConfigState;
import com.sankuai.meituan.abtestv2.utils.ABTestLogger;
import com.sankuai.meituan.abtestv2.utils.HornConfigListener;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Description 具体实现类
 */
public final class ABTestImpl implements ABTestApi, StorageCallback {
    /**
     * Passed to PatchProxy.isSupport at the top of each method; when that reports support,
     * PatchProxy.accessDispatch does the work and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Channel key under which PushReceiver is registered with SharkPushManager in loadStrategies.
     */
    public static String bizKey;

    static {
        PaladinReporter.reportId(-2213563670151127926L);
        bizKey = "abtest";
    }

    // 存放上下文
    public Context context;
    // 实验配置
    public Map<String, ABTestStrategyBean> strategyBeans;
    // 实验联动
    public HashMap linkMap;
    // 是否已加载线上数据
    public volatile boolean serverDataLoaded;
    // 检测app是否升级, true表示app刚从旧版本升级过来或是第一次安装
    public boolean versionChanged;
    // 正在运行app的当前版本
    public String appVersion;
    // 公参等信息
    public ABTestCallback callback;
    // 是否是dev模式，可本地指定实验
    public boolean localMode;
    // 监听器
    public ArrayList<ABTestListener> listeners;
    // 回调线程池
    public ExecutorService callbackExecutor;

    /**
     * Needs an Application context or throws. appVersion and versionChanged are set before
     * returning, but strategies are loaded later on callbackExecutor, so lookups made right after
     * construction fall back to the per-key cache.
     */
    public ABTestImpl(Context context, ABTestCallback callback) {
        Object[] objArr = {context, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 218186)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 218186);
            return;
        }
        this.listeners = new ArrayList<>();
        this.context = null;
        this.linkMap = null;
        this.serverDataLoaded = false;
        this.versionChanged = false;
        this.appVersion = "";
        this.callback = null;
        this.localMode = false;
        // One thread runs the initial load and every server-data task in submission order, so a
        // fetched response is only applied after loadStrategies has finished and two merges never
        // overlap.
        this.callbackExecutor = Jarvis.newSingleThreadExecutor("abtestv2_callback");
        if (context != null && (context instanceof Application)) {
            this.context = context;
            this.callback = callback;
            Object[] objArr2 = new Object[0];
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 15661956)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 15661956);
            } else {
                // The callback is cast to CallbackSupport.CallbackHolder, so a callback of any
                // other class throws ClassCastException here.
                ABTestCallback currentCallback = this.callback;
                if (currentCallback != null) {
                    this.appVersion = ((CallbackSupport.CallbackHolder) currentCallback).getAppVersion();
                }
                // Falls back to the package versionName when the callback gave no version; if the
                // lookup fails, appVersion stays "".
                if (TextUtils.isEmpty(appVersion)) {
                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = this.context.getApplicationContext().getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
                    } catch (Exception e) {
                    }
                    if (packageInfo != null) {
                        this.appVersion = packageInfo.versionName;
                    }
                }
                // The version stored by the previous launch; loadStrategies writes the current one
                // back under the same key.
                String lastVersion = LegacyPrefsMigrator.create(CIPStorageCenter.instance(this.context, "mtplatform_status", 2)).getStringValue("pref_key_abtest_last_version", "", "status");
                // Example: stored "" (first install) sets true; stored "1.0" against running "1.1"
                // sets true; stored "1.1" against "1.1" leaves false.
                if (TextUtils.isEmpty(lastVersion)) {
                    this.versionChanged = true;
                } else if (!TextUtils.equals(lastVersion, appVersion)) {
                    this.versionChanged = true;
                }
            }
            this.callbackExecutor.submit(new Runnable() {
                @Override
                public final void run() {
                    // one-time setup of the Horn-driven configuration
                    synchronized (ABTestConfigState.class) {
                        Object[] initArgs = new Object[0];
                        ChangeQuickRedirect configRedirect = ABTestConfigState.changeQuickRedirect;
                        if (PatchProxy.isSupport(initArgs, null, configRedirect, 1801604)) {
                            PatchProxy.accessDispatch(initArgs, null, configRedirect, 1801604);
                        } else if (!ABTestConfigState.initialized) {
                            ABTestConfigState.initialized = true;
                            ABTestLogger.init();
                            String config = Horn.accessCache("abtest_config");
                            // An empty cache or the literal text "null" is not applied, leaving
                            // ABTestConfigState at its defaults until the listener delivers a
                            // value.
                            if (!TextUtils.isEmpty(config) && !"null".equals(config)) {
                                ABTestConfigState.applyConfig(config);
                            }
                            Horn.register("abtest_config", new HornConfigListener());
                        }
                    }
                    // Read after the cached config has been applied, so the choice follows the
                    // last known Horn setting.
                    boolean useProcessLock = ABTestConfigState.useProcessLock;
                    ABTestLogger.log("useProcessLock: " + useProcessLock + "  process: " + ProcessUtils.getCurrentProcessName());
                    // The lock is held for the whole load so processes sharing the cache files
                    // read and rewrite them one at a time; finally releases it even if loading
                    // throws.
                    if (useProcessLock) {
                        ProcessLock processLock = new ProcessLock(ABTestImpl.this);
                        try {
                            // acquireProcessLock swallows its own failures, so loading still runs,
                            // just without the lock.
                            ProcessLock.acquireProcessLock(processLock);
                            ABTestImpl.loadStrategies(ABTestImpl.this);
                        } finally {
                            ProcessLock.releaseProcessLock(processLock);
                        }
                    } else {
                        ABTestImpl.loadStrategies(ABTestImpl.this);
                    }
                }
            });
            return;
        }
        // Reached for a null context or one that is not an Application.
        throw new IllegalArgumentException("the context is null or not appcontext");
    }

    /**
     * Receives push messages on the bizKey channel; each payload names a layer whose strategies
     * are then fetched again.
     */
    public final class PushReceiver implements SharkPushConfig.PushListener {
        public ChangeQuickRedirect changeQuickRedirect;

        /**
         * Push errors are ignored; strategies keep their current values.
         */
        @Override
        public final void onError(String channel, int code, String message) {
        }

        public PushReceiver() {
            Object[] objArr = {ABTestImpl.this};
            ChangeQuickRedirect changeQuickRedirect2 = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4596279)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4596279);
            }
        }

        @Override
        public final void onReceive(String channel, byte[] payload) {
            Object[] objArr = {channel, payload};
            ChangeQuickRedirect changeQuickRedirect2 = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13731749)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13731749);
                return;
            }
            try {
                // The payload bytes are decoded with the platform default charset; a null payload
                // gives "", which is still reported but starts no fetch.
                String layerId = payload != null ? new String(payload) : "";
                ABTestImpl.this.reportEvent("abtest_receive_push", layerId, null);
                if (!TextUtils.isEmpty(layerId)) {
                    ABTestImpl.reportData(ABTestImpl.this, layerId);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Runs once on callbackExecutor after construction. It seeds strategyBeans from the JSON file
     * unless server data already arrived, trims the seed after an app upgrade, saves the result,
     * then sets up the link map, push, local mode and the storage listener.
     */
    public static void loadStrategies(ABTestImpl impl) {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, impl, changeQuickRedirect2, 6400927)) {
            PatchProxy.accessDispatch(objArr, impl, changeQuickRedirect2, 6400927);
            return;
        }
        CIPStorageCenter instance = CIPStorageCenter.instance(impl.context, "mtplatform_status", 2);
        LegacyPrefsMigrator create = LegacyPrefsMigrator.create(instance);
        Map<String, ABTestStrategyBean> map = null;
        String cachedData = FileIOUtils.readFile(impl.context, "base/abtestv2/ABTestImpl/data/abtest_client_data");
        // The file is only parsed while no server response has been taken; a parse failure prints
        // and leaves map null, so nothing is seeded.
        if (!TextUtils.isEmpty(cachedData) && !impl.serverDataLoaded) {
            try {
                map = (Map) TurboJson.fromJson(TurboTypes.parameterized(Map.class, String.class, ABTestStrategyBean.class), cachedData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Writing the new version here is what makes the next launch see versionChanged false.
        if (impl.versionChanged) {
            create.setStringValue("pref_key_abtest_last_version", impl.appVersion, "status");
            if (map != null) {
                // after an upgrade only keep strategies that must not be refreshed
                HashMap hashMap = new HashMap();
                for (Map.Entry<String, ABTestStrategyBean> entry : map.entrySet()) {
                    // Keeps only non-null entries whose canUpdateCache is false. Example: {a:
                    // canUpdateCache true, b: false} becomes {b}, so a must be fetched again after
                    // the upgrade.
                    if (!(entry.getValue() == null || entry.getValue().canUpdateCache)) {
                        hashMap.put(entry.getKey(), entry.getValue());
                    }
                }
                map = hashMap;
            }
        }
        if (map != null) {
            // serverDataLoaded is checked again under the lock because onResponse sets it on
            // another thread; data taken from the server keeps priority over the cache.
            synchronized (impl) {
                Object[] objArr2 = {map};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, impl, changeQuickRedirect3, 5000947)) {
                    PatchProxy.accessDispatch(objArr2, impl, changeQuickRedirect3, 5000947);
                } else if (!impl.serverDataLoaded) {
                    impl.strategyBeans = map;
                }
            }
            // Saving the trimmed map rewrites both stores, so strategies dropped after an upgrade
            // also disappear from the per-key cache. If strategyBeans is still null here,
            // getStrategies returns null and nothing is written.
            impl.saveStrategies(impl.getStrategies());
        }
        // Runs even when no cache was loaded; linkMap then becomes an empty map.
        impl.buildLinkMap();
        // Push setup failures are ignored so local mode and the storage listener are still set up.
        try {
            SharkPushManager.init();
            SharkPushManager.register(bizKey, impl.new PushReceiver());
        } catch (Throwable t) {
        }
        impl.updateLocalMode(create, "abtestv2_setting_switcher_pref");
        // Changes to this storage reach onError2, which re-reads the dev switch.
        instance.registerCIPStorageChangeListener(impl);
    }

    /**
     * Source order: local strategies when localMode is on; otherwise the loaded map, where an
     * unknown key gives null; otherwise, before any map exists, the per-key cache store.
     */
    @Override
    public final synchronized String getStrategyKey(String testKey) {
        String strategyKey;
        Object[] objArr = {testKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16494862)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16494862);
        }
        if (this.localMode) {
            Map<String, String> localStrategies = LocalStrategyLoader.getLocalStrategies(this.context);
            // No local strategy file or no entry for the key both give null.
            strategyKey = localStrategies != null ? localStrategies.get(testKey) : null;
        } else if (this.strategyBeans != null) {
            if (this.strategyBeans.containsKey(testKey)) {
                ABTestStrategyBean bean = this.strategyBeans.get(testKey);
                strategyKey = bean != null ? bean.strategyKey : null;
            } else {
                strategyKey = null;
            }
        } else {
            // Only used before strategyBeans is set; getCachedStrategyKey drops refreshable
            // entries after an upgrade.
            strategyKey = getCachedStrategyKey(testKey);
        }
        return strategyKey;
    }

    /**
     * Handles the response of one fetch started by reportData. requestKey holds the layer id that
     * was requested and is reported with the merged keys.
     */
    public final class ConfigCallback implements Callback<ABTestResponseBody> {
        public ChangeQuickRedirect changeQuickRedirect;
        public boolean active;
        public String requestKey;

        public ConfigCallback(String requestKey) {
            Object[] objArr = {ABTestImpl.this, (byte) 1, requestKey};
            ChangeQuickRedirect changeQuickRedirect2 = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16011499)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16011499);
                return;
            }
            // Set to true here, which makes onResponse merge into the existing map instead of
            // replacing it.
            this.active = true;
            this.requestKey = requestKey;
        }

        @Override
        public final void onFailure(Call<ABTestResponseBody> call, Throwable t) {
            Object[] objArr = {call, t};
            ChangeQuickRedirect changeQuickRedirect2 = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5681792)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5681792);
                return;
            }
            // A failed request is only printed; strategies and serverDataLoaded are left
            // unchanged.
            t.printStackTrace();
        }

        @Override
        public final void onResponse(Call<ABTestResponseBody> call, Response<ABTestResponseBody> response) {
            Object[] objArr = {call, response};
            ChangeQuickRedirect changeQuickRedirect2 = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8772772)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8772772);
            } else if (response != null && response.isSuccessful()) {
                ABTestResponseBody body = response.body();
                if (body != null) {
                    ABTestImpl.this.serverDataLoaded = true;
                    final ABTestServerData serverData = body.body;
                    if (serverData != null) {
                        // Applying the data on callbackExecutor orders it after the initial load
                        // and after earlier responses.
                        ABTestImpl.this.callbackExecutor.submit(new Runnable() {
                            @Override
                            public final void run() {
                                // Merging keeps entries the response does not mention; replacing
                                // rebuilds the map from the response tasks alone.
                                if (ConfigCallback.this.active) {
                                    getOuter().mergeServerData(serverData, ConfigCallback.this.requestKey);
                                } else {
                                    getOuter().replaceServerData(serverData);
                                }
                            }
                        });
                    }
                }
            }
        }

        final ABTestImpl getOuter() {
            return ABTestImpl.this;
        }
    }

    /**
     * Successful storage operations need no handling here.
     */
    @Override
    public final void onSuccess(String storageName, StorageOption storageItem) {
    }

    /**
     * Registered in loadStrategies; only a change to the dev switch key in "mtplatform_status" is
     * acted on, and it refreshes localMode.
     */
    @Override
    public final void onError2(String storageName, StorageOption storageItem, String key) {
        Object[] objArr = {storageName, storageItem, key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6837542)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6837542);
            return;
        }
        CIPStorageCenter instance = CIPStorageCenter.instance(this.context.getApplicationContext(), storageName);
        if ("mtplatform_status".equals(storageName) && "abtestv2_setting_switcher_pref".equals(key)) {
            updateLocalMode(LegacyPrefsMigrator.create(instance), key);
        }
    }

    /**
     * Builds a result from the same sources as getStrategyKey except the per-key cache, so before
     * strategies are loaded this returns null. flowStrategyKey joins flowKey and strategyKey with
     * "_": flowKey "f1" and strategyKey "s2" give "f1_s2"; in local mode flowKey is "" so "s2"
     * gives "_s2".
     */
    @Override
    public final synchronized StrategyResult getStrategyResult(String testKey) {
        Object[] objArr = {testKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7301808)) {
            return (StrategyResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7301808);
        }
        StrategyResult strategyResult = null;
        if (this.localMode) {
            Map<String, String> localStrategies = LocalStrategyLoader.getLocalStrategies(this.context);
            if (localStrategies != null) {
                String localStrategyKey = localStrategies.get(testKey);
                if (localStrategyKey != null) {
                    StrategyResult localResult = new StrategyResult();
                    localResult.testKey = testKey;
                    localResult.strategyKey = localStrategyKey;
                    localResult.flowKey = "";
                    localResult.flowStrategyKey = "_" + localStrategyKey;
                    localResult.strategyInfo = "";
                    strategyResult = localResult;
                }
            }
        } else if (this.strategyBeans != null && this.strategyBeans.containsKey(testKey)) {
            ABTestStrategyBean bean = this.strategyBeans.get(testKey);
            if (bean != null) {
                strategyResult = new StrategyResult();
                strategyResult.testKey = testKey;
                strategyResult.strategyKey = bean.strategyKey;
                strategyResult.flowKey = bean.flowKey;
                strategyResult.flowStrategyKey = bean.flowKey + "_" + bean.strategyKey;
                strategyResult.strategyInfo = bean.strategyInfo;
                strategyResult.layerId = bean.layerId;
                // params is copied into a new HashMap so callers cannot change the stored bean's
                // map through the result.
                strategyResult.params = bean.params != null ? new HashMap(bean.params) : null;
            }
        }
        return strategyResult;
    }

    /**
     * A status of 1 turns local mode on; any other status turns it off.
     */
    public final void updateLocalMode(LegacyPrefsMigrator legacyPrefsMigrator, String key) {
        Object[] objArr = {legacyPrefsMigrator, key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8305519)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8305519);
        } else if (legacyPrefsMigrator.getStatus(key) == 1) {
            this.localMode = true;
        } else {
            this.localMode = false;
        }
    }

    /**
     * Wraps an exclusive FileLock on "abtest.lock" in the strategy cache storage so that only one
     * process at a time runs loadStrategies. The fields hold the open file objects between acquire
     * and release.
     */
    public static final class ProcessLock {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final ABTestImpl outer;
        public File lockFile;
        public FileOutputStream lockStream;
        public FileChannel lockChannel;
        public FileLock fileLock;

        public static void acquireProcessLock(ProcessLock processLock) {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = ProcessLock.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, processLock, changeQuickRedirect2, 14127378)) {
                PatchProxy.accessDispatch(objArr, processLock, changeQuickRedirect2, 14127378);
                return;
            }
            try {
                // The parent directory is created when missing, since opening the stream fails
                // without it.
                processLock.lockFile = CIPStorageCenter.requestFilePath(processLock.getOuter().context, "mtplatfrom_abtest_strategy_cache", "abtest.lock");
                File parentFile = processLock.lockFile.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                processLock.lockStream = new FileOutputStream(processLock.lockFile);
                processLock.lockChannel = processLock.lockStream.getChannel();
                // FileChannel.lock blocks until no other process holds the lock on this file.
                processLock.fileLock = processLock.lockChannel.lock();
                ABTestLogger.log("process lock done. process: " + ProcessUtils.getCurrentProcessName());
            } catch (Exception e) {
                ABTestLogger.log("process lock exception " + e);
            }
        }

        public static void releaseProcessLock(ProcessLock processLock) {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = ProcessLock.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, processLock, changeQuickRedirect2, 13462548)) {
                PatchProxy.accessDispatch(objArr, processLock, changeQuickRedirect2, 13462548);
                return;
            }
            // Unlocks only when a lock was taken, but closes the channel and stream in every case;
            // clearing the fields afterwards lets the same object be acquired again.
            if (processLock.fileLock != null) {
                try {
                    processLock.fileLock.release();
                    ABTestLogger.log("process unlock done.  process: " + ProcessUtils.getCurrentProcessName());
                } catch (IOException e) {
                    ABTestLogger.log("process unlock exception " + e);
                }
            }
            CloseUtils.closeQuietly(processLock.lockChannel);
            CloseUtils.closeQuietly(processLock.lockStream);
            processLock.lockFile = null;
            processLock.lockStream = null;
            processLock.lockChannel = null;
            processLock.fileLock = null;
        }

        public ProcessLock(ABTestImpl outer) {
            this.outer = outer;
            Object[] objArr = {outer};
            ChangeQuickRedirect changeQuickRedirect2 = ProcessLock.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1738536)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1738536);
            }
        }

        private ABTestImpl getOuter() {
            return outer;
        }
    }

    /**
     * Rebuilds strategyBeans from the server tasks alone, so keys absent from the response are
     * dropped. Tasks with an empty testKey are skipped; for a duplicate testKey the later task
     * wins. The map is then saved and listeners are told.
     */
    private void replaceServerData(ABTestServerData serverData) {
        Object[] objArr = {serverData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15261133)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15261133);
        } else if (serverData != null) {
            synchronized (this) {
                Object[] objArr2 = {serverData};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 14542651)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 14542651);
                } else {
                    List<ABTestStrategyBean> tasks = serverData.tasks;
                    this.strategyBeans = new HashMap();
                    if (tasks != null && tasks.size() > 0) {
                        for (ABTestStrategyBean bean : tasks) {
                            if (!TextUtils.isEmpty(bean.testKey)) {
                                this.strategyBeans.put(bean.testKey, bean);
                            }
                        }
                    }
                    buildLinkMap();
                }
            }
            // Saving happens outside the instance lock using a snapshot from getStrategies, so
            // lookups are not blocked by file writes.
            if (this.strategyBeans != null) {
                saveStrategies(getStrategies());
            }
        }
        // Listeners are notified under the listeners lock, including when serverData is null and
        // nothing changed.
        synchronized (this.listeners) {
            if (this.listeners.size() > 0) {
                for (ABTestListener listener : this.listeners) {
                    listener.onStrategiesChanged();
                }
            }
        }
    }

    /**
     * Returns a new map holding the same bean objects, so callers may change the map but changes
     * to a bean show up in strategyBeans.
     */
    public final synchronized Map<String, ABTestStrategyBean> getStrategies() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2381395)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2381395);
        } else if (this.strategyBeans != null) {
            return new HashMap(this.strategyBeans);
        } else {
            return null;
        }
    }

    /**
     * Applies server tasks to the current map: tasks with null strategyInfo or empty testKey are
     * ignored; a "default" task removes every entry sharing its layerKey; a known testKey gets
     * strategyKey, strategyInfo, flowKey and params from the task while its other fields stay; an
     * unknown one is added. Example: map {a(layer L1), b(layer L2)} with tasks [default(L1), c]
     * ends as {b, c}.
     */
    private void mergeServerData(ABTestServerData serverData, String requestKey) {
        Object[] objArr = {serverData, requestKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12348406)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12348406);
            return;
        }
        synchronized (this) {
            Object[] objArr2 = {serverData, requestKey};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 13831243)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 13831243);
            } else {
                ArrayList<String> receivedKeys = null;
                if (serverData != null) {
                    List<ABTestStrategyBean> tasks = serverData.tasks;
                    if (tasks != null && tasks.size() > 0) {
                        if (this.strategyBeans == null) {
                            this.strategyBeans = new HashMap();
                        }
                        ArrayList<String> taskKeys = new ArrayList<>();
                        for (ABTestStrategyBean bean : tasks) {
                            if (!(bean.strategyInfo == null || TextUtils.isEmpty(bean.testKey))) {
                                taskKeys.add(bean.testKey);
                                // a "default" task clears every experiment of its layer
                                if (bean.testKey.equals("default")) {
                                    // Keys are collected first and removed afterwards because
                                    // removing while iterating keySet would throw
                                    // ConcurrentModificationException.
                                    ArrayList removedKeys = new ArrayList();
                                    for (String key : this.strategyBeans.keySet()) {
                                        ABTestStrategyBean existing = this.strategyBeans.get(key);
                                        if (existing != null && TextUtils.equals(existing.layerKey, bean.layerKey)) {
                                            removedKeys.add(key);
                                        }
                                    }
                                    if (removedKeys.size() > 0) {
                                        Iterator it = removedKeys.iterator();
                                        while (it.hasNext()) {
                                            this.strategyBeans.remove((String) it.next());
                                        }
                                    }
                                } else if (this.strategyBeans.containsKey(bean.testKey)) {
                                    ABTestStrategyBean existing = this.strategyBeans.get(bean.testKey);
                                    if (existing != null) {
                                        existing.strategyKey = bean.strategyKey;
                                        existing.strategyInfo = bean.strategyInfo;
                                        existing.flowKey = bean.flowKey;
                                        existing.params = bean.params;
                                    }
                                } else {
                                    this.strategyBeans.put(bean.testKey, bean);
                                }
                            }
                        }
                        receivedKeys = taskKeys;
                    }
                    // linkMap is rebuilt whenever serverData is non-null, even when no task
                    // changed anything.
                    buildLinkMap();
                }
                // The report lists the accepted task keys, "default" included; receivedKeys stays
                // null when the response had no tasks.
                reportEvent("abtest_receive_data", requestKey, receivedKeys);
            }
        }
        if (this.strategyBeans != null) {
            saveStrategies(getStrategies());
        }
        synchronized (this.listeners) {
            if (this.listeners.size() > 0) {
                for (ABTestListener listener : this.listeners) {
                    listener.onStrategiesChanged();
                }
            }
        }
    }

    /**
     * Starts an asynchronous fetch for one layer and reports that it was sent. Nothing is
     * requested when callback is null. The response arrives later in ConfigCallback.onResponse.
     */
    public static void reportData(ABTestImpl impl, String layerId) {
        synchronized (impl) {
            Object[] objArr = {layerId};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, impl, changeQuickRedirect2, 591327)) {
                PatchProxy.accessDispatch(objArr, impl, changeQuickRedirect2, 591327);
            } else {
                ABTestService service = ABTestService.getInstance();
                if (impl.callback != null) {
                    service.fetchStrategies(layerId).enqueue(impl.new ConfigCallback(layerId));
                    impl.reportEvent("abtest_send_data", layerId, null);
                }
            }
        }
    }

    /**
     * Rebuilds linkMap from scratch as linkId to (testKey to strategyKey). Example: bean A with
     * linkId "L1,L2" and strategyKey s1 plus bean B with linkId "L2" and s2 give {L1: {A: s1}, L2:
     * {A: s1, B: s2}}; empty segments such as the middle of "L1,,L2" are skipped.
     */
    public final synchronized void buildLinkMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15624978)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15624978);
            return;
        }
        this.linkMap = new HashMap();
        if (this.strategyBeans != null && this.strategyBeans.size() > 0) {
            Iterator<ABTestStrategyBean> it = this.strategyBeans.values().iterator();
            while (it.hasNext()) {
                ABTestStrategyBean next = it.next();
                if (!TextUtils.isEmpty(next.linkId)) {
                    String[] linkIds = next.linkId.split(",");
                    if (linkIds.length > 0) {
                        for (String linkId : linkIds) {
                            if (!TextUtils.isEmpty(linkId)) {
                                // An existing inner map for the link id is reused so beans sharing
                                // the id collect in one map.
                                Map linked = this.linkMap.containsKey(linkId) ? (Map) this.linkMap.get(linkId) : new HashMap();
                                this.linkMap.put(linkId, linked);
                                linked.put(next.testKey, next.strategyKey);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the per-key store written by saveStrategies. Example: "s1;false" gives s1; "s1;true"
     * gives s1 normally but null after an upgrade, because that strategy may be refreshed. A value
     * that does not split into exactly two parts, such as one whose strategyKey contains ";",
     * gives null.
     */
    public final String getCachedStrategyKey(String testKey) {
        Object[] objArr = {testKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3133775)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3133775);
        }
        String string = CIPStorageCenter.instance(this.context, "mtplatfrom_abtest_strategy_cache", 2).getString(testKey, "");
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        // cached value format: "<strategyKey>;<canUpdateCache>"
        String[] split = string.split(";");
        if (split != null && split.length == 2) {
            if (this.versionChanged) {
                if (TextUtils.equals(split[1], "true")) {
                    return null;
                }
                return split[0];
            } else {
                return split[0];
            }
        }
        return null;
    }

    /**
     * Logs one event through BabelClient under "abtest" with the event name, layer id, the uuid
     * from the callback when present, and the keys joined by commas, so ["a", "b"] becomes exp_key
     * "a,b". An empty or null list adds no exp_key.
     */
    public final synchronized void reportEvent(String event, String layerId, List<String> list) {
        Object[] objArr = {event, layerId, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3768979)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3768979);
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("abtest_event", event);
        hashMap.put("layer_id", layerId);
        ABTestCallback currentCallback = this.callback;
        if (currentCallback != null) {
            hashMap.put("uuid", ((CallbackSupport.CallbackHolder) currentCallback).getUuid());
        }
        if (list != null && list.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (String expKey : list) {
                if (stringBuffer.length() == 0) {
                    stringBuffer.append(expKey);
                } else {
                    stringBuffer.append(",");
                    stringBuffer.append(expKey);
                }
            }
            hashMap.put("exp_key", stringBuffer.toString());
        }
        BabelClient.logEvent("abtest", "", hashMap);
    }

    /**
     * Writes two stores: the JSON file that loadStrategies reads at startup and the per-key store
     * that getCachedStrategyKey reads before the map is loaded. If serialization fails or yields
     * nothing, only the file write is skipped.
     */
    public final void saveStrategies(Map<String, ABTestStrategyBean> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11835576)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11835576);
        } else if (map != null) {
            String json = null;
            try {
                json = TurboJson.toJson(map);
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(json)) {
                FileIOUtils.writeFile(this.context, "base/abtestv2/ABTestImpl/data/abtest_client_data", json);
            }
            CIPStorageCenter instance = CIPStorageCenter.instance(this.context, "mtplatfrom_abtest_strategy_cache", 2);
            // Clearing the store first keeps keys that are no longer in the map from lingering in
            // the cache.
            instance.removeStorageObject();
            for (String testKey : map.keySet()) {
                ABTestStrategyBean bean = map.get(testKey);
                // Example: strategyKey "s1" with canUpdateCache true is stored as "s1;true", the
                // format getCachedStrategyKey splits.
                instance.setString(testKey, bean.strategyKey + ";" + bean.canUpdateCache);
            }
        }
    }
}
