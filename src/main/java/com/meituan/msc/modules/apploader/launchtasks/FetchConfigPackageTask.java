/*
 * Once the AppMetaInfoTask dependency has produced meta info, queues a DataPrefetchRunnable on
 * DelayedExecutor and then finishes at once with a null result. The returned future does not wait
 * for the prefetch, so dependent tasks go ahead while the package and config loading runs later.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.ExecuteContext;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.context.ITaskContext;
import com.meituan.msc.common.aov_task.context.TaskExecuteContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.executor.DelayedExecutor;
import com.meituan.msc.common.support.java.util.concurrent.CompletableFuture;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.dataprefetch.DataPrefetchModule;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;

public final class FetchConfigPackageTask extends BaseTask<Void> {
    public MSCRuntime engine;

    public FetchConfigPackageTask(@NonNull MSCRuntime engine) {
        super("FetchConfigPkgTask");
        this.engine = engine;
    }

    @NonNull
    @Override
    public final CompletableFuture<Void> execute(ExecuteContext context) {
        TaskExecuteContext dependencies = (TaskExecuteContext) (context);
        final AppMetaInfoTask appMetaInfoTask = dependencies.getTask(AppMetaInfoTask.class);
        AppMetaInfoWrapper appMetaInfo =
                appMetaInfoTask == null ? null : dependencies.getTaskResult(appMetaInfoTask);
        // No prefetch is queued when the meta info task is absent or its result is null, or when
        // the runtime has no DataPrefetchModule.
        if (appMetaInfo != null) {
            DataPrefetchModule dataPrefetchModule = engine.getModule(DataPrefetchModule.class);
            if (dataPrefetchModule != null) {
                DelayedExecutor.execute(new DataPrefetchRunnable(dataPrefetchModule));
            }
        }
        // Completes at once whether or not a prefetch was queued.
        return CompletableFuture.completedFuture(null);
    }
}
