/*
 * Applies page-level control when flag bit 32 is set and bit 1 is not. For a new page with
 * configured very-high prefixes, it installs a cap chosen from the measured TCP RTT and remembers
 * the page in lastPage. It acts as ControlManager's listener, tracking the values of VeryHigh
 * requests in pendingRequests. When the last of them completes, emptyQueueTask runs after a
 * configured delay and ends control through onLeavePage. Scheduled tasks are cancelled by shutting
 * down an executor and creating a new one, which resetExecutors does for both executors.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.content.Context;
import android.net.Uri;

import com.dianping.nvnetwork.shark.monitor.NetMonitor;
import com.meituan.passport.onekeylogin.ActionRunnable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.common.net.request.RequestPriority;
import com.sankuai.meituan.common.net.request.RequestTag;
import com.sankuai.meituan.kernel.net.controller.FeatureFlags;
import com.sankuai.meituan.kernel.net.tunnel.NetControlTunnel;
import com.sankuai.meituan.kernel.net.utils.DpMonitorUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class NewPageStrategy implements ControlStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public ScheduledExecutorService emptyQueueExecutor;
    public Runnable emptyQueueTask;
    public Uri lastPage;
    /**
     * Tag values of VeryHigh requests still in flight for the current page; duplicates are kept,
     * and each remove drops one entry.
     */
    public CopyOnWriteArrayList pendingRequests;
    public ScheduledExecutorService timeoutExecutor;
    public ActionRunnable timeoutTask;

    public NewPageStrategy(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4587445)) {
            PatchProxy.accessDispatch(args, this, redirect, 4587445);
            return;
        }
        this.pendingRequests = new CopyOnWriteArrayList();
        this.context = context;
        this.timeoutExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller-newpage-timeout");
        this.emptyQueueExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller-newpage-emptyqueue");
        // Once the page's very-high requests are all done, control of the page ends.
        this.emptyQueueTask = () -> {
            DpMonitorUtil.log("net_controller:newpageStrategy:run:emptyQueue:quitControl");
            // Clears tracking and cancels the timeout before ending control, then forgets the page
            // so it can be controlled again later.
            resetExecutors();
            ControlManager.getInstance(this.context).onLeavePage(this.lastPage);
            this.lastPage = null;
        };
        this.timeoutTask = new ActionRunnable(this, 2);
        // Replaces any listener already set on the shared ControlManager.
        ControlManager.getInstance(this.context).setListener(new ControlManager.ControlListener() {
            @Override
            public final void onPriorityResolved(RequestTag requestTag, RequestPriority requestPriority) {
                // Only VeryHigh requests are tracked, and each new one cancels a pending
                // empty-queue task by replacing the executor.
                if (requestPriority != RequestPriority.VeryHigh) {
                    return;
                }
                NewPageStrategy.this.pendingRequests.add(requestTag.value);
                NewPageStrategy.this.resetEmptyQueueExecutor();
            }

            @Override
            public final void onRequestDone(RequestTag requestTag) {
                synchronized (NewPageStrategy.this) {
                    // Schedules the end of control only when this removal left the list empty. For
                    // example, with A and B tracked, finishing A does nothing and finishing B
                    // schedules it. Untracked requests are ignored. The lock matches
                    // resetEmptyQueueExecutor, so scheduling never hits an executor that is being
                    // swapped.
                    if (NewPageStrategy.this.pendingRequests.remove(requestTag.value) && NewPageStrategy.this.pendingRequests.isEmpty()) {
                        NewPageStrategy newPageStrategy = NewPageStrategy.this;
                        newPageStrategy.emptyQueueExecutor.schedule(newPageStrategy.emptyQueueTask, NetControlTunnel.getPageStrategyDeviceConfig().pageStrategyRequestTimeout, TimeUnit.MILLISECONDS);
                    }
                }
            }
        });
    }

    /**
     * Bit 32, the page bit onStateChange requires.
     */
    @Override
    public final int getMask() {
        return 32;
    }

    @Override
    public final void onStateChange(int oldFlags, int newFlags, StrategyRegistry.FeatureChangeContext featureChangeContext) {
        Object[] args = {new Integer(oldFlags), new Integer(newFlags), featureChangeContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7258163)) {
            PatchProxy.accessDispatch(args, this, redirect, 7258163);
            return;
        }
        // Skipped while bit 1 is set, leaving control to the first-launch strategy.
        if (FeatureFlags.hasFlag(newFlags, 32) && !FeatureFlags.hasFlag(newFlags, 1) && featureChangeContext != null) {
            Uri uri = featureChangeContext.uri;
            Object[] pageArgs = {uri};
            ChangeQuickRedirect pageRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(pageArgs, this, pageRedirect, 7010725)) {
                PatchProxy.accessDispatch(pageArgs, this, pageRedirect, 7010725);
                return;
            }
            // Returning to the page already under control keeps its tracking and timers; a null
            // uri never matches here.
            if (uri != null && uri.equals(this.lastPage)) {
                return;
            }
            // Cancels the previous page's empty-queue and timeout tasks before deciding about the
            // new page.
            resetExecutors();
            List<String> otherPageVeryHighPriorityMatches = NetControlTunnel.getOtherPageVeryHighPriorityMatches(uri);
            List<String> highPriorityMatches = NetControlTunnel.getHighPriorityMatches(uri);
            boolean controlled = false;
            if (otherPageVeryHighPriorityMatches != null && !otherPageVeryHighPriorityMatches.isEmpty()) {
                int limitCountByTcpRtt = getLimitCountByTcpRtt();
                // A limit of 0 or less means this page is not controlled, and the previous page's
                // control is ended below instead.
                if (limitCountByTcpRtt > 0) {
                    this.lastPage = uri;
                    // Replaces the previous page's config directly, so no auto-release ramp starts
                    // for that page.
                    ControlManager.getInstance(this.context).onEnterPage(new ControlManager.ControlConfig(limitCountByTcpRtt, otherPageVeryHighPriorityMatches, highPriorityMatches), uri);
                    // This delay is in seconds, while the empty-queue delay uses milliseconds.
                    this.timeoutExecutor.schedule(this.timeoutTask, NetControlTunnel.getPageStrategyDeviceConfig().strategyTimeout, TimeUnit.SECONDS);
                    controlled = true;
                }
            }
            // lastPage is cleared here, so this runs only once after control of a page ends.
            if (!controlled && this.lastPage != null) {
                DpMonitorUtil.log("net_controller:newpageStrategy:onEnterPage:defaultQuitControl");
                resetExecutors();
                ControlManager.getInstance(this.context).onLeavePage(this.lastPage);
                this.lastPage = null;
            }
        }
    }

    /**
     * Picks the page limit from the current TCP RTT. With goodConnDuration 100 and
     * weakConnDuration 400, an RTT of 80 gives goodLimitCount, 250 or exactly 400 gives
     * normalLimitCount, and 500 gives weakLimitCount.
     */
    private int getLimitCountByTcpRtt() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16341601)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 16341601)).intValue();
        }
        int limitCount;
        double tcpRtt = NetMonitor.getInstance().getTcpRtt();
        NetControlTunnel.StrategyLimitConfig config = NetControlTunnel.getPageStrategyDeviceConfig();
        if (tcpRtt < config.goodConnDuration) {
            limitCount = config.goodLimitCount;
            DpMonitorUtil.log(new StringBuilder("net_controller:newpageStrategy:tcpRtt:goodLimitCount:")
                    .append(config.goodLimitCount).append(",tcpRtt:").append(tcpRtt).toString());
        } else if (tcpRtt > config.weakConnDuration) {
            limitCount = config.weakLimitCount;
            DpMonitorUtil.log(new StringBuilder("net_controller:newpageStrategy:tcpRtt:weakLimitCount:")
                    .append(config.weakLimitCount).append(",tcpRtt:").append(tcpRtt).toString());
        } else {
            limitCount = config.normalLimitCount;
            DpMonitorUtil.log(new StringBuilder("net_controller:newpageStrategy:tcpRtt:normalLimitCount:")
                    .append(config.normalLimitCount).append(",tcpRtt:").append(tcpRtt).toString());
        }
        return limitCount;
    }

    /**
     * shutdownNow discards any scheduled empty-queue task. This runs under the same lock as
     * onRequestDone, so the swap and any scheduling never interleave.
     */
    public final void resetEmptyQueueExecutor() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15356719)) {
            PatchProxy.accessDispatch(args, this, redirect, 15356719);
            return;
        }
        synchronized (this) {
            this.emptyQueueExecutor.shutdownNow();
            this.emptyQueueExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller-newpage");
        }
    }

    /**
     * Empties the pending list and replaces both executors, so no empty-queue or timeout task from
     * an earlier page can still fire.
     */
    public final void resetExecutors() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2911290)) {
            PatchProxy.accessDispatch(args, this, redirect, 2911290);
            return;
        }
        this.pendingRequests.clear();
        resetEmptyQueueExecutor();
        Object[] timeoutArgs = new Object[0];
        ChangeQuickRedirect timeoutRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(timeoutArgs, this, timeoutRedirect, 6589009)) {
            PatchProxy.accessDispatch(timeoutArgs, this, timeoutRedirect, 6589009);
            return;
        }
        this.timeoutExecutor.shutdownNow();
        this.timeoutExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller-newpage");
    }
}
