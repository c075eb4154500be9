package com.meituan.msc.modules.page.render;

import com.meituan.msc.common.aov_task.task.AovTask;
import com.meituan.msc.common.framework.interfaces.AppRuntime;
import com.meituan.msc.modules.apploader.AppLoadContext;

import java.util.List;

/**
 * Creator of the renderers of one type, loaded through the service loader by RendererFactory. Besides
 * the renderer it manages the launch task that prepares that renderer's environment.
 */
public abstract class IRendererCreator {
    public abstract IRenderer createRenderer();

    public abstract RendererType getRendererType();

    /** Adds the task that prepares this type's renderer to the tasks that must finish first. */
    public void collectRenderTask(AppLoadContext appLoadContext, AppRuntime appRuntime, AovTask<?> task, List<AovTask<?>> mustFinishTasks) {
    }

    /** Whether a render task of this type still has to run. */
    public boolean needsRenderTask(AppLoadContext appLoadContext) {
        return false;
    }

    /** Puts this type's render task into the launch graph. */
    public void addRenderTask(AppLoadContext appLoadContext, AppRuntime appRuntime, AovTask<?>... dependencyTasks) {
    }
}
