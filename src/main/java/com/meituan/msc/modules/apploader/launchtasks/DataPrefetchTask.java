/*
 * Starts dynamic data prefetch for the launch path once app meta info with a config package is
 * available. It reads the AppMetaInfoTask result from the execute context, takes the path from
 * PathCheckTask or ResolveLaunchPathTask according to a config switch, and falls back to the meta
 * info's main path. The stored mode, start time and refresh flag are handed to DataPrefetchModule
 * unchanged. Every branch returns an already-completed future, so missing metadata, a missing
 * config package or a missing module only logs and never fails the launch chain.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.common.aov_task.context.DefaultExecuteContext;
import com.meituan.msc.common.aov_task.context.ExecuteContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.dataprefetch.DataPrefetchModule;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DataPrefetchTask extends BaseTask<Void> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MSCRuntime engine;
    /**
     * forceRefresh, mode and startTime are only stored here and passed as-is to startDataPrefetch.
     */
    public boolean forceRefresh;
    public int mode;
    public long startTime;

    static {
        PaladinReporter.reportId(2493714751473466565L);
    }

    public DataPrefetchTask(@NonNull MSCRuntime mSCRuntime, int mode, long startTime, boolean forceRefresh) {
        super("DataPrefetchTask");
        // The boolean is boxed as a Byte, 1 for true and 0 for false, for the redirect argument
        // array.
        Object[] args = {mSCRuntime, new Integer(mode), new Long(startTime), new Byte(forceRefresh ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6435430)) {
            PatchProxy.accessDispatch(args, this, redirect, 6435430);
            return;
        }
        this.engine = mSCRuntime;
        this.mode = mode;
        this.startTime = startTime;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final CompletableFuture<Void> execute(ExecuteContext context) {
        AppMetaInfoWrapper appMetaInfoWrapper;
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13186343)) {
            return (CompletableFuture) PatchProxy.accessDispatch(args, this, redirect, 13186343);
        }
        DefaultExecuteContext executeContext = (DefaultExecuteContext) context;
        // getTask returns null when the context holds no AppMetaInfoTask; that case is treated as
        // missing meta info rather than as an error.
        Task metaInfoTask = executeContext.getTask(AppMetaInfoTask.class);
        if (metaInfoTask != null) {
            appMetaInfoWrapper = executeContext.getTaskResult((AppMetaInfoTask) metaInfoTask);
        } else {
            appMetaInfoWrapper = null;
        }
        MSCLogger.info("MSCDynamicDataPrefetch", "start run DataPrefetchTask");
        // Prefetch needs both the wrapper and its config package; if either is missing, control
        // skips to the logging at the end.
        if (appMetaInfoWrapper != null && appMetaInfoWrapper.getConfigPackage() != null) {
            DataPrefetchModule dataPrefetchModule = this.engine.getModule(DataPrefetchModule.class);
            if (dataPrefetchModule != null) {
                String path;
                // The path source follows the same config switch as in BundleLoadTask, but here an
                // absent task yields a null path instead of a result lookup.
                if (MSCConfig.usePathCheck()) {
                    Task pathTask = executeContext.getTask(PathCheckTask.class);
                    if (pathTask != null) {
                        path = executeContext.getTaskResult((PathCheckTask) pathTask);
                    } else {
                        path = null;
                    }
                } else {
                    Task pathTask = executeContext.getTask(ResolveLaunchPathTask.class);
                    if (pathTask != null) {
                        path = executeContext.getTaskResult((ResolveLaunchPathTask) pathTask);
                    } else {
                        path = null;
                    }
                }
                // For example, a null path from a missing PathCheckTask becomes the meta info's
                // main path.
                if (TextUtils.isEmpty(path)) {
                    path = appMetaInfoWrapper.getMainPath();
                }
                dataPrefetchModule.startDataPrefetch(path, this.mode, this.startTime, this.forceRefresh);
            } else {
                MSCLogger.info("MSCDynamicDataPrefetch", "DataPrefetchModule is null");
            }
            // Returned whether or not the module was found, so a missing module does not fail the
            // launch.
            return CompletableFuture.completedFuture(null);
        }
        MSCLogger.info("MSCDynamicDataPrefetch", "appMetaInfoWrapper or getConfigPackage() is null");
        // The first log covers both causes; this second line appears only when the wrapper exists,
        // which narrows the cause to the config package.
        if (appMetaInfoWrapper != null) {
            MSCLogger.info("MSCDynamicDataPrefetch", "getConfigPackage() is null");
        }
        return CompletableFuture.completedFuture(null);
    }
}
