/*
 * Caps request concurrency while flag bit 1 is set and lifts the cap when the bit clears. On
 * entering, it installs the weak-connection limit and the priority whitelists in ControlManager
 * under EMPTY_URI. On leaving, it calls onLeavePage with that same object, removes itself from
 * StrategyRegistry and unregisters its activity callbacks. In between, the ConnectionCallback
 * registered at construction may raise the limit once. The flags entered, left and limitApplied
 * make each of these steps happen at most once per instance.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.dianping.nvnetwork.fork.RxForkHttpService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.controller.ActivityWatcher;
import com.sankuai.meituan.kernel.net.controller.NetController;
import com.sankuai.meituan.kernel.net.controller.FeatureFlags;
import com.sankuai.meituan.kernel.net.tunnel.NetControlTunnel;
import com.sankuai.meituan.kernel.net.utils.DpMonitorUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FirstLaunchStrategy implements ControlStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One shared Uri for enter and leave; ControlManager.onLeavePage compares by reference, so
     * both calls must use this object.
     */
    public static final Uri EMPTY_URI = Uri.EMPTY;
    public AtomicBoolean entered;
    public AtomicBoolean left;
    public Context context;
    public volatile ActivityWatcher lifecycleCallbacks;
    /**
     * Set by ConnectionCallback after its one adjustment; volatile because that callback runs on
     * the network side.
     */
    public volatile boolean limitApplied;

    /**
     * The context must be an Application, since it is cast below to register lifecycle callbacks.
     */
    public FirstLaunchStrategy(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 116434)) {
            PatchProxy.accessDispatch(args, this, redirect, 116434);
            return;
        }
        this.entered = new AtomicBoolean(false);
        this.left = new AtomicBoolean(false);
        this.limitApplied = false;
        this.context = context;
        registerNvConnectionCallback(context);
        // Kept in a field so leaveFirstLaunch can unregister the same object and then drop it.
        this.lifecycleCallbacks = new ActivityWatcher(() -> NetController.getInstance().setScene(""));
        ((Application) context).registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    private void registerNvConnectionCallback(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16660568)) {
            PatchProxy.accessDispatch(args, this, redirect, 16660568);
        } else {
            RxForkHttpService.getInstance(context).addTunnelListener(new ConnectionCallback(this));
        }
    }

    /**
     * Bit 1, the same bit onStateChange tests for first-launch transitions.
     */
    @Override
    public final int getMask() {
        return 1;
    }

    @Override
    public final void onStateChange(int oldFlags, int newFlags, StrategyRegistry.FeatureChangeContext featureChangeContext) {
        Object[] args = {new Integer(oldFlags), new Integer(newFlags), featureChangeContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16497400)) {
            PatchProxy.accessDispatch(args, this, redirect, 16497400);
            return;
        }
        try {
            // Only a change in bit 1 acts: 0 to 1 enters and 1 to 0 leaves, while a bit that stays
            // set or unset does nothing.
            if (!FeatureFlags.hasFlag(oldFlags, 1) && FeatureFlags.hasFlag(newFlags, 1)) {
                enterFirstLaunch();
            }
            if (FeatureFlags.hasFlag(oldFlags, 1) && !FeatureFlags.hasFlag(newFlags, 1)) {
                leaveFirstLaunch();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final void enterFirstLaunch() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11591736)) {
            PatchProxy.accessDispatch(args, this, redirect, 11591736);
            return;
        }
        if (this.context == null) {
            return;
        }
        // compareAndSet installs the config once, even if enter is called again or concurrently.
        if (!this.entered.compareAndSet(false, true)) {
            return;
        }
        DpMonitorUtil.log("net_controller:enterFirstLaunch:");
        // Starts from the weak limit; ConnectionCallback may later raise it to the normal or good
        // limit.
        int limitCount = NetControlTunnel.getStrategyLvcDeviceConfig().weakLimitCount;
        ControlManager.getInstance(this.context).onEnterPage(new ControlManager.ControlConfig(limitCount, NetControlTunnel.getVeryHighPriorityWhiteList(), NetControlTunnel.getHighPriorityWhiteList()), EMPTY_URI);
    }

    public final void leaveFirstLaunch() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15351176)) {
            PatchProxy.accessDispatch(args, this, redirect, 15351176);
            return;
        }
        if (this.context == null) {
            return;
        }
        // Leaving without having entered is ignored, and left stops a second leave from running.
        if (!this.entered.get()) {
            return;
        }
        if (!this.left.compareAndSet(false, true)) {
            return;
        }
        try {
            ControlManager.getInstance(this.context).onLeavePage(EMPTY_URI);
            DpMonitorUtil.log("net_controller:leaveFirstLaunch");
            // Once removed from the registry, this strategy receives no further state changes.
            StrategyRegistry.getInstance().removeStrategy(this);
            if (this.lifecycleCallbacks != null) {
                ((Application) this.context).unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
                this.lifecycleCallbacks = null;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
