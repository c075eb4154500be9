package com.meituan.metrics;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.meituan.android.common.metricx.MetricxConfig;
import com.meituan.android.common.metricx.config.MetricXConfigBean;
import com.meituan.android.common.metricx.config.MetricXConfigManager;
import com.meituan.android.common.metricx.helpers.AppStatusMonitor;
import com.meituan.android.common.metricx.helpers.ContextInitializer;
import com.meituan.android.common.metricx.task.TaskScheduler;
import com.meituan.android.common.metricx.utils.MetricsLogger;
import com.meituan.metrics.callback.MetricXBgExceptionCallback;
import com.meituan.metrics.common.BackgroundStateManager;
import com.meituan.metrics.exitinfo.ExitInfoManager;
import com.meituan.metrics.laggy.respond.RespondDispatcher;
import com.meituan.metrics.lifecycle.ActivityStateListener;
import com.meituan.metrics.sampler.cpu.CpuMetricSampler;
import com.meituan.metrics.util.thread.MonitorThreadManager;
import com.meituan.metrics.lifecycle.LifecycleMonitor;

import com.meituan.metrics.util.TimeUtil;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of the metrics SDK: init wires the context, page lifecycle, frame callbacks, the resource
 * watermark monitor, the background exception monitor, the exit-info report, CPU sampling of the shown pages and, through the
 * context, the "metricx" Horn config; cold-start steps go to the launch speed meter, whose report
 * also carries the fields of the first-screen providers (FFPProvider) that followed the launch.
 */
public final class Metrics {
    private static final Metrics INSTANCE = new Metrics();
    private volatile boolean initialized;
    private final List<FFPProvider> ffpProviders = new CopyOnWriteArrayList<>();

    public static Metrics getInstance() {
        return INSTANCE;
    }

    /** Turns on the metrics debug switch. */
    public static void enableDebug() {
        MetricsConfig.debug = true;
    }

    /** Turns on debug log lines. */
    public void enableDebugLog() {
        MetricsLogger.debugEnabled = true;
    }

    public synchronized void init(Application application, com.meituan.metrics.config.MetricsConfig config) {
        if (initialized) {
            return;
        }
        initialized = true;
        MetricsConfig.getInstance().setConfig(config);
        MetricxConfig.metricsConfig = config;
        ContextInitializer.getInstance().init(application);
        LifecycleMonitor.getInstance().registerCallbacks();
        FrameCallbackManager.getInstance();
        RespondDispatcher.getInstance();
        // The monitor's settings come before start(), which loads its weights and thresholds.
        final BackgroundExceptionMonitor bgMonitor = BackgroundExceptionMonitor.getInstance();
        bgMonitor.init(new MetricXBgExceptionCallback());
        BackgroundStateManager.INSTANCE.start();
        application.registerComponentCallbacks(BackgroundStateManager.INSTANCE);
        // The previous process's state stays in the state copy for its exit report.
        BackgroundStateManager.INSTANCE.resetState();
        BackgroundStateManager.INSTANCE.startMonitor();
        bgMonitor.startMonitor();
        MetricXConfigManager.getInstance().register(new MetricXConfigManager.ConfigListener() {
            @Override
            public void onConfigChanged(MetricXConfigBean bean) {
                BackgroundStateManager.INSTANCE.loadConfig();
                if (!bgMonitor.enabled) {
                    bgMonitor.startMonitor();
                }
            }
        });
        final ExitInfoManager exitInfo = ExitInfoManager.getInstance();
        AppStatusMonitor.getInstance().registerBackgroundListener(exitInfo);
        AppStatusMonitor.getInstance().registerForegroundListener(exitInfo);
        final Application app = application;
        TaskScheduler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitInfo.uploadExitInfo(app);
            }
        }, 0);
        TaskScheduler.getInstance().postDelayed(new StartupLogTask(application), 0);
        // the launch is the first screen measured: its providers follow it from the process start
        ffpProviders.addAll(ServiceLoaderManager.loadServices(FFPProvider.class, null));
        ffpProviders.addAll(ServiceLoaderManager.loadServices(MetricsFFPProvider.class, null));
        long launchStart = System.currentTimeMillis() - (TimeUtil.elapsedTimeMillis() - TimeUtil.processStartElapsedTimeMillis());
        for (FFPProvider provider : ffpProviders) {
            provider.onFFPStart(launchStart);
        }
        CpuPages cpuPages = new CpuPages(new CpuMetricSampler(true));
        LifecycleMonitor.getInstance().addListener(cpuPages);
        cpuPages.handler.postDelayed(cpuPages, CpuPages.PERIOD_MS);
    }

    /** The launch measurement ended: the providers' fields for its report (each provider once). */
    public Map<String, Object> endFFP(long startTime, long endTime) {
        Map<String, Object> fields = new HashMap<>();
        for (FFPProvider provider : ffpProviders) {
            ffpProviders.remove(provider);
            Map<String, Object> own = provider.onFFPEnd(startTime, endTime);
            if (own != null) {
                fields.putAll(own);
            }
        }
        return fields;
    }

    /** Marks a cold-start step on the launch meter. */
    public void recordColdStartStep(String step) {
        com.meituan.metrics.speedmeter.SpeedMeter.getLaunchMeter().recordStep(step);
    }

    /** Reports the cold start with extra fields. */
    public void reportColdStart(Map<String, ?> params) {
        com.meituan.metrics.speedmeter.SpeedMeter.getLaunchMeter().report(params);
    }

    /** Measures the CPU of each shown page: a sample every two seconds on the monitor thread. */
    static final class CpuPages implements ActivityStateListener, Runnable {
        static final long PERIOD_MS = 2000;
        final CpuMetricSampler sampler;
        final Handler handler = new Handler(MonitorThreadManager.getInstance().getLooper());

        CpuPages(CpuMetricSampler sampler) {
            this.sampler = sampler;
        }

        @Override
        public void run() {
            sampler.sample();
            handler.postDelayed(this, PERIOD_MS);
        }

        @Override
        public void onActivityCreated(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            sampler.startActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            sampler.finishActivity(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
