/*
 * Holds one target object and casts it to a different type depending on which interface method is
 * called. apply treats it as an AppMetaInfoTask and finishes the meta-info fetch step. accept
 * treats it as an MSCCustomScrollController and fills a section's gaps. run treats it as a String
 * config name. fromTask and fromName return the instance typed as Function or TaskRunnable; the
 * BiConsumer use has no factory and goes through the constructor. Calling a method whose cast does
 * not fit the target throws ClassCastException.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.common.support.java.util.function.BiConsumer;
import com.meituan.msc.common.support.java.util.function.Function;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollGridShadowNode;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollListShadowNode;
import com.meituan.msc.modules.apploader.launchtasks.AppMetaInfoTask;
import com.meituan.msc.modules.manager.NamedValue;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;
import com.meituan.msc.modules.update.metainfo.MetaInfoUpdater;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.util.perf.PerfMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.ehcore.horn.HornConfig;
import com.sankuai.ehcore.horn.HornRegistry;
import com.sankuai.eh.component.service.utils.thread.ThreadUtils;

/**
 * 通用回调封装类：持有一个目标对象，按所实现的接口把回调转交给对应目标处理。
 */
public final class DelegatingCallback implements BiConsumer, Function, ThreadUtils.TaskRunnable {
    /**
     * Fixed at construction and cast anew on every call, so its runtime type decides which of the
     * three methods may be used.
     */
    public final Object target;

    // ---- Function<AppMetaInfoWrapper, AppMetaInfoWrapper> 实现 ----
    @Override
    public Object apply(Object arg) {
        AppMetaInfoTask task = (AppMetaInfoTask) target;
        AppMetaInfoWrapper wrapper = (AppMetaInfoWrapper) arg;
        Object[] args = {task, wrapper};
        ChangeQuickRedirect redirect = AppMetaInfoTask.changeQuickRedirect;
        // When PatchProxy reports a redirect for this method id, the redirected result is returned
        // and none of the steps below run.
        if (PatchProxy.isSupport(args, null, redirect, 9532639)) {
            return (AppMetaInfoWrapper) PatchProxy.accessDispatch(args, null, redirect, 9532639);
        }
        // The AppPropUpdated event is dispatched before the update decision, so listeners see it
        // even when no MetaInfoUpdater module exists.
        task.runtime.dispatchEvent(new NamedValue<>("AppPropUpdated"));
        MetaInfoUpdater updater = task.runtime.getModule(MetaInfoUpdater.class);
        // Without the module, neither startUpdate nor skipUpdate is called, but the timing below
        // is still ended and reported.
        if (updater != null) {
            if (wrapper.shouldUpdate()) {
                updater.startUpdate(task.runtime);
            } else {
                updater.skipUpdate();
            }
        }
        PerfMonitor.getInstance().end("fetch_meta_info").report();
        // The same wrapper is returned unchanged, so this step can sit inside a chain of
        // transforms.
        return wrapper;
    }

    // ---- BiConsumer<Integer, GridViewsInfo.SectionInfo> 实现 ----
    @Override
    public void accept(Object arg1, Object arg2) {
        MSCCustomScrollController controller = (MSCCustomScrollController) target;
        Integer tag = (Integer) arg1;
        GridViewsInfo.SectionInfo info = (GridViewsInfo.SectionInfo) arg2;
        Object[] args = {controller, tag, info};
        ChangeQuickRedirect redirect = MSCCustomScrollController.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14754567)) {
            PatchProxy.accessDispatch(args, null, redirect, 14754567);
            return;
        }
        // 从对应的 ShadowNode 读取间距写入分区信息；列表节点仅在开关打开时读取
        ShadowNode node = controller.shadowNodeResolver.resolveShadowNode(tag);
        // A null node or any other node type fails both instanceof checks and leaves info
        // untouched.
        if (node instanceof MSCScrollGridShadowNode) {
            MSCScrollGridShadowNode gridNode = (MSCScrollGridShadowNode) node;
            info.setMainAxisGap(gridNode.getMainAxisGap());
            info.setCrossAxisGap(gridNode.getCrossAxisGap());
        } else if (node instanceof MSCScrollListShadowNode && controller.listGapEnabled) {
            MSCScrollListShadowNode listNode = (MSCScrollListShadowNode) node;
            info.setMainAxisGap(listNode.getMainAxisGap());
            info.setCrossAxisGap(listNode.getCrossAxisGap());
        }
    }

    // ---- TaskRunnable 实现 ----
    @Override
    public void run() {
        // The cast requires a String target, as built by fromName.
        String name = (String) target;
        Object[] args = {name};
        ChangeQuickRedirect redirect = HornRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12421967)) {
            PatchProxy.accessDispatch(args, null, redirect, 12421967);
            return;
        }
        // Loading runs wherever this runnable is executed, not at construction.
        HornConfig.instance.loadConfig(name);
    }

    // ---- 构造器 ----
    public DelegatingCallback(Object target) {
        this.target = target;
    }

    // ---- 工厂方法 ----
    public static Function fromTask(AppMetaInfoTask task) {
        return new DelegatingCallback(task);
    }

    /**
     * Typed as TaskRunnable so callers only see run, the method that expects a String target.
     */
    public static ThreadUtils.TaskRunnable fromName(String name) {
        return new DelegatingCallback(name);
    }
}
