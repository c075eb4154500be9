/*
 * Keeps a running picture of device and app resource pressure, and saves key values to a JSON
 * state file kept per process. The singleton INSTANCE resolves the file path and opens a first CPU
 * sampling window when it is built. start() runs only in the main process; it hooks thermal and
 * battery updates, creates a single-thread scheduler and loads tuning config. startMonitor() then
 * schedules two jobs. A 30-second job refreshes system values and flushes them to disk. A 5-second
 * job scores CPU load, memory trim level, battery, thermal status and lag count, and tells
 * listeners when the level changes. StateStore reads and writes the shared JSON under this
 * manager's monitor, and almost every path returns early or gives defaults until started is true.
 */
package com.meituan.metrics.common;

import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.meituan.android.common.metricx.MetricxConfig;
import com.meituan.android.common.metricx.helpers.ContextInitializer;
import com.meituan.android.common.metricx.utils.MetricsLogger;
import com.meituan.metrics.BackgroundExceptionMonitor;
import com.meituan.metrics.MetricsConfig;
import com.meituan.metrics.ResourceWatermark;
import com.meituan.metrics.laggy.LaggyListener;
import com.meituan.metrics.laggy.LaggyRecord;
import com.meituan.metrics.util.DeviceUtil;
import com.meituan.metrics.util.FileLineReader;
import com.meituan.snare.NativeCrashHandler;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.FileIOUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BackgroundStateManager
        implements ComponentCallbacks2,
        LaggyListener {

    /**
     * Built during class initialization, so the constructor and initState run then. If the context
     * lookup or file creation throws, the error is only logged and stateFilePath stays null.
     */
    public static final BackgroundStateManager INSTANCE = new BackgroundStateManager();
    /**
     * Has the form "<filesDir>/tombstone/<process name>.stat". StateStore reads it once when it
     * first loads state, and every flush rewrites the whole file from state.
     */
    public String stateFilePath;
    /**
     * The live JSON state. It is null until the first StateStore is built after start(), and it
     * goes back to null if loading fails, so a later StateStore retries the load.
     */
    public volatile JSONObject state;
    /**
     * Parsed from the same file text as state at load time. Only copy-mode stores read or write
     * it, which lets updateStableState compare a new value against the value loaded from disk.
     */
    public volatile JSONObject stateCopy;
    /**
     * Handle of the 30-second refresh job. startMonitor schedules both jobs only when this is null
     * or cancelled.
     */
    public ScheduledFuture<?> monitorFuture;
    /**
     * Created in start(), so it is null before then. The periodic jobs and flushAsync writes all
     * run on this one thread, so they never overlap each other.
     */
    public ScheduledExecutorService executor;
    /**
     * Set only by start(), and only in the main process. Almost every public method here, and
     * every StateStore accessor, checks it first.
     */
    public volatile boolean started;
    /**
     * Turns true on the first startMonitor call after start; any later call returns at once.
     */
    public volatile boolean monitoring;
    /**
     * CPU window opened when the singleton was built. Its first get() computes the percent and
     * caches it, so later reads of appCpuUsageFromInit2Now return that same number.
     */
    public Future<Double> initCpuFuture;
    /**
     * Wall-clock start of the window that latestCpuFuture measures. The 5-second job resets it,
     * and buildPerfJson reports the time since it.
     */
    public long latestSampleStart;
    /**
     * Replaced on every 5-second tick. computeCpuLoadScore uses it as a floor, so a high CPU
     * percent can raise the load-based score.
     */
    public Future<Double> latestCpuFuture;
    /**
     * Last level passed to onTrimMemory; it stays until the next callback. The starting value,
     * RUNNING_MODERATE, scores 30, the same as the default case.
     */
    public int memTrimLevel;
    /**
     * Makes updateStableState write the total memory, version, CPU count and pid only once per
     * process.
     */
    public volatile boolean stableStateReady;
    public int pid;
    /**
     * Stays 8 until start() replaces it with availableProcessors(). It sets the load-average bands
     * in computeCpuLoadScore.
     */
    public int cpuCount;
    /**
     * Lag count added up by onLaggy between ticks. computeLaggyScore scales it in place, and the
     * 5-second job sets it back to 0.
     */
    public long laggyCount;

    /**
     * Smoothed total score, updated by computeScore. The value 0 is read as "no history", so the
     * next raw score replaces it outright.
     */
    public int smoothedScore;
    // 上次等级
    public String lastLevel;
    /**
     * Time of the last 5-second tick (or of monitor start). computeLaggyScore uses it to scale lag
     * counts to a 5-second window.
     */
    public long lastSampleTime;
    /**
     * Level boundaries for resolveLevel: below middleScore is LOW, below highScore is MID,
     * anything else is HIGH.
     */
    public int middleScore;
    public int highScore;
    /**
     * Weight given to the new raw score in the smoothing step; 1 - alpha goes to the previous
     * smoothed score.
     */
    public double alpha;
    /**
     * Per-dimension scores from the last computeWatermark call, each roughly 0 to 100.
     * findTopDimension and writeCoefficients read them too.
     */
    public double cpuScore;
    public double memScore;
    public double batteryScore;
    public double thermalScore;
    public double laggyScore;
    /**
     * Relative weights for the five dimensions. They are normalized only over the dimensions that
     * pass their thresholds, so their sum does not need to be 1.
     */
    public double cpuWeight;
    public double memWeight;
    public double batteryWeight;
    public double thermalWeight;
    public double laggyWeight;
    /**
     * A dimension counts toward the weighted score only when its score is strictly greater than
     * its threshold.
     */
    public int cpuThreshold;
    public int memThreshold;
    public int batteryThreshold;
    public int thermalThreshold;
    public int laggyThreshold;
    /**
     * Copy-on-write, so the 5-second job can loop over the listeners while other threads add or
     * remove entries.
     */
    public CopyOnWriteArrayList<ResourceWatermark.WatermarkListener> watermarkListeners = new CopyOnWriteArrayList<>();

    /**
     * Sets defaults that loadConfig may later override, and opens initCpuFuture's window at
     * construction time.
     */
    public BackgroundStateManager() {
        pid = Process.myPid();
        initCpuFuture = createCpuFuture();
        latestSampleStart = System.currentTimeMillis();

        memTrimLevel = ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE;
        cpuCount = 8;
        laggyCount = 0;
        smoothedScore = 0;
        // 上次等级
        lastLevel = "NONE";


        middleScore = 50;
        highScore = 80;
        alpha = 0.8;

        cpuWeight = 0.23;

        memWeight = 0.205;

        batteryWeight = 0.205;

        thermalWeight = 0.205;

        laggyWeight = 0.217;

        cpuThreshold = 50;

        memThreshold = 60;

        batteryThreshold = 85;

        thermalThreshold = 70;

        laggyThreshold = 60;

        // 初始化存储路径
        initState();
    }

    /**
     * Creates only the file, not the tombstone directory, so createNewFile needs that directory to
     * exist. Any exception is caught and only logged.
     */
    private void initState() {
        Context context = ContextInitializer.getInstance().getContext();
        try {
            File file = context.getFilesDir();
            StringBuilder stateKey = new StringBuilder(file.getAbsolutePath());
            stateKey.append("/tombstone/");
            stateKey.append(ProcessUtils.getCurrentProcessName());
            stateKey.append(".stat");
            stateFilePath = stateKey.toString();
            File stateFile = new File(stateFilePath);
            if (!stateFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                stateFile.createNewFile();
            }
            MetricsLogger.logf("Metrics.BgExp", "StateManager stateKey:%s", stateKey);

        } catch (Throwable tr) {
            MetricsLogger.logf("Metrics.BgExp", "StateManager exception", tr.getMessage());
        }
    }

    /**
     * Splits on whitespace and parses the second token. For example, "MemFree:   123456 kB" gives
     * 123456. A line with fewer than two tokens gives -1, and a non-numeric second token throws
     * NumberFormatException.
     */
    public static long parseStatValue(String taskStat) {
        String[] resultKps = taskStat.split("\\s+");
        if (resultKps.length < 2) return -1;

        return Long.parseLong(resultKps[1]);
    }

    /**
     * @param state:      采样模式
     * @param cpuUsageF3: 调用方指定区间的 CPU 使用率，可为 null
     * @return performance json
     */
    public final JSONObject buildPerfJson(ResourceWatermark.PerfMode state, Future<Double> cpuUsageF3) {
        // Reads values that refreshSystemState stored earlier. Any exception, including one from
        // Future.get, skips the remaining puts, and because the info array is attached last, that
        // leaves the result without an info entry.
        StateStore store = INSTANCE.getStateStore();
        JSONObject json = new JSONObject();
        JSONArray infoArray = new JSONArray();

        JSONObject infoData = new JSONObject();
        try {
            json.put("collectTime", System.currentTimeMillis());
            json.put("ncpu", store.getLong(StateKey.N_CPU,-1));
            json.put("phoneTotalMemoryByte", store.getLong(StateKey.PHONE_TOTAL_MEM,-1));
            json.put("phoneFreeMemoryByte", store.getLong(StateKey.PHONE_FREE_MEM,-1));
            json.put("collectCount", 1);

            infoData.put("appLibcMemByte", store.getLong(StateKey.APP_LIBC_ALLOC,-1));
            // Java heap in use is totalMemory minus freeMemory, both taken at this moment.
            infoData.put("appUsedJavaMemByte", Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
            infoData.put("appFreeJavaMemByte", Runtime.getRuntime().freeMemory());
            // CpuUsageFuture.get() runs on this thread and caches its result, so a future passed
            // in by the caller is fixed at the moment it is first read.
            infoData.put("appCpuUsageUserDefine", cpuUsageF3 == null ? 0 : cpuUsageF3.get().doubleValue());
            infoData.put("appCpuUsageFromInit2Now", initCpuFuture == null ? 0 : initCpuFuture.get().doubleValue());
            infoData.put("appCpuUsageLatest", latestCpuFuture == null ? 0 : latestCpuFuture.get().doubleValue());
            // Milliseconds since the last 5-second tick reset the latest CPU window.
            infoData.put("LatestDurationMs", System.currentTimeMillis() - latestSampleStart);
            // 电池百分比
            infoData.put("batteryLevel", store.getLong(StateKey.PHONE_BATTERY_LEVEL,-1));
            // 电池温度
            infoData.put("batteryTemperature", store.getLong(StateKey.PHONE_BATTERY_TEMPERATURE,-1));
            // thermal值 0 None 1 LIGHT 2 Moderate 3 SEVERE 4 Critical 5 Emergen 6 Shutdown
            infoData.put("thermal", store.getLong(StateKey.PHONE_THERMAL_STATE,-1));

            // getDouble returns -1 when the manager is not started or the key is absent, and the
            // loop at refresh time stores -1.0 for a missing load average.
            infoData.put("loadAvg1", store.getDouble(StateKey.LOAD_AVG_1));
            infoData.put("loadAvg5", store.getDouble(StateKey.LOAD_AVG_5));
            infoData.put("loadAvg15", store.getDouble(StateKey.LOAD_AVG_15));

            // 与上次记录的版本相比是否升级（1 升级，0 未升级）
            infoData.put("appUpgrade", store.getLong(StateKey.APP_UPGRADE, -1));

            try {
                // Debug.getRuntimeStats needs API 23. Its values are strings, and a key missing on
                // the running ART version leaves that field absent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Map<String, String> runtimeStates = Debug.getRuntimeStats();
                    if (runtimeStates != null && !runtimeStates.isEmpty()) {
                        infoData.put("blockingGcCount", runtimeStates.get("art.gc.blocking-gc-count"));
                        infoData.put("blockingGcTime", runtimeStates.get("art.gc.blocking-gc-time"));
                        infoData.put("gcCount", runtimeStates.get("art.gc.gc-count"));
                        infoData.put("gcTime", runtimeStates.get("art.gc.gc-time"));
                    }
                }
            } catch (Throwable tr) {
                // ignored
            }

            // The checks use equality, so only MID adds the /proc/self/status values and only LOW
            // adds PSS; HIGH adds neither block.
            if (state == ResourceWatermark.PerfMode.MID) {
                infoData.put("nonVoluntaryCtxSwitch", store.getLong(StateKey.NON_VOLUNTARY_CTX_SWITCH, -1)); // 未自愿切换到其他线程的次数
                infoData.put("appRssByte", store.getLong(StateKey.APP_RSS, -1));
                infoData.put("appNThreads", store.getLong(StateKey.N_THREADS, -1));
            }
            if (state == ResourceWatermark.PerfMode.LOW) {
                infoData.put("appPssByte", store.getLong(StateKey.APP_PSS, -1));
            }

            // info is always a one-element array, which fits collectCount being 1.
            infoArray.put(0, infoData);
            json.put("info", infoArray);
        } catch (Throwable ignored) {
            // ignored
        }
        return json;
    }

    /**
     * Exponential smoothing with truncation to int at each step. For example, with smoothed 60,
     * raw 80 and alpha 0.8, the result is 0.2*60 + 0.8*80 = 76. A smoothed value of exactly 0
     * makes the next raw score replace it instead of being blended.
     */
    public final double computeScore(JSONObject extra) {
        double base = this.computeScore0(extra);
        if (this.smoothedScore == 0) {
            this.smoothedScore = (int) base;
        } else {
            this.smoothedScore = (int) ((1d - alpha) * this.smoothedScore + alpha *(int) base);
        }
        return this.smoothedScore;
    }

    private double computeScore0(JSONObject extra) {
        return computeScoreEqualWeightVarDimension(extra);
    }

    /**
     * Writes the raw scores and raw weights for all five dimensions.
     * computeScoreEqualWeightVarDimension, by contrast, writes normalized coefficients and only
     * for dimensions above their thresholds.
     */
    public final void writeCoefficients(JSONObject extra) {
        putIfNotNull(extra, "cpu", String.format(Locale.CHINA, "%d", (int) cpuScore));
        putIfNotNull(extra, "cpuCoefficient", String.format(Locale.CHINA, "%.2f", cpuWeight));
        putIfNotNull(extra, "mem", String.format(Locale.CHINA, "%d", (int) memScore));
        putIfNotNull(extra, "memoryCoefficient", String.format(Locale.CHINA, "%.2f", memWeight));
        putIfNotNull(extra, "battery", String.format(Locale.CHINA, "%d", (int) batteryScore));
        putIfNotNull(extra, "batteryCoefficient", String.format(Locale.CHINA, "%.2f", batteryWeight));
        putIfNotNull(extra, "thermal", String.format(Locale.CHINA, "%d", (int) thermalScore));
        putIfNotNull(extra, "thermalCoefficient", String.format(Locale.CHINA, "%.2f", thermalWeight));
        putIfNotNull(extra, "laggy", String.format(Locale.CHINA, "%d", (int) laggyScore));
        putIfNotNull(extra, "laggyCoefficient", String.format(Locale.CHINA, "%.2f", laggyWeight));

        Pair<String, Double> pair = findTopDimension();
        putIfNotNull(extra, "topKey", pair.first);
    }

    /**
     * Scores from the native one-minute load average compared with cpuCount. With 8 cores, L=4
     * gives 30, L=12 gives 30+4*25/8=42.5, and L=20 gives 80+4*15/8=87.5. The middle band tops out
     * near 55 and the upper band starts at 80. A missing loadAvg1 reads as -1 and scores 30. Any
     * exception returns -1.
     */
    public final double computeCpuLoadScore() {
        try {
            String info = NativeCrashHandler.sysInfo();
            JSONObject jsonObject = new JSONObject(info);
            double l1 = jsonObject.optDouble("loadAvg1", -1);
            // 算分机制：
            // - 30分：低负载（L < 核心数）
            // - 30~55分：中负载（核心数 ≤ L < 2×核心数），每多一个核心数 +25分
            // - 80分起：高负载（L ≥ 2×核心数），每多一个核心数 +15分
            // 最大分数 100，封顶机制
            double score = 0;

            // 分段计算 + 封顶
            if (l1 < cpuCount) {
                score = 30;
            } else if (l1 < cpuCount * 2) {
                score = 30 + (l1 - cpuCount) * 25.0 / cpuCount;
            } else {
                score = 80 + (l1 - cpuCount * 2) * 15.0 / cpuCount;
            }

            // 封顶 100（关键）
            score = Math.min(score, 100);
            // Raises the score to the latest window's CPU percent when that is higher. The
            // 5-second job calls this before it replaces latestCpuFuture, so the percent covers
            // roughly the last tick.
            score = Math.max(score, latestCpuFuture == null ? score : latestCpuFuture.get());
            return (int) score;
        } catch (Throwable tr) {
            MetricsLogger.log("Metrics.BgExp", Log.getStackTraceString(tr));
        }
        return -1;
    }

    // 线程安全
    public final synchronized ResourceWatermark.WatermarkResult computeWatermark() {

        // Returns null before start() or when any step throws. It is synchronized, so it never
        // runs while onLaggy or the StateStore accessors hold the monitor.
        if (!started) return null;
        try {
            cpuScore = computeCpuLoadScore();
            // A higher battery level gives a lower score. For example, a level of 10 gives 90,
            // which passes the default battery threshold of 85.
            batteryScore = 100 - DeviceStatus.batteryLevel;
            thermalScore = computeThermalScore();
            memScore = computeMemoryScore();
            // Reads laggyCount and lastSampleTime before the 5-second job resets them.
            laggyScore = computeLaggyScore();

            JSONObject extra = new JSONObject();
            // computeScore fills extra with the normalized breakdown; coe below gets the raw
            // weights.
            double score = computeScore(extra);

            JSONObject coe = new JSONObject();
            writeCoefficients(coe);

            ResourceWatermark.WatermarkResult result = new ResourceWatermark.WatermarkResult();
            result.score = (int) score;
            result.level = resolveLevel(score);
            result.alpha = alpha;
            result.coefficients = coe;
            result.extra = extra;
            if (MetricsConfig.debug) {
                MetricsLogger.log("Metrics.BgExp", result.toString());
            }
            return result;
        } catch (Throwable tr) {
            return null;
        }
    }

    /**
     * Negative scores map to NONE. With the defaults, 49.9 is LOW, 76 is MID and 80 is HIGH.
     */
    private String resolveLevel(double score) {
        return score < 0 ? "NONE" : score < middleScore ? "LOW" :
                score < highScore ? "MID" : "HIGH";
    }
    
    /**
     * Uses strict comparisons, so on a tie the dimension checked first wins, in the order cpu,
     * mem, battery, thermal, laggy.
     */
    public final Pair<String, Double> findTopDimension() {
        double max = cpuScore;
        String key = "cpu";

        if (memScore > max) {
            max = memScore;
            key = "mem";
        }
        if (batteryScore > max) {
            max = batteryScore;
            key = "battery";
        }
        if (thermalScore > max) {
            max = thermalScore;
            key = "thermal";
        }
        if (laggyScore > max) {
            max = laggyScore;
            key = "laggy";
        }
        return new Pair<>(key, max);
    }

    /**
     * In any process other than main, this returns before setting started, so every gated method
     * stays a no-op there.
     */
    public final synchronized void start() {
        if (!ProcessUtils.isMainProcess(ContextInitializer.getInstance().getContext())) return;

        started = true;
        Context context = ContextInitializer.getInstance().getContext();

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Thermal status callbacks need API 29. On older devices DeviceStatus.thermalStatus is
        // never updated here, and computeThermalScore uses whatever value it already holds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            powerManager.addThermalStatusListener(new PowerManager.OnThermalStatusChangedListener() {
                @Override
                public void onThermalStatusChanged(int status) {
                    DeviceStatus.thermalStatus = status;
                    getStateStore().put3(StateKey.PHONE_THERMAL_STATE, status);
                    MetricsLogger.logf("Metrics.BgExp", "thermal status: %d", status);
                }
            });
        }
        // 监听电量与电池温度
        BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    int temperature;
                    // The raw "level" extra is used as given. EXTRA_TEMPERATURE is in tenths of a
                    // degree, so 357 becomes 35 after integer division.
                    DeviceStatus.batteryLevel = intent.getIntExtra("level", 0);
                    temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                    DeviceStatus.batteryTemperature = temperature / 10;
                    getStateStore().put3(StateKey.PHONE_BATTERY_LEVEL, DeviceStatus.batteryLevel);
                    getStateStore().put3(StateKey.PHONE_BATTERY_TEMPERATURE, DeviceStatus.batteryTemperature);
                }
            }
        };
        context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // A single thread, so the refresh job, the watermark job and flushAsync writes run one
        // after another.
        executor = Jarvis.newSingleThreadScheduledExecutor("metricx-delay-task");
        // Starts a fresh CPU window at start(); from then on each 5-second tick replaces it.
        latestCpuFuture = createCpuFuture();
        // Replaces the default of 8 before any score is computed, because computeWatermark returns
        // null until started is set.
        cpuCount = Runtime.getRuntime().availableProcessors();
        // Called after the defaults are set, so any key missing from the config keeps its default.
        loadConfig();
    }

    /**
     * Each optDouble or optInt call falls back to the current value when its key is absent. The
     * laggy threshold is read from "lagged_threshold". This method is not synchronized.
     */
    public final void loadConfig() {
        JSONObject json = BackgroundExceptionMonitor.getInstance().getConfig();
        if (json != null) {
            alpha = json.optDouble("alpha", alpha);

            cpuWeight = json.optDouble("cpu", cpuWeight);

            memWeight = json.optDouble("mem", memWeight);

            batteryWeight = json.optDouble("battery", batteryWeight);

            thermalWeight = json.optDouble("thermal", thermalWeight);

            laggyWeight = json.optDouble("laggy", laggyWeight);

            middleScore = json.optInt("middle_score", middleScore);
            highScore = json.optInt("high_score", highScore);

            cpuThreshold = json.optInt("cpu_threshold", cpuThreshold);

            memThreshold = json.optInt("mem_threshold", memThreshold);

            batteryThreshold = json.optInt("battery_threshold", batteryThreshold);

            thermalThreshold = json.optInt("thermal_threshold", thermalThreshold);

            laggyThreshold = json.optInt("lagged_threshold", laggyThreshold);

            if (MetricsConfig.debug) {
                MetricsLogger.log("Metrics.BgExp", "load config: " + json);
            }
        }
    }

    /**
     * Skips null values and swallows any put exception, so callers can chain several puts without
     * try blocks.
     */
    public final void putIfNotNull(JSONObject json, String key, String value) {
        if (value != null) {
            try {
                json.put(key, value);
            } catch (Throwable tr) {
                // ignored
            }
        }
    }

    @Override
    public final void onTrimMemory(int level) {
        // Only stores the level. computeMemoryScore reads it on the next tick, and the level stays
        // until another callback replaces it.
        this.memTrimLevel = level;
        MetricsLogger.log("Metrics.BgExp", "onTrimMemory " + level);
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {

    }

    @Override
    public final void onLowMemory() {

    }

    // 计算内存内存分数：完全基于 onTrimMemory 回调级别
    private double computeMemoryScore() {
        // Android 官方 ComponentCallbacks2.TrimLevel 分段：
        // TRIM_MEMORY_RUNNING_MODERATE = 5
        // TRIM_MEMORY_RUNNING_LOW = 10
        // TRIM_MEMORY_RUNNING_CRITICAL = 15

        switch (this.memTrimLevel) {
            // With the default memThreshold of 60, only RUNNING_CRITICAL (90) puts memory into the
            // weighted score; RUNNING_LOW (56) stays below it.
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                return 30;  // 内存开始吃紧

            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                return 56; // 内存压力增大

            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                return 90; // 极度危险，应立即释放所有缓存

            default:
                return 30; // 其他级别视为无压力
        }
    }

    // thermal 状态：1 LIGHT 2 MODERATE 3 SEVERE 4 CRITICAL 5 EMERGENCY 6 SHUTDOWN
    private double computeThermalScore() {
        // Status 0 and unknown values score 0. With the default threshold of 70, only SEVERE (80)
        // and above count toward the weighted score.
        switch (DeviceStatus.thermalStatus) {
            case 1:
                return 30;
            case 2:
                return 56;
            case 3:
                return 80;
            case 4:
                return 90;
            case 5:
                return 95;
            case 6:
                return 100;
            default:
                return 0;
        }
    }

    /**
     * Scales the lag count to a 5-second window and keeps the multiplier between 1 and 3. For
     * example, timeDiff 2000 ms gives 5000/2000 = 2, so the count doubles. Any gap of 5000 ms or
     * more gives a multiplier of 1. The result buckets are 0 → 30, 1-99 → 50, 100-299 → 70,
     * 300-799 → 85 and 800 or more → 95.
     */
    private int computeLaggyScore() {
        long current = System.currentTimeMillis();
        long timeDiff = current - lastSampleTime;
        int countMultiply = (int) (5 * 1000 / timeDiff);
        countMultiply = Math.max(countMultiply, 1);
        countMultiply = Math.min(countMultiply, 3);

        // Overwrites laggyCount with the scaled value; the 5-second job then resets it to 0.
        laggyCount = laggyCount * countMultiply;
        int factor = 30;
        if (laggyCount > 0) {
            if (laggyCount < 100) {
                factor = 50;
            } else if (laggyCount < 300) {
                factor = 70;
            } else if (laggyCount < 800) {
                factor = 85;
            } else {
                factor = 95;
            }
        }
        return factor;
    }


    /**
     * Averages only the dimensions above their thresholds, using weights normalized over that
     * subset. For example, with cpu 87 and thermal 80 over threshold and the rest below, sumWeight
     * is 0.435, so cw is about 0.529 and tw about 0.471. The score is about 46.0 + 37.7 = 83.7,
     * which is HIGH.
     */
    private double computeScoreEqualWeightVarDimension(JSONObject extra) {

        double score = 0;
        double sumWeight = 0;

        if (cpuScore > cpuThreshold) {
            sumWeight += cpuWeight;
        }
        if (memScore > memThreshold) {
            sumWeight += memWeight;
        }
        if (batteryScore > batteryThreshold) {
            sumWeight += batteryWeight;
        }

        if (thermalScore > thermalThreshold) {
            sumWeight += thermalWeight;
        }

        if (laggyScore > laggyThreshold) {
            sumWeight += laggyWeight;
        }

        // No dimension passed its threshold, or every passing weight is zero. The top dimension's
        // score is then capped at middleScore. A top score at or above middleScore gives exactly
        // middleScore, which resolveLevel calls MID because its LOW test is strict.
        if (Math.abs(sumWeight) < 1e-10) {
            Pair<String, Double> tp = findTopDimension();
            putIfNotNull(extra, "topKey", tp.first);
            return Math.min(tp.second, middleScore);
        }

        // The same threshold tests as above, repeated so that each passing dimension's normalized
        // coefficient and score go into extra.
        if (cpuScore > cpuThreshold) {
            double cw = cpuWeight / sumWeight;
            putIfNotNull(extra, "cpu", String.format(Locale.CHINA, "%.0f", cpuScore));
            putIfNotNull(extra, "cpuCoefficient", String.format(Locale.CHINA, "%.2f", cw));
            score += cw * cpuScore;
        }

        if (memScore > memThreshold) {
            double mw = memWeight / sumWeight;
            putIfNotNull(extra, "mem", String.format(Locale.CHINA, "%.0f", memScore));
            putIfNotNull(extra, "memoryCoefficient", String.format(Locale.CHINA, "%.2f", mw));
            score += mw * memScore;
        }

        if (batteryScore > batteryThreshold) {
            double bw = batteryWeight / sumWeight;
            putIfNotNull(extra, "battery", String.format(Locale.CHINA, "%.0f", batteryScore));
            putIfNotNull(extra, "batteryCoefficient", String.format(Locale.CHINA, "%.2f", bw));
            score += bw * batteryScore;
        }

        if (thermalScore > thermalThreshold) {
            double tw = thermalWeight / sumWeight;
            putIfNotNull(extra, "thermal", String.format(Locale.CHINA, "%.0f", thermalScore));
            putIfNotNull(extra, "thermalCoefficient", String.format(Locale.CHINA, "%.2f", tw));
            score += tw * thermalScore;
        }

        if (laggyScore > laggyThreshold) {
            double lw = laggyWeight / sumWeight;
            score += lw * laggyScore;
            putIfNotNull(extra, "laggy", String.format(Locale.CHINA, "%.0f", laggyScore));
            putIfNotNull(extra, "laggyCoefficient", String.format(Locale.CHINA, "%.2f", lw));
        }

        Pair<String, Double> pair = findTopDimension();
        putIfNotNull(extra, "topKey", pair.first);

        return score;
    }


    /**
     * 1.清理所有状态（除了初始化的）
     * 2.更新稳定状态
     * 3.flush
     */
    public final synchronized void resetState() {
        // updateStableState runs first so that the once-per-process keys are present before the
        // clear. The per-session keys are then reset to sentinels (-1, 0 for counters, or
        // placeholder strings), and the write to disk runs asynchronously on executor.
        if (!started) {
            return;
        }
        updateStableState();
        StateStore store = getStateStore();
        // Every put3 call takes the monitor again, which is fine because this method already holds
        // it.
        store.put3(StateKey.LAST_IN_BG, -1)
                .put3(StateKey.LAST_BG_TIME, -1)
                .put3(StateKey.BG_EXP_CNT, 0)
                .put3(StateKey.BG_TO_FG_CNT, 0)

                .put3(StateKey.PHONE_THERMAL_STATE, -1)
                .put3(StateKey.PHONE_BATTERY_TEMPERATURE, -1)
                .put3(StateKey.PHONE_BATTERY_LEVEL, -1)

                .put3(StateKey.APP_CPU_USAGE, -1)
                .put3(StateKey.PHONE_CPU_USAGE, -1)
                .put3(StateKey.PHONE_FREE_MEM, -1)
                .put3(StateKey.APP_PSS, -1)
                .put3(StateKey.APP_RSS, -1)

                .put3(StateKey.IMPORTANCE, -1)
                .put3(StateKey.EXP_REASON, -1)
                .put3(StateKey.DESCRIPTION, "null")
                .put3(StateKey.APP_LAST_PAGE, "null")
                .put3(StateKey.UPDATE_TIME, -1)
                .put3(StateKey.EXCEPTION_TIME, -1)
                .put3(StateKey.EXIT_TYPE, StateChangeMonitor.ExceptionEnum.NULL.name())
                .put3(StateKey.BG_EXP_DUR, -1)

                .put3(StateKey.LOAD_AVG_1, -1D)
                .put3(StateKey.LOAD_AVG_5, -1D)
                .put3(StateKey.LOAD_AVG_15, -1D)
                .put3(StateKey.N_THREADS, -1)
                .put3(StateKey.NON_VOLUNTARY_CTX_SWITCH, -1)
                .put3(StateKey.BG_SCENE, "")
                .flushAsync();
        MetricsLogger.logf("Metrics.BgExp", "resetState: %s", store.toJsonString());
    }

    public final synchronized void startMonitor() {
        // Needs start() first, because the jobs are scheduled on executor, which start() creates.
        if (!started) return;
        // 避免重复启动监控
        if (monitoring) return;
        monitoring = true;

        if (monitorFuture == null || monitorFuture.isCancelled()) {
            MetricsLogger.log("Metrics.BgExp", "StateManager start monitor...");
            // Writes the stable keys before scheduling, so the first periodic flush already
            // contains them.
            updateStableState();
            // Every 30 s: a LOW-mode refresh followed by a synchronous flush, all on the executor
            // thread.
            monitorFuture = executor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    refreshSystemState(ResourceWatermark.PerfMode.LOW);
                    getStateStore().flush();
                }
            }, 30, 30, TimeUnit.SECONDS);
            // Set just before the first 5-second tick, so that tick's lag multiplier comes out as
            // 1.
            lastSampleTime = System.currentTimeMillis();
            // Every 5 s, under the manager's monitor: compute the watermark, notify on a level
            // change, reset the CPU and lag windows, then refresh in HIGH mode without flushing.
            executor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    synchronized (BackgroundStateManager.this) {
                        ResourceWatermark.WatermarkResult result = computeWatermark();
                        // Listeners are told only when the level differs and the new level is not
                        // NONE. lastLevel still follows a NONE result, so going back from NONE to
                        // a level notifies again.
                        if (lastLevel != null && !lastLevel.equals(result.level)) {
                            if (!"NONE".equals(result.level)) {
                                for (ResourceWatermark.WatermarkListener listener : watermarkListeners) {
                                    if (listener == null) {
                                        continue;
                                    }
                                    listener.onLevelChanged();
                                }
                            }
                            lastLevel = result.level;
                        }

                        // Must come after computeWatermark, which has to read the old CPU future,
                        // laggyCount and lastSampleTime before they are reset here.
                        latestCpuFuture = createCpuFuture();
                        latestSampleStart = System.currentTimeMillis();
                        lastSampleTime = latestSampleStart;
                        laggyCount = 0;

                        refreshSystemState(ResourceWatermark.PerfMode.HIGH);
                    }
                }
            }, 5, 5, TimeUnit.SECONDS);
        }
    }

    /**
     * Runs its body once per process. Its only callers shown here, resetState and startMonitor,
     * hold the monitor when they call it.
     */
    public final void updateStableState() {
        if (stableStateReady) {
            return;
        }
        long totalMem = DeviceUtil.readMemInfo("MemTotal:");
        String versionName = MetricxConfig.getInfoProvider().getVersionName();
        getStateStore().put3(StateKey.PHONE_TOTAL_MEM, totalMem)
                .put3(StateKey.APP_VERSION, versionName)
                .put3(StateKey.N_CPU, DeviceUtil.getCpuCoreCount())
                .put3(StateKey.LAST_PID, pid);

        // Compares against the version loaded from disk, held in stateCopy, because state's
        // APP_VERSION was just overwritten. A new or empty state file gives 1 unless versionName
        // is itself empty.
        int upgrade = versionName.equals(getStateCopyStore().getString(StateKey.APP_VERSION, "")) ? 0 : 1;
        getStateStore().put3(StateKey.APP_UPGRADE, upgrade);

        stableStateReady = true;
        MetricsLogger.logf("Metrics.BgExp", "update stable state: totalMem:%d upgrade:%d pid:%d version:%s",
                totalMem, upgrade, pid, versionName);
    }

    /**
     * Any exception ends the refresh silently, and the values already stored stay in place.
     */
    public final void refreshSystemState(ResourceWatermark.PerfMode state) {
        try {
            StateStore store = INSTANCE.getStateStore();
            String res = NativeCrashHandler.sysInfo();
            JSONObject resKd = new JSONObject(res);

            double temp1 = resKd.optDouble("loadAvg1", -1);
            double temp5 = resKd.optDouble("loadAvg5", -1);
            double temp15 = resKd.optDouble("loadAvg15", -1);
            // Rounds to two decimals: 3.14159 becomes 314.159, which rounds to 314 and then gives
            // 3.14. A missing value of -1 stays -1.0.
            temp1 = ((double) Math.round(temp1 * 100) / 100);
            temp5 = ((double) Math.round(temp5 * 100) / 100);
            temp15 = ((double) Math.round(temp15 * 100) / 100);
            store.put3(StateKey.LOAD_AVG_1, temp1)
                    .put3(StateKey.LOAD_AVG_5, temp5)
                    .put3(StateKey.LOAD_AVG_15, temp15)
                    .put3(StateKey.UPDATE_TIME, System.currentTimeMillis());

            long allocBytes = NativeCrashHandler.mallinfo();
            store.put3(StateKey.APP_LIBC_ALLOC, allocBytes);

            long free = -1;
            long cache = -1;
            long[] memInfo = new long[2];
            FileLineReader.readLines("/proc/meminfo", new MemInfoParser(memInfo));
            // Reset first, so a failed meminfo parse does not leave an old value behind.
            store.put3(StateKey.PHONE_FREE_MEM, -1);
            // Slot 0 holds MemFree and slot 1 holds MemAvailable, both in kB. For example, 200000
            // + 1500000 kB times 1024 gives 1740800000 bytes.
            if (memInfo[0] > 0 && memInfo[1] > 0) {
                free = memInfo[0];
                cache = memInfo[1];
                store.put3(StateKey.PHONE_FREE_MEM, (free + cache) * 1024);
            }
            MetricsLogger.logf("Metrics.BgExp", "loadAvg1:%s loadAvg5:%s loadAvg15:%s allocBytes:%d phoneFreeMB:%d",
                    temp1, temp5, temp15, allocBytes, (memInfo[0] + memInfo[1]) / 1024);

            // Which blocks run depends on the order in which PerfMode declares its constants,
            // because ordinals are compared.
            if (state.ordinal() >= ResourceWatermark.PerfMode.MID.ordinal()) {
                int[] count = new int[1];
                // The parser writes RSS, thread count and involuntary context switches straight
                // into store, and count tracks how many were found.
                FileLineReader.readLines("/proc/self/status", new ProcStatusParser(store, count));
            }
            if (state.ordinal() >= ResourceWatermark.PerfMode.LOW.ordinal()) {
                // PSS is scaled by 1024 before storing, matching the other byte-valued keys.
                long pss = DeviceStatus.getMemoryInfo().getTotalPss() * 1024L;
                store.put3(StateKey.APP_PSS, pss);
                MetricsLogger.log("Metrics.BgExp", "APP_PSS:" + pss);
            }
        } catch (Throwable tr) {
            //ignore
        }
    }

    /**
     * Synchronized, so the refresh and the JSON build see the same state. Before start() it
     * returns an empty object. A caller's future is read while the monitor is held.
     */
    public final synchronized JSONObject collectPerf(ResourceWatermark.PerfMode state, Future<Double> cpuUsage) {
        if (!started) {
            return new JSONObject();
        }
        try {
            refreshSystemState(state);
            return buildPerfJson(state, cpuUsage);
        } catch (Throwable e) {
            return new JSONObject();
        }
    }

    public static BackgroundStateManager getInstance() {
        return INSTANCE;
    }

    @Override
    public final void onLaggy(long count, String tag, String message, List<LaggyRecord> records) {
        synchronized (this) {
            laggyCount += count;
        }
    }

    /**
     * Builds a new, lightweight view on every call. Building it triggers the lazy load of the
     * state file on the first use after start().
     */
    public final StateStore getStateStore() {
        return this.new StateStore(false);
    }

    public final StateStore getStateCopyStore() {
        return this.new StateStore(true);
    }


    /**
     * The CPU window starts at construction time, so call this where the measured interval should
     * begin.
     */
    public final Future<Double> createCpuFuture() {
        return new CpuUsageFuture();
    }

    public final synchronized boolean isStarted() {
        return this.started;
    }

    public final JSONObject collectHighPerf() {
        // HIGH mode adds neither the MID process-status fields nor the LOW PSS field to the built
        // JSON.
        return collectPerf(ResourceWatermark.PerfMode.HIGH, null);
    }

    public final JSONObject collectHighPerfWith(Future<Double> cpuFuture) {
        return collectPerf(ResourceWatermark.PerfMode.HIGH, cpuFuture);
    }

    /**
     * A view over the shared JSON. copyMode picks stateCopy instead of state, and every read and
     * write synchronizes on the outer manager.
     */
    public final class StateStore {

        public boolean copyMode;

        public StateStore(boolean copyMode) {
            this.copyMode = copyMode;
            // Before start() nothing is loaded, and every accessor returns its default.
            if (!started) {
                return;
            }
            // Double-checked lazy load, which relies on state being volatile. A missing or empty
            // file reads as "{}", and both objects are parsed from the same text.
            if (state == null) {
                synchronized (BackgroundStateManager.this) {
                    if (state == null) {
                        try {
                            Context context = ContextInitializer.getInstance().getContext();
                            String jsonString = FileIOUtils.readFile(context, stateFilePath);
                            jsonString = TextUtils.isEmpty(jsonString) ? "{}" : jsonString;
                            state = new JSONObject(jsonString);
                            stateCopy = new JSONObject(jsonString);
                        } catch (Throwable tr) {
                            // Clearing both objects lets the next StateStore construction try the
                            // load again.
                            state = null;
                            stateCopy = null;
                            MetricsLogger.log("Metrics.BgExp", "Editor Exception " + tr.getMessage());
                        }
                    }
                }
            }
        }

        /**
         * Copy-mode stores never write. The write runs later on executor under the monitor, so it
         * captures every put that finished before it runs.
         */
        public final void flushAsync() {
            if (!started || copyMode) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (BackgroundStateManager.this) {
                        FileIOUtils.writeFile(ContextInitializer.getInstance().getContext(), stateFilePath, state.toString());
                    }
                }
            });
        }

        /**
         * Writes on the caller's thread. The 30-second job calls it on the executor thread.
         */
        public final void flush() {
            if (!started || copyMode) {
                return;
            }
            synchronized (BackgroundStateManager.this) {
                FileIOUtils.writeFile(ContextInitializer.getInstance().getContext(), stateFilePath, state.toString());
            }
        }

        /**
         * Copies by serializing and re-parsing, so changes to the result never reach the shared
         * state. It returns an empty object before start() or on error.
         */
        public final JSONObject copyJson() {
            JSONObject json;
            synchronized (BackgroundStateManager.this) {
                json = new JSONObject();
                if (started) {
                    try {
                        String jsonString = (copyMode ? stateCopy : state).toString();
                        json = new JSONObject(jsonString);
                    } catch (Throwable tr) {
                        MetricsLogger.log("Metrics.BgExp", "jsonObjectCopy exception " + tr.getMessage());
                    }
                }
            }
            return json;
        }

        /**
         * Not synchronized. It returns "{}" before start() or when serializing throws.
         */
        public final String toJsonString() {
            if (started) {
                try {
                    return (copyMode ? stateCopy : state).toString();
                } catch (Throwable tr) {
                    return "{}";
                }
            } else {
                return "{}";
            }
        }

        /**
         * Returns a boxed Double. It is -1 when the key is absent or not numeric, and also before
         * start().
         */
        public final Object getDouble(StateKey key) {
            if (started) {
                synchronized (BackgroundStateManager.this) {
                    try {
                        return (copyMode ? stateCopy : state).optDouble(StateKey.name(key), -1);
                    } catch (Throwable tr) {
                        MetricsLogger.log("Metrics.BgExp", "optLong exception " + tr.getMessage());
                    }
                }
            }

            return -1d;
        }

        /**
         * optLong gives defValue when the key is absent or cannot be turned into a number.
         */
        public final long getLong(StateKey key, long defValue) {
            if (started) {
                synchronized (BackgroundStateManager.this) {
                    try {
                        return (copyMode ? stateCopy : state).optLong(StateKey.name(key), defValue);
                    } catch (Throwable tr) {
                        MetricsLogger.log("Metrics.BgExp", "optLong exception " + tr.getMessage());
                    }
                }
            }

            return defValue;
        }

        /**
         * Non-string values come back in their string form, and an absent key gives defValue.
         */
        public final String getString(StateKey key, String defValue) {
            if (started) {
                synchronized (BackgroundStateManager.this) {
                    try {
                        return (copyMode ? stateCopy : state).optString(StateKey.name(key), defValue);
                    } catch (Throwable tr) {
                        MetricsLogger.error("Metrics.BgExp", "optString exception ", tr);
                    }
                }
            }
            return defValue;
        }

        /**
         * Returns this so calls can be chained. It does nothing before start(), and a put that
         * throws is logged and skipped.
         */
        public final StateStore put3(StateKey key, Object value) {
            if (started) {
                synchronized (BackgroundStateManager.this) {
                    try {
                        (copyMode ? stateCopy : state).put(StateKey.name(key), value);
                    } catch (Throwable tr) {
                        MetricsLogger.log("Metrics.BgExp", "put exception " + tr.getMessage());
                    }
                }
            }
            return this;
        }
    }

    /**
     * Not asynchronous. The first get() measures process CPU time against uptime since
     * construction and caches the result. For example, 2000 ms of CPU over 5000 ms on 8 cores
     * gives 2000*100/(5000*8) = 5.0. cancel() does nothing, and isDone() turns true after the
     * first get().
     */
    public static final class CpuUsageFuture implements Future<Double> {
        public long startCpuTime = 0;
        public long startUptime = 0;
        public boolean sampled = false;
        public double cpuPercent = -1.0;

        public CpuUsageFuture() {
            this.startCpuTime = Process.getElapsedCpuTime();
            this.startUptime = SystemClock.uptimeMillis();
        }

        @Override
        public final boolean cancel(boolean b) {
            return false;
        }

        @Override
        public final boolean isCancelled() {
            return false;
        }

        @Override
        public final boolean isDone() {
            return sampled;
        }

        @Override
        public final Double get() throws ExecutionException, InterruptedException {
            if (!sampled) {
                long currentUptime = SystemClock.uptimeMillis();
                // 获取当前的 CPU 时间
                long currentCpuTime = Process.getElapsedCpuTime();

                int cpuCount = DeviceUtil.getCpuCoreCount();
                // 避免除零错误且防止样本期间太短（不超过 1ms）
                if (startUptime > 0 && currentUptime - startUptime > 1 && startCpuTime > 0 && cpuCount > 0) {
                    long deltaCpu = currentCpuTime - startCpuTime;
                    long deltaUptime = currentUptime - startUptime;

                    // deltaCpu 单位是毫秒，deltaUptime 单位也是毫秒
                    // 结果乘以 100 再除以核心数，就是 0-100 之间的百分比
                    float percent = (deltaCpu * 100.0f) / (deltaUptime * cpuCount);
                    // Rounds to two decimals, for example 5.4567 becomes 5.46.
                    this.cpuPercent = Math.round(percent * 100.0) / 100.0;
                } else {
                    this.cpuPercent = 0.0;
                }
                sampled = true;
            }
            return cpuPercent;
        }

        @Override
        public final Double get(long l, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
            // Ignores the timeout, because get() returns right away after computing.
            return get();
        }
    }
}
