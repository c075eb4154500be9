/*
 * Package load task for a sub business package: it passes a fixed label and the caller's tag to
 * PackageLoadTask, and takes the name of the package to load from the result of the PathCheckTask
 * dependency.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.ExecuteContext;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.context.ITaskContext;
import com.meituan.msc.common.aov_task.context.TaskExecuteContext;
import com.meituan.msc.modules.engine.MSCRuntime;

public final class FetchSubBizPackageTask extends PackageLoadTask {

    public FetchSubBizPackageTask(@NonNull MSCRuntime engine, String taskTag) {
        super(engine, "FetchSubBuzPkgTask", taskTag);
    }

    @Override
    public final String getPackageName(ExecuteContext dependencies) {
        final PathCheckTask pathCheckTask = ((TaskExecuteContext) dependencies).getTask(PathCheckTask.class);
        // If the context holds no PathCheckTask, the package name is null.
        if (pathCheckTask != null) {
            return ((TaskExecuteContext) dependencies).getTaskResult(pathCheckTask);
        }
        return null;
    }
}
