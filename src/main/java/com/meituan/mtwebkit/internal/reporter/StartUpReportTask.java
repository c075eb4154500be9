/*
 * Turns one StartUpInfo snapshot into a startup report. run builds a data map through
 * buildReportData and always sends it as the "mtwebview_startup" log. Only when firstStartUpFlag
 * is true does it also print the log data on the internal test channel and send the individual
 * load and timing metrics. buildReportData derives durations from the recorded timestamps, adds
 * device, kernel and configuration facts, and nests secondary flags under "optionData". As a side
 * effect it updates the stored last-startup day.
 */
package com.meituan.mtwebkit.internal.reporter;

import com.meituan.mtwebkit.MTWebViewFactory;
import com.meituan.mtwebkit.internal.ContextHolder;
import com.meituan.mtwebkit.internal.DebugLog;
import com.meituan.mtwebkit.internal.DexInfo;
import com.meituan.mtwebkit.internal.FileLocator;
import com.meituan.mtwebkit.internal.Hack;
import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.MTWebViewManager;
import com.meituan.mtwebkit.internal.env.AppEnv;
import com.meituan.mtwebkit.internal.preload.PreloadManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class StartUpReportTask implements Runnable {
    public final AppEnv env;
    public final ReportUtils.StartUpInfo info;

    public StartUpReportTask(AppEnv env, ReportUtils.StartUpInfo info) {
        this.env = env;
        this.info = info;
    }

    @Override
    public final void run() {
        // The control value is read once, so the log and every metric from this run use the same
        // value.
        int control = ReportUtils.getReportControl();
        AppEnv appEnv = this.env;
        ReportUtils.StartUpInfo startUpInfo = this.info;
        Map<String, Object> data = buildReportData(appEnv, startUpInfo);
        ReportUtils.reportLog("mtwebview_startup", ReportUtils.buildLogData(data), control);
        Integer mode = (Integer) data.get("mode");
        // firstStartUpFlag comes from StartUpTracker.firstFlag, copied in markInit and cleared by
        // finish. Startups after the first finish produce only the log.
        if (((Boolean) data.get("firstStartUpFlag")).booleanValue()) {
            AppEnv debugEnv = this.env;
            Map<String, Object> logData = ReportUtils.buildLogData(data);
            Object[] debugArgs = {debugEnv, "mtwebview_startup", logData};
            ChangeQuickRedirect debugRedirect = DebugLog.changeQuickRedirect;
            if (PatchProxy.isSupport(debugArgs, null, debugRedirect, 2126117)) {
                PatchProxy.accessDispatch(debugArgs, null, debugRedirect, 2126117);
            } else if ("meituaninternaltest".equals(debugEnv.getChannel()) && logData != null) {
                // Dumps the startup data only on the internal test channel
                DebugLog.print("----[start]----");
                for (Map.Entry<String, Object> entry : logData.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value != null) {
                        DebugLog.print("****[" + "mtwebview_startup" + "] key = " + key + ", value = " + value);
                    }
                }
                DebugLog.print("----[end]----");
            }
            Map<String, Object> dynamicData = ReportUtils.buildMetricData(data);
            // j starts at 1 and drops to 0 when mode is not 2. Mode 2 therefore gives 1 for both
            // MTWebViewLoadSuccess and MTWebViewUsed, and any other mode gives 0 for both.
            long j = 1;
            ReportUtils.reportMetric("MTWebViewLoadSuccess", (long) (mode.intValue() == 2 ? 1 : 0), dynamicData, control);
            if (mode.intValue() != 2) {
                j = 0;
            }
            ReportUtils.reportMetric("MTWebViewUsed", j, dynamicData, control);
            // The system WebView instance time is sent only when mode is not 2.
            if (mode.intValue() != 2) {
                ReportUtils.reportMetric("MTSystemWebViewInstanceTime", (Long) data.get("systemWebViewInstanceTime"), dynamicData, control);
            }
            // These casts match because buildReportData stores every duration with Long.valueOf.
            ReportUtils.reportMetric("MTWebViewStartUpTime", (Long) data.get("startUpTime"), dynamicData, control);
            ReportUtils.reportMetric("MTWebViewDynamicLoadTime", (Long) data.get("dynamicLoadTime"), dynamicData, control);
            ReportUtils.reportMetric("MTWebViewCreateTime", (Long) data.get("createTime"), dynamicData, control);
            ReportUtils.reportMetric("MTWebViewInitTime", (Long) data.get("initTime"), dynamicData, control);
        }
    }

    private Map<String, Object> buildReportData(AppEnv env, ReportUtils.StartUpInfo info) {
        Object[] objArr = {env, info};
        ChangeQuickRedirect changeQuickRedirect = ReportUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13525037)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13525037);
        }
        HashMap<String, Object> data = new HashMap<>();
        // Each duration is a difference of SystemClock.elapsedRealtime marks set by
        // StartUpTracker. For example, markInit at 1000, markLoadStart at 1300 and recordInit at
        // 1450 give startUpTime 450 and dynamicLoadTime 300.
        data.put("startUpTime", Long.valueOf(info.initEndTime - info.startTime));
        data.put("dynamicLoadTime", Long.valueOf(info.loadedTime - info.startTime));
        // createTime runs from markLoadStart to markCreate, and initTime runs from markDynamicLoad
        // to recordInit.
        data.put("createTime", Long.valueOf(info.createdTime - info.loadedTime));
        data.put("initTime", Long.valueOf(info.initEndTime - info.initBeginTime));
        data.put("systemWebViewInstanceTime", Long.valueOf(info.systemWebViewEndTime - info.systemWebViewStartTime));
        data.put("kernelVersion", Integer.valueOf(info.kernelVersion));
        data.put("mode", Integer.valueOf(info.mode));
        data.put("preloadStatus", info.preloaded);
        data.put("firstStartUpFlag", info.firstStartUp);
        data.put("multiProcessState", info.multiProcessState);
        data.put("businessName", info.businessName);
        data.put("exception", ReportUtils.formatException(MTWebViewManager.getLoadException()));
        int systemWebViewStatus;
        // Both system WebView probes run while holding the ReportUtils class lock, so they are
        // serialised with other code that locks on that class.
        synchronized (ReportUtils.class) {
            Object[] statusArgs = new Object[0];
            ChangeQuickRedirect statusRedirect = ReportUtils.changeQuickRedirect;
            if (PatchProxy.isSupport(statusArgs, null, statusRedirect, 14037296)) {
                systemWebViewStatus = (Integer) PatchProxy.accessDispatch(statusArgs, null, statusRedirect, 14037296);
            } else {
                // 1 when the system WebView provider is already instantiated, -1 when it can't be read
                try {
                    // The field is read through Hack by reflection. 0 means the field was found
                    // but holds no value.
                    systemWebViewStatus = Hack.ofClass("android.webkit.WebViewFactory").staticField("sProviderInstance").hasValue() ? 1 : 0;
                } catch (Throwable th) {
                    systemWebViewStatus = -1;
                }
            }
        }
        data.put("systemWebViewStatus", Integer.valueOf(systemWebViewStatus));
        String systemKernelVersion;
        synchronized (ReportUtils.class) {
            Object[] versionArgs = new Object[0];
            ChangeQuickRedirect versionRedirect = ReportUtils.changeQuickRedirect;
            if (PatchProxy.isSupport(versionArgs, null, versionRedirect, 8063156)) {
                systemKernelVersion = (String) PatchProxy.accessDispatch(versionArgs, null, versionRedirect, 8063156);
            } else {
                // The empty default remains when the com.google.android.webview package is absent
                // or the lookup throws, because the catch leaves it unchanged.
                systemKernelVersion = "";
                try {
                    systemKernelVersion = ContextHolder.getContext().getPackageManager()
                            .getPackageInfo("com.google.android.webview", 0).versionName;
                } catch (Throwable th) {
                }
            }
        }
        data.put("systemWebViewKernelVersion", systemKernelVersion);
        data.put("multiProcessName", ContextHolder.getProcessName());
        data.put("odexSize", DexInfo.getOdexSize());
        data.put("compilerFilter", DexInfo.getCompilerFilter());
        data.put("currentMode", MTWebViewConfigManager.getCurrentMode());
        data.put("cityId", env.getCityID());
        // Only mode 2 reads the dex2oat status and method and the render multi-process setting.
        // Other modes report the fixed "000" and false.
        if (info.mode == 2) {
            data.put("dex2oatMethodStatus", MTWebViewConfigManager.getDex2oatStatus() + MTWebViewConfigManager.getDex2oatMethod());
            data.put("renderMultiProcessEnable", MTWebViewFactory.isMultiProcessEnabled());
        } else {
            data.put("dex2oatMethodStatus", "000");
            data.put("renderMultiProcessEnable", Boolean.FALSE);
        }
        HashMap<String, Object> data1 = new HashMap<>();
        boolean startedToday;
        Object[] dayArgs = new Object[0];
        ChangeQuickRedirect dayRedirect = ReportUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(dayArgs, null, dayRedirect, 1254923)) {
            startedToday = (Boolean) PatchProxy.accessDispatch(dayArgs, null, dayRedirect, 1254923);
        } else {
            // Days since the epoch
            long day = System.currentTimeMillis() / 86400000L;
            // Today's day index is stored only when it differs from the saved one. So the first
            // report on a new UTC day sets firstStartUpInOneDayFlay true, and later reports that
            // day set it false. For example, 1700000000000 ms gives day 19675.
            startedToday = day == MTWebViewConfigManager.getLastStartUpDay();
            if (!startedToday) {
                MTWebViewConfigManager.setLastStartUpDay(day);
            }
        }
        data1.put("firstStartUpInOneDayFlay", Boolean.valueOf(!startedToday));
        data1.put("spHookEnable", MTWebViewConfigManager.isSpHookEnabled());
        int kernelVersion = info.kernelVersion;
        Object[] zipArgs = {new Integer(kernelVersion)};
        ChangeQuickRedirect zipRedirect = ReportUtils.changeQuickRedirect;
        boolean optimizeBaseZipEnable;
        if (PatchProxy.isSupport(zipArgs, null, zipRedirect, 7040873)) {
            optimizeBaseZipEnable = (Boolean) PatchProxy.accessDispatch(zipArgs, null, zipRedirect, 7040873);
        } else {
            try {
                // getKernelFile is called before the version check, so its IOException also yields
                // false. A zero version or a missing file skips the zip check.
                File file = FileLocator.getKernelFile(kernelVersion);
                if (kernelVersion != 0 && file.exists()) {
                    optimizeBaseZipEnable = MTWebViewManager.isBaseZipOptimized(file);
                } else {
                    optimizeBaseZipEnable = false;
                }
            } catch (IOException e) {
                optimizeBaseZipEnable = false;
            }
        }
        data1.put("optimizeBaseZipEnable", Boolean.valueOf(optimizeBaseZipEnable));
        data1.put("classesPreloadState", info.classesPreloadState);
        data1.put("isAssetMixEnable", ContextHolder.isAssetMixEnabled());
        data1.put("preloadThreadState", PreloadManager.getInstance().getPreloadThreadState(info.preloadThreadInfo));
        // The secondary flags travel as one nested map under optionData, not as top-level keys.
        data.put("optionData", data1);
        return data;
    }
}
