/*
 * Package load task for the business package. Both constructors pass a fixed label and the
 * caller's tag to PackageLoadTask, and the second also passes a timeout. The name of the package
 * to load is the result of the ResolveLaunchPathTask dependency.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.ExecuteContext;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.context.ITaskContext;
import com.meituan.msc.common.aov_task.context.TaskExecuteContext;
import com.meituan.msc.modules.engine.MSCRuntime;

public final class FetchBizPackageTask extends PackageLoadTask {

    public FetchBizPackageTask(@NonNull MSCRuntime engine, String taskTag) {
        super(engine, "FetchBuzPkgTask", taskTag);
    }

    public FetchBizPackageTask(@NonNull MSCRuntime engine, String taskTag, long timeoutInMilliSec) {
        super(engine, "FetchBuzPkgTask", taskTag, timeoutInMilliSec);
    }

    @Override
    public final String getPackageName(ExecuteContext dependencies) {
        final ResolveLaunchPathTask resolveLaunchPathTask = ((TaskExecuteContext) dependencies).getTask(
                ResolveLaunchPathTask.class);
        // If the context holds no ResolveLaunchPathTask, the package name is null.
        if (resolveLaunchPathTask != null) {
            return ((TaskExecuteContext) dependencies).getTaskResult(resolveLaunchPathTask);
        }
        return null;
    }
}
