/*
 * Works out the path a launch actually opens by applying route mappings from AppConfigModule to a
 * launch path. The path comes from the constructor or, when that is null, from the AppMetaInfoTask
 * result in the same context. A primary mapping is tried first, then a secondary one, and each can
 * be withheld when the config marks it restricted. The fallback, strict and preferLaunch flags,
 * together with MSCConfig.isNewRouteMappingEnabled, decide which result wins; PathCheckTask reads
 * this task's result.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.ExecuteContext;

import android.text.TextUtils;

import com.meituan.msc.common.aov_task.context.DefaultTaskContext;
import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.update.AppConfigModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ResolveLaunchPathTask extends SetLaunchPathTask<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MSCRuntime engine;
    /**
     * When true, restricted mappings may still be applied; under new route mapping, strict can
     * still block the primary one.
     */
    public boolean fallback;
    /**
     * Stays false with the three-argument constructor; only read when new route mapping is
     * enabled.
     */
    public boolean strict;
    /**
     * Stays false with the three-argument constructor; when true under new route mapping, mappings
     * are skipped and the launch path is returned as is.
     */
    public boolean preferLaunch;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(5592557989896072860L);
    }

    public ResolveLaunchPathTask(MSCRuntime runtime, String path, boolean fallback) {
        super(path);
        Object[] args = {runtime, path};
        ChangeQuickRedirect changeQuickRedirect = ResolveLaunchPathTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15739877)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15739877);
        } else {
            this.engine = runtime;
        }
        Object[] args2 = {runtime, path, new Byte(fallback ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = ResolveLaunchPathTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args2, this, changeQuickRedirect2, 15661659)) {
            PatchProxy.accessDispatch(args2, this, changeQuickRedirect2, 15661659);
            return;
        }
        this.fallback = fallback;
    }

    @Override
    public final Object resolve(ExecuteContext context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = ResolveLaunchPathTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12269905)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12269905);
        }
        DefaultTaskContext taskContext = (DefaultTaskContext) context;
        BaseTask task = taskContext.findTask(AppMetaInfoTask.class);
        // Fills launchPath only when the constructor gave null, and writes it back to the field,
        // so a later resolve reuses it.
        if (this.launchPath == null && task != null) {
            this.launchPath = taskContext.getResult((AppMetaInfoTask) task).getLaunchPath();
        }
        if (MSCConfig.isNewRouteMappingEnabled() && this.preferLaunch) {
            return this.launchPath;
        }
        AppConfigModule appConfigModule = this.engine.getAppConfigModule();
        String mappedPath = appConfigModule.getPrimaryMappedPath(this.launchPath);
        if (!TextUtils.isEmpty(mappedPath)) {
            boolean primaryRestricted = appConfigModule.isPrimaryMappingRestricted(this.launchPath);
            // New mapping on: with fallback the primary mapping is used unless strict, and without
            // fallback unless restricted. Off: used if fallback or not restricted. Example: off,
            // fallback false, restricted true, so the secondary mapping is tried.
            if (MSCConfig.isNewRouteMappingEnabled() ? this.fallback ? !this.strict : !primaryRestricted : this.fallback || !primaryRestricted) {
                return mappedPath;
            }
        }
        mappedPath = appConfigModule.getSecondaryMappedPath(this.launchPath);
        if (TextUtils.isEmpty(mappedPath)) {
            return this.launchPath;
        }
        boolean secondaryRestricted = appConfigModule.isSecondaryMappingRestricted(this.launchPath);
        // The secondary rule is the same under either route-mapping mode: a restricted secondary
        // mapping applies only with fallback.
        if (!this.fallback && secondaryRestricted) {
            return this.launchPath;
        }
        return mappedPath;
    }

    public ResolveLaunchPathTask(MSCRuntime runtime, String path, boolean fallback, boolean strict, boolean preferLaunch) {
        // Delegates first so engine and fallback are set before strict and preferLaunch.
        this(runtime, path, fallback);
        Object[] args = {runtime, path, new Byte(fallback ? (byte) 1 : 0), new Byte(strict ? (byte) 1 : 0), new Byte(preferLaunch ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = ResolveLaunchPathTask.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 712509)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 712509);
            return;
        }
        this.strict = strict;
        this.preferLaunch = preferLaunch;
    }
}
