/*
 * Supplies the RN renderer type to the page layer by building MPRenderer instances and tying
 * renderer setup to a CreateRNRenderTask held in the AppLoadContext. addRenderTask registers that
 * task only when the context has none, needsRenderTask reports whether a registered task has not
 * yet succeeded, and collectRenderTask appends the registered task to the caller's list of tasks
 * that must finish. Each method looks the task up by its class in the load context, so repeated
 * addRenderTask calls on one context leave a single task.
 */
package com.meituan.msc.render.rn;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.common.aov_task.ExecuteStatus;
import com.meituan.msc.common.aov_task.task.AovTask;
import com.meituan.msc.modules.apploader.AppLoadContext;
import com.meituan.msc.common.framework.interfaces.AppRuntime;
import com.meituan.msc.modules.launchtasks.CreateRNRenderTask;
import com.meituan.msc.modules.page.render.IRendererCreator;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.page.render.IRenderer;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class RNRendererCreator extends IRendererCreator {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-2143875731471533854L);
    }

    /**
     * Returns a new MPRenderer on every call; instances are not shared.
     */
    @Override
    public final IRenderer createRenderer() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = RNRendererCreator.changeQuickRedirect;

        // When a redirect is registered for this method id, its result is returned instead of
        // running the body; the same check opens each method below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15451658)) {
            return (IRenderer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15451658);
        }

        return new MPRenderer();
    }

    @Override
    public final RendererType getRendererType() {
        return RendererType.RN;
    }

    @Override
    public final void collectRenderTask(AppLoadContext appLoadContext, AppRuntime appRuntime, AovTask<?> task, List<AovTask<?>> mustFinishTasks) {
        Object[] objArr = {appLoadContext, appRuntime, task, mustFinishTasks};
        ChangeQuickRedirect changeQuickRedirect = RNRendererCreator.changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12881230)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12881230);
            return;
        }

        // Unlike the two methods below, this uses getTask and appends its result to
        // mustFinishTasks without a null check, so each call adds one more entry to the caller's
        // list, repeats included.
        AovTask<?> createRNRenderTask = appLoadContext.getTask(CreateRNRenderTask.class);
        mustFinishTasks.add(createRNRenderTask);
    }

    @Override
    public final boolean needsRenderTask(AppLoadContext appLoadContext) {
        Object[] objArr = {appLoadContext};
        ChangeQuickRedirect changeQuickRedirect = RNRendererCreator.changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16328259)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16328259);
        }

        CreateRNRenderTask createRNRenderTask = (CreateRNRenderTask) appLoadContext.findTask(CreateRNRenderTask.class);
        // Example: with no task registered this gives false; a registered task whose status is
        // SUCCEED also gives false; a registered task with any other status gives true.
        return createRNRenderTask != null && appLoadContext.getTaskStatus(createRNRenderTask) != ExecuteStatus.SUCCEED;
    }

    @Override
    public final void addRenderTask(AppLoadContext appLoadContext, AppRuntime appRuntime, AovTask<?>... dependencyTasks) {
        Object[] objArr = {appLoadContext, appRuntime, dependencyTasks};
        ChangeQuickRedirect changeQuickRedirect = RNRendererCreator.changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6347652)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6347652);
            return;
        }

        CreateRNRenderTask createRNRenderTask = (CreateRNRenderTask) appLoadContext.findTask(CreateRNRenderTask.class);
        // The task is added only when absent, so a later call keeps the first task and ignores the
        // dependencyTasks it is given.
        if (createRNRenderTask == null) {
            MSCLogger.log("RNRendererCreator", "addCreateRNRenderTaskIfNotExist createRNRenderTask is null");
            appLoadContext.addTask(new CreateRNRenderTask(appRuntime), dependencyTasks);
        }
    }

}
