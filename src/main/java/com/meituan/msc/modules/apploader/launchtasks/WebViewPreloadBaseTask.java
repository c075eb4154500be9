/*
 * Passes the base package wrapper produced by FetchBasePackageTask through as this task's result.
 * When both the WebView preload switch and the base-package preload switch are on, it also starts
 * injecting that package into a WebView. The future completes with the wrapper before injection
 * starts, so downstream tasks never wait on the WebView. The injection outcome goes to
 * WebViewPreloadCallback, which reports through this task's engine.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.common.aov_task.context.DefaultExecuteContext;
import com.meituan.msc.common.aov_task.context.ExecuteContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WebViewPreloadBaseTask extends BaseTask<PackageInfoWrapper> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MSCRuntime engine;

    static {
        PaladinReporter.reportId(7473276017547849254L);
    }

    public WebViewPreloadBaseTask(@NonNull MSCRuntime mSCRuntime) {
        super("WebViewPreloadBaseTask");
        Object[] args = {mSCRuntime};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2131871)) {
            // When redirected, the engine field is not assigned by this constructor.
            PatchProxy.accessDispatch(args, this, redirect, 2131871);
        } else {
            this.engine = mSCRuntime;
        }
    }

    @Override
    public final CompletableFuture<PackageInfoWrapper> execute(ExecuteContext context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9172422)) {
            return (CompletableFuture) PatchProxy.accessDispatch(args, this, redirect, 9172422);
        }
        MSCLogger.info("webviewInjectBase", "preloadBasePackage step3 start");
        // FetchBasePackageTask must have run in the same execute context, because its result is
        // read by class.
        PackageInfoWrapper wrapper = ((DefaultExecuteContext) context).getTaskResultByClass(FetchBasePackageTask.class);
        CompletableFuture<PackageInfoWrapper> completableFuture = new CompletableFuture<>();
        Object[] preloadArgs = {wrapper, completableFuture};
        ChangeQuickRedirect preloadRedirect = changeQuickRedirect;
        // Each redirect check can take over the remaining step, including completing the future.
        if (PatchProxy.isSupport(preloadArgs, this, preloadRedirect, 7811164)) {
            PatchProxy.accessDispatch(preloadArgs, this, preloadRedirect, 7811164);
        } else if (!MSCHornPreloadConfig.enableWebViewPreload() || !MSCHornPreloadConfig.enablePreloadBasePackage()) {
            completableFuture.complete(wrapper);
        } else {
            Object[] injectArgs = {wrapper, completableFuture};
            ChangeQuickRedirect injectRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(injectArgs, this, injectRedirect, 7596764)) {
                PatchProxy.accessDispatch(injectArgs, this, injectRedirect, 7596764);
            } else {
                MSCLogger.info("webviewInjectBase", "preloadBasePackage step4 start");
                // Completing before preloadBasePackage is called makes this task's result
                // independent of whether the injection succeeds.
                completableFuture.complete(wrapper);
                // The callback keeps this task so that it can reach the engine for error
                // reporting.
                this.engine.getWebViewModule().preloadBasePackage(MSCEnvHelper.getContext(), wrapper, new WebViewPreloadCallback(this));
            }
        }
        return completableFuture;
    }
}
