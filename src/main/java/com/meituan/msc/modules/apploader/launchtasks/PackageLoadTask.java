/*
 * Loads packages through the runtime's PackageLoader and exposes the outcome as a future of the
 * loaded package list. Subclasses supply the first package argument through getPackageName, and
 * the constructor's packageName is passed as the second. The anonymous callback drives everything.
 * Per-package events either preload sibling scripts of the base package or initialize config and
 * check the main package's local cache. The all-loaded event resets renderers, posts a ready
 * event, records timing values and completes the future. Cancellation, load failure and
 * config-initialization failure each complete the future exceptionally, the last by routing
 * through onPackageLoadFailed.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.dio.easy.DioFile;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.msc.common.aov_task.context.ExecuteContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.executor.DelayedExecutor;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.common.utils.LaunchTiming;
import com.meituan.msc.common.utils.PreloadFileDelayTask;
import com.meituan.msc.common.utils.PreloadFileTask;
import com.meituan.msc.common.utils.PreloadUtils;
import com.meituan.msc.modules.apploader.AppLoader;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.RendererHost;
import com.meituan.msc.modules.manager.NamedValue;
import com.meituan.msc.modules.msi.MsiModule;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.service.ScriptFileLoader;
import com.meituan.msc.modules.update.AppPackageInfo;
import com.meituan.msc.modules.update.PackageLoadCallback;
import com.meituan.msc.modules.update.PackageLoadReporter;
import com.meituan.msc.modules.update.PackageLoader;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PackageLoadTask extends BaseTask<List<PackageInfoWrapper>> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MSCRuntime engine;
    public String packageName;
    /**
     * Passed unchanged to loadPackages; the three-argument constructor sets it to -1.
     */
    public long timeout;
    /**
     * Used as the log tag for every callback message; for example, name "LoadMain" with hash code
     * 0x1f gives "LoadMain@1f".
     */
    public String taskTag;

    static {
        PaladinReporter.reportId(4121652727537068215L);
    }

    public PackageLoadTask(@NonNull MSCRuntime engine, String name, String packageName) {
        // The field setup happens in the four-argument constructor, so it is already done when
        // this redirect check runs.
        this(engine, name, packageName, -1L);
        Object[] args = {engine, name, packageName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12740645)) {
            PatchProxy.accessDispatch(args, this, redirect, 12740645);
        }
    }

    public PackageLoadTask(@NonNull MSCRuntime runtime, String name, String packageName, long timeout) {
        super(name);
        Object[] args = {runtime, name, packageName, new Long(timeout)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5755565)) {
            PatchProxy.accessDispatch(args, this, redirect, 5755565);
            return;
        }
        this.engine = runtime;
        this.packageName = packageName;
        this.timeout = timeout;
        // The tag is the task name followed by this instance's hash code.
        StringBuilder builder = new StringBuilder(name).append("@");
        builder.append(Integer.toHexString(hashCode()));
        this.taskTag = builder.toString();
    }

    @Override
    public final CompletableFuture<List<PackageInfoWrapper>> execute(ExecuteContext context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11370352)) {
            return (CompletableFuture) PatchProxy.accessDispatch(args, this, redirect, 11370352);
        }
        // The subclass-supplied name goes first and the packageName field second in the
        // loadPackages call.
        String packageName = getPackageName(context);
        CompletableFuture<List<PackageInfoWrapper>> completableFuture = new CompletableFuture<>();
        // The future is completed only from these callbacks; if none of them fires, it stays
        // pending.
        this.engine.getModule(PackageLoader.class).loadPackages(packageName, this.packageName, this.timeout, new PackageLoadCallback() {
            @Override // com.meituan.msc.modules.update.PackageLoadCallback
            public final void onPackageLoadCanceled() {
                MSCLogger.info(PackageLoadTask.this.taskTag, "onPackageLoadCanceled");
                // Cancellation is surfaced as AppLoadException code 107000, with "download cancel"
                // as its message.
                completableFuture.completeExceptionally(new AppLoadException(107000, "download cancel", null));
            }

            @Override // com.meituan.msc.modules.update.PackageLoadCallback
            public final void onAllPackageLoaded(List<PackageInfoWrapper> list) {
                // Renderers are reset and the ready event is posted before config initialization,
                // so both happen even when initConfig then fails.
                PackageLoadTask.this.engine.getModule(RendererHost.class).resetRenderers();
                PackageLoadTask.this.engine.postEvent(new NamedValue<>("AllPackagesReadyForLaunch", list));
                LaunchTiming launchTiming = LaunchTiming.INSTANCE;
                AppPackageInfo appPackageInfo = PackageLoadTask.this.engine.getAppPackageInfo();
                // Records the timing values unless a hotfix patch takes over.
                Object[] timingArgs = {appPackageInfo};
                ChangeQuickRedirect timingRedirect = LaunchTiming.changeQuickRedirect;
                if (PatchProxy.isSupport(timingArgs, launchTiming, timingRedirect, 9077041)) {
                    PatchProxy.accessDispatch(timingArgs, launchTiming, timingRedirect, 9077041);
                } else {
                    // Both timing values are read from the app package info's configured timeouts,
                    // under the keys "request" and "downloadFile".
                    launchTiming.requestTime = appPackageInfo.getTimeout("request");
                    launchTiming.downloadFileTime = appPackageInfo.getTimeout("downloadFile");
                }
                // initConfig may already have run for the main package in onPackageLoaded and runs
                // again here. On failure it has already completed the future exceptionally, so
                // only success completes it with the list.
                boolean initConfig = initConfig();
                MSCLogger.info(PackageLoadTask.this.taskTag, "onAllPackageLoaded", initConfig);
                if (initConfig) {
                    completableFuture.complete(list);
                }
            }

            @Override // com.meituan.msc.modules.update.PackageLoadCallback
            public final void onPackageLoadFailed(String name, Exception exception) {
                MSCLogger.info(PackageLoadTask.this.taskTag, "onPackageLoadFailed");
                completableFuture.completeExceptionally(exception);
            }

            @Override // com.meituan.msc.modules.update.PackageLoadCallback
            public final void onPackageLoaded(PackageInfoWrapper packageInfoWrapper) {
                // Entry preloading needs both the AppLoader switch and a base package; in every
                // other case control checks whether the package is a main package.
                if (PackageLoadTask.this.engine.getModule(AppLoader.class).isPreloadEntriesEnabled() && packageInfoWrapper.isBasePackage()) {
                    DioFile entryFile = packageInfoWrapper.getEntryFile();
                    Object[] entryArgs = {entryFile};
                    ChangeQuickRedirect entryRedirect = PreloadUtils.changeQuickRedirect;
                    if (PatchProxy.isSupport(entryArgs, null, entryRedirect, 9963366)) {
                        PatchProxy.accessDispatch(entryArgs, null, entryRedirect, 9963366);
                    } else if (entryFile.isDioFile()) {
                        // Preloads the known .js files lying next to the entry file.
                        MSCLogger.debug("preloadAllBrotherEntries", entryFile.getName());
                        DioFile directory = new DioFile(entryFile.getLocalFile().getPath());
                        DioFile[] listFiles = directory.listFiles();
                        // A null directory listing skips sibling preloading entirely.
                        if (listFiles != null) {
                            for (DioFile sibling : listFiles) {
                                String name = sibling.getName();
                                // A sibling qualifies only if its name ends in ".js" and appears
                                // in PreloadUtils.preloadNames; for example, a ".json" file or an
                                // unlisted ".js" file is ignored.
                                if (name != null && name.endsWith(".js") && PreloadUtils.preloadNames.contains(name)) {
                                    Object[] siblingArgs = {sibling};
                                    ChangeQuickRedirect siblingRedirect = PreloadUtils.changeQuickRedirect;
                                    if (PatchProxy.isSupport(siblingArgs, null, siblingRedirect, 15729664)) {
                                        PatchProxy.accessDispatch(siblingArgs, null, siblingRedirect, 15729664);
                                    } else if (sibling.isDioFile()) {
                                        // Each qualifying file is recorded in preloadFiles,
                                        // preloaded right away on the delayed executor, and
                                        // handled again by a delayed task scheduled 5000 ms later.
                                        PreloadUtils.preloadFiles.add(sibling);
                                        DelayedExecutor.execute(new PreloadFileTask(sibling));
                                        DelayedExecutor.scheduler.schedule(new PreloadFileDelayTask(sibling), 5000L);
                                    }
                                }
                            }
                        }
                    }
                } else if (packageInfoWrapper.isMainPackage()) {
                    // The return value is ignored here because a failure has already been reported
                    // and routed to onPackageLoadFailed.
                    initConfig();
                    // The integrity check runs only when the preload config enables package-check
                    // reporting and the wrapper carries a resource.
                    if (MSCHornPreloadConfig.enablePackageCheckReport()) {
                        MSCLogger.info(PackageLoadTask.this.taskTag, "checkPackageInvalidAndReport");
                        DDResource dDResource = packageInfoWrapper.ddResource;
                        if (dDResource != null) {
                            DioFile resourceFile = new DioFile(dDResource.getLocalPath());
                            boolean exists = resourceFile.exists();
                            // Cache validity is queried only when the local file exists; a missing
                            // file counts as an invalid cache.
                            boolean isLocalCacheValid = exists ? dDResource.isLocalCacheValid() : false;
                            // Both results are stored on the wrapper whether or not a report
                            // follows.
                            packageInfoWrapper.preCheckResourceExists = exists;
                            packageInfoWrapper.preCheckLocalCacheValid = isLocalCacheValid;
                            // A report is sent when either check fails; for example, an existing
                            // file with an invalid cache is reported with exists set to true.
                            if (!exists || !isLocalCacheValid) {
                                PackageLoadReporter.Companion.getInstance().reportInvalidPackage(packageInfoWrapper, exists);
                            }
                        }
                    }
                }
            }

            // Initializes the runtime config and then the MSI config. Any exception is reported,
            // turned into a load failure with code 109000, logged, and signalled by returning
            // false.
            public final boolean initConfig() {
                try {
                    PackageLoadTask.this.engine.configManager.initConfig();
                    PackageLoadTask.this.engine.getModule(MsiModule.class).initMsiConfig();
                    return true;
                } catch (Exception e) {
                    ScriptFileLoader.reportLoadFailure("initConfig", PackageLoadTask.this.engine.getAppPackageInfo().getAppId());
                    onPackageLoadFailed("initConfigError", new AppLoadException(109000, "initConfigError"));
                    // The rollback flag chooses between plain error reporting and reporting that
                    // also carries the runtime info.
                    if (MSCHornRollbackConfig.getInstance().getConfig().rollbackLoadErrorReportFix) {
                        PackageLoadTask.this.engine.errorReporter.reportError(109000, e);
                    } else {
                        MSCRuntime mSCRuntime = PackageLoadTask.this.engine;
                        mSCRuntime.errorReporter.reportErrorWithInfo(mSCRuntime.getRuntimeInfo(), 109000, e);
                    }
                    MSCLogger.error(PackageLoadTask.this.taskTag, e, "initConfigError");
                    return false;
                }
            }
        });
        return completableFuture;
    }

    /**
     * Subclasses override this to choose the first package argument passed to loadPackages.
     */
    public String getPackageName(ExecuteContext context) {
        // Expected to be overridden; the base implementation always throws.
        throw null;
    }
}
