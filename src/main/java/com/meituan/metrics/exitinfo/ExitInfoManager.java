/*
 * Reads how this app's main process last ended, on Android 11 and later, and reports it. It also
 * keeps small per-launch state in the CIPS_LAST_INFO store. uploadExitInfo drives the flow: it
 * swaps the stored pid for the current one, asks ActivityManager for the earlier process's exit
 * records, and picks the one whose process name matches this process. It then either reports that
 * record at once or posts an ExitInfoTask that reports it 8 seconds later. reportExitInfo queues
 * an ExitInfoEvent, starts a trace upload for ANR and native-crash exits, and tells AnrMonitor the
 * check is done, while shouldReport decides whether CrashReportManager also gets the record.
 * Separately, saveLastInfo and the lifecycle callbacks record the last page, last resumed activity
 * and a foreground/background marker for the next launch to read.
 */
package com.meituan.metrics.exitinfo;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.metricx.MetricxConfig;
import com.meituan.android.common.metricx.helpers.AppStatusMonitor;
import com.meituan.android.common.metricx.helpers.ContextInitializer;
import com.meituan.android.common.metricx.task.TaskScheduler;
import com.meituan.android.common.metricx.utils.MetricsLogger;
import com.meituan.crashreporter.CrashReportManager;
import com.meituan.metrics.MetricsConfig;
import com.meituan.metrics.cache.MetricsCacheManager;
import com.meituan.metrics.common.DeviceStatus;
import com.meituan.metrics.common.StateChangeMonitor;
import com.meituan.metrics.laggy.anr.AnrMonitor;
import com.meituan.metrics.laggy.anr.AnrTraceManager;
import com.meituan.metrics.model.ExitInfoEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;

import java.io.InputStream;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Android 11 ExitInfo 采集与上报
 */
public final class ExitInfoManager implements AppStatusMonitor.BackgroundListener, AppStatusMonitor.ForegroundListener2 {
    /**
     * Read by every PatchProxy guard below: when PatchProxy reports a replacement for a method,
     * the guard returns the dispatched result and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance cannot hand out a reference to a
     * partly built manager.
     */
    public static volatile ExitInfoManager instance;
    /**
     * Lazily opened CIPS_LAST_INFO store used by the lifecycle callbacks; null until getStorage
     * first runs.
     */
    public CIPStorageCenter storage;
    /**
     * Pid of the process that built the singleton; it is the prefix of the last_state marker.
     */
    public int pid = -1;
    /**
     * In-memory copies of what the previous session saved; filled once by loadLastInfo and not
     * changed by later saves.
     */
    public String lastPageTrack = "";
    public String lastResumeActivity = "";
    /**
     * Gate that makes loadLastInfo read storage only on its first call.
     */
    public AtomicBoolean lastInfoLoaded = new AtomicBoolean(false);

