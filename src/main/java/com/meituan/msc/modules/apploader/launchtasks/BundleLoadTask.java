/*
 * Once earlier launch tasks have settled on a start path, tells the app-state module that
 * resources are ready, passing that path as a JSON string. The path comes from PathCheckTask or
 * ResolveLaunchPathTask, depending on a config switch, and falls back to the runtime's meta-info
 * entry path. The future is completed before it is returned, so nothing after this task waits on
 * asynchronous work here.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.common.aov_task.context.DefaultExecuteContext;
import com.meituan.msc.common.aov_task.context.ExecuteContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.common.utils.JsonArrayUtils;
import com.meituan.msc.modules.api.legacy.appstate.AppStateModule;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.util.perf.PerfMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public final class BundleLoadTask extends BaseTask<Void> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MSCRuntime engine;

    static {
        PaladinReporter.reportId(2229493753212135836L);
    }

    public BundleLoadTask(@NonNull MSCRuntime mSCRuntime) {
        super("BundleLoadTask");
        Object[] args = {mSCRuntime};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the redirect reports support, construction is handed to it and the engine field is
        // never assigned by this constructor.
        if (PatchProxy.isSupport(args, this, redirect, 1345215)) {
            PatchProxy.accessDispatch(args, this, redirect, 1345215);
            return;
        }
        this.engine = mSCRuntime;
    }

    @Override
    public final CompletableFuture<Void> execute(ExecuteContext context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14137423)) {
            return (CompletableFuture) PatchProxy.accessDispatch(args, this, redirect, 14137423);
        }
        CompletableFuture<Void> completableFuture = new CompletableFuture<>();
        AppStateModule appStateModule = this.engine.getModule(AppStateModule.class);
        HashMap<String, Object> hashMap = new HashMap<>();
        // The result is looked up by task class, so the chosen task must belong to the same
        // execute context and have produced its result before this task runs.
        String path = MSCConfig.usePathCheck() ? ((DefaultExecuteContext) context).getTaskResultByClass(PathCheckTask.class) : ((DefaultExecuteContext) context).getTaskResultByClass(ResolveLaunchPathTask.class);
        // A null or empty path is not sent as-is; for example, an empty string from path
        // resolution becomes the meta-info entry path.
        if (TextUtils.isEmpty(path)) {
            path = this.engine.getMetaInfo().getEntryPath();
        }
        hashMap.put("path", path);
        // The payload is serialized from a map holding the single key "path".
        String json = JsonArrayUtils.toJson(hashMap);
        MSCLogger.info("BundlePreloadTask", "service onResourceReady", json);
        PerfMonitor.getInstance().mark("serviceSendResourceReady").commit();
        // The notification is issued synchronously, before the future below completes.
        appStateModule.onResourceReady(json);
        completableFuture.complete(null);
        return completableFuture;
    }
}
