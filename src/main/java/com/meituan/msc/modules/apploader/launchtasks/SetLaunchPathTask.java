/*
 * Holds a launch path as a synchronous task whose result is that path, unchanged;
 * ResolveLaunchPathTask extends it and replaces resolve with route mapping.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.task.SyncTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SetLaunchPathTask<T> extends SyncTask<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored through an unchecked cast from Object, so a value of the wrong type only fails where
     * launchPath is later used as T.
     */
    public T launchPath;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(8854971196028431910L);
    }

    /**
     * The value is kept as given; null is allowed, and in ResolveLaunchPathTask it means the path
     * is taken from AppMetaInfoTask.
     */
    public SetLaunchPathTask(Object launchPath) {
        super("SetLaunchPath");
        Object[] args = {"SetLaunchPath", launchPath};
        ChangeQuickRedirect changeQuickRedirect = SetLaunchPathTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 378074)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 378074);
            return;
        }
        this.launchPath = (T) launchPath;
    }

    /** The task's result is its launch path. */
    @Override
    public Object resolve(com.meituan.msc.common.aov_task.context.ExecuteContext context) {
        return launchPath;
    }
}