    public static ExitInfoManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15002536)) {
            return (ExitInfoManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15002536);
        }
        // The first check avoids taking the lock once the instance exists; the second check, made
        // under the class lock, stops two threads that both saw null from building two managers.
        if (instance == null) {
            synchronized (ExitInfoManager.class) {
                if (instance == null) {
                    instance = new ExitInfoManager();
                }
            }
        }
        return instance;
    }

    public ExitInfoManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16078774)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16078774);
            return;
        }
        // Captured once here, so the markers written later always carry this value.
        pid = Process.myPid();
    }


    /**
     * Reports one exit record. ANR and native-crash exits first start the trace upload and get
     * back the URL the trace will have; that URL is null if there is no trace or starting failed.
     * ANR records also go to AnrTraceManager. The event is then queued with the URL. Called
     * directly for foreground exits and from ExitInfoTask after the delay for the rest.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public final void reportExitInfo(ApplicationExitInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 2728504)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 2728504);
            return;
        }
        String exitTraceUrl = null;
        if (info.getReason() == ApplicationExitInfo.REASON_ANR || info.getReason() == ApplicationExitInfo.REASON_CRASH_NATIVE) {
            exitTraceUrl = uploadTrace(info);
            if (info.getReason() == ApplicationExitInfo.REASON_ANR) {
                AnrTraceManager.getInstance().handleAnrExitInfo(info);
            }
        }

        MetricsCacheManager.getInstance().addEvent(new ExitInfoEvent(info, exitTraceUrl));
        // When uploadExitInfo hands a record to this method, whether at once or through the
        // delayed task, AnrMonitor is notified from here rather than from uploadExitInfo's final
        // check.
        AnrMonitor.getInstance().onExitInfoChecked();
        MetricsLogger.info("Metricx", "report ExitInfoEvent. Exit reason: " + info.getReason());
    }

    /**
     * 保存最后的页面信息，页面记录带当前 pid 后缀
     */
    public final void saveLastInfo(String lastPageTrack, String lastActivitySimpleName) {
        if (PatchProxy.isSupport(new Object[]{lastPageTrack, lastActivitySimpleName}, this, changeQuickRedirect, 13694754)) {
            PatchProxy.accessDispatch(new Object[]{lastPageTrack, lastActivitySimpleName}, this, changeQuickRedirect, 13694754);
            return;
        }
        // Only the main process writes these keys.
        Context context = ContextInitializer.getInstance().getContext();
        if (!ProcessUtils.isMainProcess(context)) {
            return;
        }
        // Loaded before writing, so the in-memory fields keep the previous session's values
        // instead of the ones saved just below.
        loadLastInfo();
        int pid = Process.myPid();
        // For pid 1234 and track "home" the stored value is "home_pid[1234]"; the activity name is
        // stored without any suffix.
        String pidSuffix = "_pid[" + pid + "]";
        CIPStorageCenter lastInfo = CIPStorageCenter.instance(context, "CIPS_LAST_INFO", 2);
        lastInfo.setString("last_page_track", lastPageTrack + pidSuffix);
        lastInfo.setString("last_resume_activity", lastActivitySimpleName);
    }

    public final void loadLastInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10906596)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10906596);
            return;
        }
        // compareAndSet lets exactly one caller read storage; a key that is missing comes back as
        // "nil".
        if (lastInfoLoaded.compareAndSet(false, true)) {
            Context context = ContextInitializer.getInstance().getContext();
            CIPStorageCenter lastInfo = CIPStorageCenter.instance(context, "CIPS_LAST_INFO", 2);
            lastPageTrack = lastInfo.getString("last_page_track", "nil");
            lastResumeActivity = lastInfo.getString("last_resume_activity", "nil");
        }
    }

    public final String getLastPageTrack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15037401)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15037401);
        }
        loadLastInfo();
        return lastPageTrack;
    }

    public final String getLastResumeActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6598920)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6598920);
        }
        loadLastInfo();
        // An empty stored name is also reported as "nil", matching the default for a missing key.
        return TextUtils.isEmpty(lastResumeActivity) ? "nil" : lastResumeActivity;
    }

    /**
     * Meant to run once per launch. AnrMonitor.onExitInfoChecked is reached by different routes:
     * through reportExitInfo when a record is handled, at the early return when the list is empty,
     * and at the final check when the SDK is below R, no record matches, or an exception is thrown
     * before a record is handled.
     */
    @SuppressLint("WrongConstant")
    public final void uploadExitInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 3326847)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 3326847);
            return;
        }
        // 非主进程直接返回
        if (!ProcessUtils.isMainProcess(context)) {
            return;
        }
        // 是否找到并处理了当前进程上次的退出信息
        boolean exitInfoHandled = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                // A missing config throws here; the catch logs it and the method then takes the
                // unhandled path at the end.
                Objects.requireNonNull(MetricsConfig.getInstance().getConfig());
                CIPStorageCenter storage = CIPStorageCenter.instance(context, "metrics_exit_info", 2);
                int lastPID = storage.getInteger("KEY_PID", 0);
                // The current pid is saved before the query, so the next launch looks up this
                // run's exit even if the rest of this block fails.
                storage.setInteger("KEY_PID", Process.myPid());
                // With no stored pid, as on a first run, pid 0 asks the system for up to 10 recent
                // records from any pid of this package. Otherwise only the newest record for that
                // exact pid is requested.
                int infoListSize = lastPID == 0 ? 10 : 1;
                android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ApplicationExitInfo> infoList = am.getHistoricalProcessExitReasons(context.getPackageName(), lastPID, infoListSize);
                if (infoList.isEmpty()) {
                    // Returning here skips the rest, so old files are cleaned and AnrMonitor is
                    // told the check is done first.
                    TrimMemRecorder.getInstance().cleanOldFiles(context);
                    AnrMonitor.getInstance().onExitInfoChecked();
                    return;
                }
                boolean lastNotInBackground = false;
                String processName = ProcessUtils.getCurrentProcessName(context);
                // Only the first record whose process name equals this process's name is used;
                // records from other processes, which the pid-0 query can return, are skipped.
                for (ApplicationExitInfo info : infoList) {
                    if (TextUtils.equals(processName, info.getProcessName())) {
                        DeviceStatus.record(lastPID, info);
                        StateChangeMonitor.reportLastExit(info);
                        lastNotInBackground = isLastNotInBackground(lastPID);
                        // Background exits and exits the user asked for are reported after a delay
                        // and never reach CrashReportManager. A foreground exit for any other
                        // reason is reported now and, if shouldReport accepts it, also goes to
                        // CrashReportManager.
                        if (info.getImportance() != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                || info.getReason() == ApplicationExitInfo.REASON_USER_REQUESTED
                                || info.getReason() == ApplicationExitInfo.REASON_USER_STOPPED) {
                            postExitInfoTask(info);
                        } else {
                            reportExitInfo(info);
                            if (shouldReport(info)) {
                                CrashReportManager.getInstance().reportExitInfo(info);
                            }
                        }
                        exitInfoHandled = true;
                        break;
                    }
                }
                if (exitInfoHandled) {
                    MetricsLogger.logf("ExitInfoManager", "checkFOOM:%b, last not in background:%b", false, lastNotInBackground);
                }
                // Runs after the record is chosen, whether or not one matched.
                TrimMemRecorder.getInstance().cleanOldFiles(context);
            } catch (Throwable e) {
                MetricsLogger.error("ExitInfoManager", "uploadExitInfo failed: ", e);
            }
        }
        if (!exitInfoHandled) {
            AnrMonitor.getInstance().onExitInfoChecked();
        }
    }

    /**
     * Defers reportExitInfo by 8000 ms on TaskScheduler through an ExitInfoTask that holds this
     * manager and the record.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private void postExitInfoTask(ApplicationExitInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 5536712)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 5536712);
            return;
        }
        final ExitInfoTask task = new ExitInfoTask(this, info);
        // 延迟上报
        TaskScheduler.getInstance().postDelayed(task, 8000L);
    }

    /**
     * 上报exitinfo trace
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public final String uploadTrace(ApplicationExitInfo info) {
        // Returns the URL the trace will be uploaded to, but the copy and upload run later on a
        // Jarvis executor. The returned URL can therefore point at a trace that is still being
        // sent. ExitTraceWriter takes over the stream once it is started.
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 2501589)) {
            return (String) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 2501589);
        }
        try {
            // The record gives no trace stream when it carries no trace, and then no file is
            // written and no URL is returned.
            InputStream inputStream = info.getTraceInputStream();
            if (inputStream == null) {
                return null;
            }
            // For device id "d1" at 1000 ms, an ANR trace is named exitTrace_d1_1000.txt, while a
            // native-crash trace is exitTrace_d1_1000 with no extension.
            String fileName = "exitTrace_" + MetricxConfig.getInfoProvider().getDeviceId() + "_" + System.currentTimeMillis();
            if (info.getReason() != ApplicationExitInfo.REASON_CRASH_NATIVE) {
                fileName += ".txt";
            }
            String url = "https://storage.example/v1/BUCKET_PLACEHOLDER/simple-perf/" + fileName;
            MetricsLogger.debug("Metricx", "Exit Trace url", url);
            Jarvis.obtainExecutor().execute(new ExitTraceWriter(fileName, inputStream));
            return url;
        } catch (Exception e) {
            // Any failure while naming the file or starting the writer returns null, so the event
            // is reported without a trace URL.
            e.printStackTrace();
        }
        return null;
    }

    public final Boolean getDefaultFlag() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10579674)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10579674);
        }
        return null;
    }

    // 按退出原因和机型（华为、OPPO）过滤
    @RequiresApi(api = Build.VERSION_CODES.R)
    public final boolean shouldReport(ApplicationExitInfo exitInfo) {
        if (PatchProxy.isSupport(new Object[]{exitInfo}, this, changeQuickRedirect, 2597287)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{exitInfo}, this, changeQuickRedirect, 2597287);
        }
        int code = exitInfo.getReason();
        // The brand is upper-cased, so the HUAWEI and OPPO checks ignore the brand's case.
        String brand = android.os.Build.BRAND.toUpperCase();
        // Reasons not listed here fall to default and are not reported; these include ANR, crash,
        // native crash, exit self, user requested, user stopped and permission change.
        switch (code) {
            case ApplicationExitInfo.REASON_UNKNOWN:
                // On HUAWEI, an unknown-reason exit whose description names the prelaunched
                // advanced killer is dropped; every other unknown exit is kept.
                if (brand.contains("HUAWEI") &&
                        exitInfo.getDescription().contains("iAwareF[AdvancedKiller](prelaunched)")) {
                    return false;
                }
                return true;
            case ApplicationExitInfo.REASON_INITIALIZATION_FAILURE:
            case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE:
            case ApplicationExitInfo.REASON_LOW_MEMORY:
            case ApplicationExitInfo.REASON_DEPENDENCY_DIED:
                return true;
            case ApplicationExitInfo.REASON_SIGNALED:
                // Signal kills are dropped on HUAWEI and kept on every other brand.
                return !brand.contains("HUAWEI");
            case ApplicationExitInfo.REASON_OTHER:
                String description = exitInfo.getDescription();
                // Order matters here. An empty description is kept before any brand test, and the
                // install-permission text drops the record on every brand.
                if (TextUtils.isEmpty(description)) {
                    return true;
                } else if (exitInfo.getDescription().contains("REQUEST_INSTALL_PACKAGES changed.")) {
                    return false;
                }
                if (brand.contains("HUAWEI")) {
                    // HUAWEI drops descriptions that start with "empty for".
                    return !exitInfo.getDescription().startsWith("empty for");
                } else if (brand.contains("OPPO")) {
                    String processName = ProcessUtils.getCurrentProcessName(ContextInitializer.getInstance().getContext());
                    // With process name "app", OPPO drops descriptions containing "stop app due to
                    // from pid"; other OPPO descriptions are kept.
                    return !exitInfo.getDescription().contains(String.format("stop %s due to from pid", processName));
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Maps an exit reason code to a lowercase label. Before Android 11 every code gives "unknown",
     * as does any code not listed here. REASON_CRASH maps to "reason_crash", unlike the plain
     * names of the others.
     */
    @SuppressLint("SwitchIntDef")
    public final String getReasonName(int code) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code)}, this, changeQuickRedirect, 14213726)) {
            return (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code)}, this, changeQuickRedirect, 14213726);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return "unknown";
        }
        switch (code) {
            case ApplicationExitInfo.REASON_ANR:
                return "anr";
            case ApplicationExitInfo.REASON_CRASH_NATIVE:
                return "crash_native";
            case ApplicationExitInfo.REASON_DEPENDENCY_DIED:
                return "dependency_died";
            case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE:
                return "excessive_resource_usage";
            case ApplicationExitInfo.REASON_EXIT_SELF:
                return "exit_self";
            case ApplicationExitInfo.REASON_INITIALIZATION_FAILURE:
                return "initialization_failure";
            case ApplicationExitInfo.REASON_LOW_MEMORY:
                return "low_memory";

            case ApplicationExitInfo.REASON_OTHER:
                return "other";
            case ApplicationExitInfo.REASON_PERMISSION_CHANGE:
                return "permission_change";
            case ApplicationExitInfo.REASON_SIGNALED:
                return "signaled";
            case ApplicationExitInfo.REASON_USER_REQUESTED:
                return "user_requested";
            case ApplicationExitInfo.REASON_USER_STOPPED:
                return "user_stopped";
            case ApplicationExitInfo.REASON_CRASH:
                return "reason_crash";
            default:
                return "unknown";
        }
    }

    public final boolean isLastNotInBackground(int pid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pid)}, this, changeQuickRedirect, 14625377)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pid)}, this, changeQuickRedirect, 14625377)).booleanValue();
        }
        // 默认标记当前恒为 null
        return !(pid + "_0").equals(null);
    }

    public final ApplicationExitInfo getExitInfo(Context context, int pid) {
        // Looks up the newest exit record for one pid. When its process name matches this process,
        // the pid and record are stored in DeviceStatus's static fields and the record is
        // returned. Returns null for a null context, below Android 11, for an empty list, when no
        // name matches, or on any failure, which is only logged as a warning.
        Object[] objArr = {context, Integer.valueOf(pid), 1};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9684495)) {
            return (ApplicationExitInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9684495);
        } else if (context == null) {
            return null;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    List<ApplicationExitInfo> infoList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getHistoricalProcessExitReasons(context.getPackageName(), pid, 1);
                    if (infoList.isEmpty()) {
                        MetricsLogger.info("ExitInfoManager", "infoList is empty");
                        return null;
                    }
                    String currentProcessName = ProcessUtils.getCurrentProcessName(context);
                    for (ApplicationExitInfo info : infoList) {
                        if (TextUtils.equals(currentProcessName, info.getProcessName())) {
                            DeviceStatus.pid = pid;
                            DeviceStatus.exitInfo = info;
                            return info;
                        }
                    }
                } catch (Throwable th) {
                    MetricsLogger.warn("ExitInfoManager", th.getMessage());
                }
            }
            return null;
        }
    }

    /**
     * Background and foreground transitions overwrite the single last_state key: with pid 4321,
     * going to the background stores "4321_0" and coming to the foreground stores "4321_1". Only
     * the latest state is kept.
     */
    @Override
    public final void onBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12822724)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12822724);
            return;
        }
        getStorage().setString("last_state", pid + "_0");
    }

    @Override
    public final void onForeground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8710809)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8710809);
            return;
        }
        getStorage().setString("last_state", pid + "_1");
    }

    public final CIPStorageCenter getStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15893772)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15893772);
        }
        // Opened on first use and then reused; it uses the same CIPS_LAST_INFO name and mode as
        // saveLastInfo and loadLastInfo.
        if (this.storage == null) {
            this.storage = CIPStorageCenter.instance(ContextInitializer.getInstance().getContext(), "CIPS_LAST_INFO", 2);
        }
        return this.storage;
    }
}
