/*
 * Base for tasks with no dependencies whose isImmediate is fixed to true, so
 * TaskDispatcher.perform and QueueIdleHandler hand them to TaskExecutor instead of running them
 * inline.
 */
package com.meituan.android.aurora;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 继承自{@link Task}，没有依赖项，并始终视为立即执行的任务。
 * @see Task
 */
public abstract class BackgroundTask extends Task {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BackgroundTask(final String name) {
        super(name);
        Object[] args = {name};
        ChangeQuickRedirect redirect = BackgroundTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10128820)) {
            PatchProxy.accessDispatch(args, this, redirect, 10128820);
        }
    }

    public BackgroundTask(final String name, final int priority) {
        super(name, priority);
        Object[] args = {name, new Integer(priority)};
        ChangeQuickRedirect redirect = BackgroundTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3464440)) {
            PatchProxy.accessDispatch(args, this, redirect, 3464440);
        }
    }

    @Override
    public List<String> getDependencies() {
        // Null stands for no dependencies.
        return null;
    }

    @Override
    public boolean isAttachTask() {
        // True only for instances of BaseConfigPreloadTask or its subclasses; every other
        // background task reports false.
        return this instanceof com.sankuai.kga.init.attach.BaseConfigPreloadTask;
    }

    @Override
    public final boolean isImmediate() {
        return true;
    }

}
