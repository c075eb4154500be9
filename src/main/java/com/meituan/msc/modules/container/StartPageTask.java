/*
 * Starts the container's first page once it is posted, choosing a restored start, a normal start
 * or a fusion home-page navigation. It stops early if the activity or container is already going
 * away; otherwise it may prepare the container first. Timing is recorded in PerfMonitor under the
 * caller's tag and a derived inner tag. Both spans are closed on the early return and at the end.
 */
package com.meituan.msc.modules.container;

import com.meituan.msc.common.executor.DelayedExecutor;
import com.meituan.msc.common.utils.ToastUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;

import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.util.perf.PerfMonitor;
import com.meituan.msc.util.perf.PerfRecorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StartPageTask implements Runnable {
    public final ContainerController container;
    public final int launchFlags;
    public final long startTimestamp;
    public final String startTag;
    /**
     * The caller's request for fusion; it takes effect only if the container's launch state is
     * also fusion.
     */
    public final boolean useFusion;

    public StartPageTask(ContainerController containerController, String tag, boolean fusion, long timestamp, int flags) {
        this.container = containerController;
        this.startTag = tag;
        this.useFusion = fusion;
        this.startTimestamp = timestamp;
        this.launchFlags = flags;
    }

    @Override
    public final void run() {
        PerfRecorder perfGroup = PerfMonitor.recorder;
        perfGroup.start("startPageTaskInnerTime").record();
        // The inner span is named from the outer one, e.g. tag "start" gives "start_inner", so
        // each can be ended by name.
        String innerTag = this.startTag + "_inner";
        PerfMonitor.begin(innerTag);
        MSCLogger.log(this.container.tag, "StartPage post=> ", this.container, Boolean.valueOf(this.container.isRestored()), Boolean.valueOf(this.useFusion), Boolean.valueOf(this.container.launchState.isFusion));
        // A destroyed or finishing page ends both spans with an error argument and skips starting.
        if (this.container.activity.isDestroyed() || this.container.isFinishing() || this.container.isDestroyed()) {
            PerfMonitor.end(innerTag).addArg("error", "pageDestroyed");
            PerfMonitor.end(this.startTag).addArg("error", "pageDestroyed");
            return;
        }
        // Preparation runs unless the rollback switch is on, and before whichever start path
        // follows.
        if (!MSCHornRollbackConfig.rollbackPrepareBeforeStartPage()) {
            this.container.prepareBeforeStartPage();
        }
        // Restored containers start directly, without setting normalLaunch.
        if (this.container.isRestored()) {
            ContainerController containerController = this.container;
            ContainerController.startPage(containerController, this.startTimestamp, this.launchFlags);
        } else if (!this.useFusion || !this.container.launchState.isFusion) {
            ContainerController containerController2 = this.container;
            containerController2.normalLaunch = true;
            ContainerController.startPage(containerController2, this.startTimestamp, this.launchFlags);
        } else {
            // Fusion path: prepares fusion and resolves the page path, because the tab-page check
            // below reads currentPagePathLocal.
            this.container.prepareFusion();
            this.container.ensurePagePath();
            ContainerController containerController3 = this.container;
            long timestamp = this.startTimestamp;
            int flags = this.launchFlags;
            // Navigates to the fusion home page; the body can be replaced by a Robust patch
            Object[] args = {new Long(timestamp), new Integer(flags)};
            ChangeQuickRedirect redirect = ContainerController.changeQuickRedirect;
            if (PatchProxy.isSupport(args, containerController3, redirect, 4073330)) {
                PatchProxy.accessDispatch(args, containerController3, redirect, 4073330);
            } else {
                MSCLogger.log(containerController3.tag, "navigateFusionHomePage");
                // Tab pages cannot be opened this way without a fusion page manager
                if (MSCEnvHelper.getFusionPageManager() == null && containerController3.runtime.hasAppConfig() && containerController3.runtime.getPageConfig().isTabPage(containerController3.currentPagePathLocal)) {
                    // Shows a toast and finishes the container, so the page is not opened.
                    ToastUtils.show("\u8be5Tab\u9875\u9762\u4e0d\u652f\u6301\u5f53\u524d\u542f\u52a8\u65b9\u5f0f");
                    MSCLogger.info(containerController3.tag, "HeraActivity navigateFusionHomePage");
                    containerController3.finishWithReason("navigateFusionHomePage");
                } else if (containerController3.isRuntimeReady()) {
                    if (!MSCHornRollbackConfig.rollbackAsyncFusionNavigate(containerController3.appId)) {
                        DelayedExecutor.execute(new NavigateFusionHomeTask(containerController3, timestamp, flags));
                    } else {
                        ContainerController.mainHandler.post(new NavigateFusionHomeMainTask(containerController3, timestamp, flags));
                    }
                } else {
                    // If the runtime is not ready, the page is opened with the navigateTo open
                    // type instead.
                    containerController3.startPageByOpenType("navigateTo", timestamp);
                }
            }
        }
        // Reached after any of the three start paths; closes the inner span, then the outer one,
        // and records the group end.
        PerfMonitor.end(innerTag);
        PerfMonitor.end(this.startTag);
        perfGroup.end("startPage").record();
    }
}
