/*
 * Holds the request-control state for one page at a time: a concurrency cap pushed to
 * RxForkHttpService, plus two URL prefix lists that decide request priority. A strategy calls
 * onEnterPage to install a ControlConfig for a page Uri. resolvePriority then classifies each
 * request against the installed prefixes and reports the result to the single ControlListener, and
 * onRequestDone forwards completions to that listener. onLeavePage for the same Uri clears the
 * prefixes and, when a cap was set, raises it step by step on a scheduled executor until it passes
 * a configured ceiling, where throttling is switched off. Fields are volatile because the release
 * task runs on its own thread.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.dianping.nvnetwork.fork.RxForkHttpService;
import com.dianping.nvtunnelkit.logger.TunnelLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.common.net.request.RequestPriority;
import com.sankuai.meituan.common.net.request.RequestTag;
import com.sankuai.meituan.kernel.net.tunnel.NetControlTunnel;
import com.sankuai.meituan.kernel.net.utils.DpMonitorUtil;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ControlManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    public static volatile ControlManager instance;
    public Context context;
    public ControlListener listener;
    /**
     * Cap installed by the current page; 0 means no cap is in force, and the auto-release task
     * grows this value until control ends.
     */
    public volatile int maxConcurrentRequests;
    /**
     * Scheme-less URL prefixes matched by resolvePriority; null whenever no page is under control.
     */
    public volatile List<String> veryHighPrefixes;
    public volatile List<String> highPrefixes = null;
    /**
     * Page whose config is installed; onLeavePage compares against it by reference, so callers
     * must pass the very Uri object they entered with. It is not cleared on leave.
     */
    public volatile Uri currentPage = null;

    /**
     * Only one listener is held; setListener replaces any earlier one.
     */
    public interface ControlListener {
        void onPriorityResolved(RequestTag requestTag, RequestPriority requestPriority);

        void onRequestDone(RequestTag requestTag);
    }

    /**
     * Settings for one controlled page, copied field by field into the manager by onEnterPage.
     */
    public static final class ControlConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<String> highPrefixes;
        public int maxConcurrency;
        public List<String> veryHighPrefixes;

        public ControlConfig(int maxConcurrency, List<String> veryHighPrefixes, List<String> highPrefixes) {
            Object[] args = {new Integer(maxConcurrency), veryHighPrefixes, highPrefixes};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 409141)) {
                PatchProxy.accessDispatch(args, this, redirect, 409141);
            } else {
                this.maxConcurrency = maxConcurrency;
                this.veryHighPrefixes = veryHighPrefixes;
                this.highPrefixes = highPrefixes;
            }
        }
    }

    /**
     * Leaves context null, and onEnterPage returns early without a context, so an instance built
     * this way never applies control.
     */
    public ControlManager() {
    }

    public ControlManager(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 808948)) {
            PatchProxy.accessDispatch(args, this, redirect, 808948);
        } else {
            this.context = context;
        }
    }

    /**
     * The context is used only by the call that creates the instance; later calls return the
     * existing one whatever context they pass.
     */
    public static ControlManager getInstance(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13668098)) {
            return (ControlManager) PatchProxy.accessDispatch(args, null, redirect, 13668098);
        }
        if (instance == null) {
            synchronized (ControlManager.class) {
                if (instance == null) {
                    instance = new ControlManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when url begins with any entry. A null url or an empty list gives false; the
     * list itself must not be null, so callers check it first.
     */
    public static boolean startsWithAny(String url, List<String> list) {
        Object[] args = {url, list};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12531983)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 12531983)).booleanValue();
        }
        if (url != null && !list.isEmpty()) {
            for (String prefix : list) {
                if (url.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void setListener(ControlListener controlListener) {
        this.listener = controlListener;
    }

    /**
     * Overwrites any previous page's state directly, with no leave step for that page.
     */
    public final void onEnterPage(@NonNull ControlConfig controlConfig, Uri uri) {
        Object[] args = {controlConfig, uri};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8523337)) {
            PatchProxy.accessDispatch(args, this, redirect, 8523337);
            return;
        }
        if (this.context == null) {
            return;
        }
        this.currentPage = uri;
        this.veryHighPrefixes = controlConfig.veryHighPrefixes;
        this.highPrefixes = controlConfig.highPrefixes;
        this.maxConcurrentRequests = controlConfig.maxConcurrency;
        // A cap of 0 or less is stored but not pushed, so the service keeps whatever limit it
        // already has.
        if (controlConfig.maxConcurrency > 0) {
            RxForkHttpService.getInstance(this.context).setMaxConcurrentRequests(controlConfig.maxConcurrency);
        }
        // Reported only for a non-null page while short-link reporting is on; onLeavePage reports
        // onControlEnd under the same condition.
        if (NetControlTunnel.isShortLinkEnabled() && uri != null) {
            ReportUtils.getInstance().onControlStart();
        }
    }

    public final void onLeavePage(final Uri uri) {
        Object[] args = {uri};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4622109)) {
            PatchProxy.accessDispatch(args, this, redirect, 4622109);
            return;
        }
        // Reference comparison: a leave for a page that is no longer current, or an equal but
        // distinct Uri, does nothing.
        if (uri != this.currentPage) {
            return;
        }
        try {
            this.veryHighPrefixes = null;
            this.highPrefixes = null;
            // With no positive cap there is nothing to ramp, so only the prefixes are cleared.
            if (this.maxConcurrentRequests > 0) {
                final NetControlTunnel.AutoReleaseConfig autoReleaseConfig = NetControlTunnel.getAutoReleaseConfig();
                // Returning here also skips onControlEnd below, and the cap stays at its current
                // value.
                if (autoReleaseConfig == null) {
                    return;
                }
                // A fresh executor per leave; the task reschedules itself on it and shuts it down
                // on every exit path.
                final ScheduledExecutorService executor = Jarvis.newSingleThreadScheduledExecutor("net-controller-autorelaseconcurrent");
                // Raises the limit step by step; once it exceeds the configured maximum, request control is lifted.
                Runnable autoReleaseTask = new Runnable() {
                    @Override
                    public final void run() {
                        Uri pageUri = uri;
                        // Stops ramping if another page was entered since this leave; a null uri
                        // skips this check.
                        if (pageUri != null && !pageUri.equals(ControlManager.this.currentPage)) {
                            StringBuilder message = new StringBuilder("net_controller:control_manager:quitControl_autoRelease:pageId:");
                            message.append(uri.toString());
                            message.append(" is not current page: ");
                            message.append(ControlManager.this.currentPage);
                            DpMonitorUtil.log(message.toString());
                            executor.shutdown();
                            return;
                        }
                        // Once the cap has passed the configured ceiling, throttling is switched
                        // off in RxForkHttpService instead of being raised further.
                        if (ControlManager.this.maxConcurrentRequests > autoReleaseConfig.maxRequestConcurrentCnt) {
                            StringBuilder message = new StringBuilder("net_controller:control_manager:quitControl_autoRelease:pageId:");
                            message.append(uri);
                            message.append(" cancelRequestControl cause max concurrent");
                            message.append(ControlManager.this.maxConcurrentRequests);
                            message.append("_");
                            message.append(autoReleaseConfig.maxRequestConcurrentCnt);
                            DpMonitorUtil.log(message.toString());
                            RxForkHttpService forkHttpService = RxForkHttpService.getInstance(ControlManager.this.context);
                            synchronized (forkHttpService) {
                                Object[] cancelArgs = new Object[0];
                                ChangeQuickRedirect cancelRedirect = RxForkHttpService.changeQuickRedirect;
                                if (PatchProxy.isSupport(cancelArgs, forkHttpService, cancelRedirect, 2043352)) {
                                    PatchProxy.accessDispatch(cancelArgs, forkHttpService, cancelRedirect, 2043352);
                                } else {
                                    TunnelLogger.log("RxForkHttpService",
                                            "\u53d6\u6d88\u5e76\u53d1\u8bf7\u6c42\u7ba1\u63a7");
                                    // compareAndSet makes the shutdown run only if throttling was
                                    // on. As many permits as there are queued requests are
                                    // released, so queued requests are not held back by the cap.
                                    if (forkHttpService.throttleEnabled.compareAndSet(true, false)) {
                                        try {
                                            int size = forkHttpService.requestQueue.size();
                                            if (forkHttpService.concurrencyPermits != null && size > 0) {
                                                forkHttpService.concurrencyPermits.release(size);
                                            }
                                        } catch (Exception ignored) {
                                        }
                                        // Starts processing the queue right away instead of
                                        // waiting for another request to trigger it.
                                        if (!forkHttpService.requestQueue.isEmpty()) {
                                            forkHttpService.processNextRequest();
                                        }
                                        try {
                                            if (forkHttpService.scheduler != null) {
                                                forkHttpService.scheduler.shutdown();
                                                forkHttpService.scheduler = null;
                                            }
                                        } finally {
                                            // In finally so schedulerStarted is reset even if
                                            // shutting down the scheduler throws.
                                            forkHttpService.schedulerStarted.set(false);
                                        }
                                    }
                                }
                            }
                            ControlManager manager = ControlManager.this;
                            manager.veryHighPrefixes = null;
                            manager.highPrefixes = null;
                            // A cap of 0 means a later onLeavePage for this page will not start
                            // another ramp.
                            manager.maxConcurrentRequests = 0;
                            executor.shutdown();
                            return;
                        }
                        ControlManager manager = ControlManager.this;
                        // With ratio 1.5, a cap of 4 grows 4, 6, 9, 13 on successive runs; with a
                        // ceiling of 10, the run after 13 lifts control. A cap of 1 jumps to 2
                        // because 1 × 1.5 truncates back to 1 and would never grow.
                        manager.maxConcurrentRequests = manager.maxConcurrentRequests == 1 ? 2 : (int) (ControlManager.this.maxConcurrentRequests * autoReleaseConfig.autoReleaseConcurrentRatio);
                        // A ratio that truncates the cap to zero or below, for example 0.4 on a
                        // cap of 2, ends the ramp here without switching throttling off.
                        if (ControlManager.this.maxConcurrentRequests <= 0) {
                            StringBuilder message = new StringBuilder("net_controller:control_manager:quitControl_autoRelease:pageId:");
                            message.append(uri);
                            message.append(" setMaxConcurrentRequests_1.5x: on zero- quit");
                            DpMonitorUtil.log(message.toString());
                            executor.shutdown();
                            return;
                        }
                        RxForkHttpService.getInstance(ControlManager.this.context).setMaxConcurrentRequests(ControlManager.this.maxConcurrentRequests);
                        // Reschedules this same runnable, so each step waits one
                        // autoReleaseConcurrentInterval.
                        executor.schedule(this, autoReleaseConfig.autoReleaseConcurrentInterval, TimeUnit.MILLISECONDS);
                    }
                };
                StringBuilder message = new StringBuilder("net_controller:control_manager:quitControl:pageId:");
                message.append(uri);
                message.append(" setMaxConcurrentRequests:");
                message.append(this.maxConcurrentRequests);
                DpMonitorUtil.log(message.toString());
                // The first raise happens one interval after leaving, not immediately.
                executor.schedule(autoReleaseTask, autoReleaseConfig.autoReleaseConcurrentInterval, TimeUnit.MILLISECONDS);
            }
            if (NetControlTunnel.isShortLinkEnabled() && uri != null) {
                ReportUtils.getInstance().onControlEnd();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final RequestPriority resolvePriority(RequestTag requestTag) {
        Object[] args = {requestTag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2474578)) {
            return (RequestPriority) PatchProxy.accessDispatch(args, this, redirect, 2474578);
        }
        String key = requestTag.getKey();
        if (key != null && key.length() >= 8) {
            // Strip the scheme so the key can be matched against host/path prefixes.
            Object[] stripArgs = {key};
            ChangeQuickRedirect stripRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(stripArgs, null, stripRedirect, 4148929)) {
                key = (String) PatchProxy.accessDispatch(stripArgs, null, stripRedirect, 4148929);
            } else if (key.startsWith("https://")) {
                key = key.substring(8);
            } else if (key.startsWith("http://")) {
                key = key.substring(7);
            }
            String url = key;
            // Read once into locals, because onLeavePage or the release task may null the fields
            // on another thread mid-check.
            List<String> veryHighList = this.veryHighPrefixes;
            List<String> highList = this.highPrefixes;
            RequestPriority requestPriority = RequestPriority.Medium;
            if (veryHighList != null && !veryHighList.isEmpty() && startsWithAny(url, veryHighList)) {
                requestPriority = RequestPriority.VeryHigh;
            }
            // Checked after VeryHigh, so a URL matching both lists ends up High.
            if (highList != null && !highList.isEmpty() && startsWithAny(url, highList)) {
                requestPriority = RequestPriority.High;
            }
            // The listener hears about every key long enough to be classified, including those
            // left at Medium.
            ControlListener controlListener = this.listener;
            if (controlListener != null) {
                controlListener.onPriorityResolved(requestTag, requestPriority);
            }
            return requestPriority;
        }
        return RequestPriority.Medium;
    }

    /**
     * Only forwards the completion to the listener; no manager state changes here.
     */
    public final void onRequestDone(RequestTag requestTag) {
        Object[] args = {requestTag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1171459)) {
            PatchProxy.accessDispatch(args, this, redirect, 1171459);
            return;
        }
        ControlListener controlListener = this.listener;
        if (controlListener != null) {
            controlListener.onRequestDone(requestTag);
        }
    }
}
