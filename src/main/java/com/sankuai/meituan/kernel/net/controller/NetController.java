/*
 * Singleton that turns app state into an int of FeatureFlags, reports each change to
 * StrategyRegistry and asks ControlManager for a priority per request. init registers strategies,
 * sets the launch scene, schedules a delayed task and, depending on tunnel switches, hooks URL
 * tracking and subscribes to NetMonitor status. prepareRequest, onUriChanged, setScene and
 * NetMonitorAdapter all funnel into updateFeatures, which recomputes the flags and dispatches only
 * when they differ or a URI is supplied. applyStrategy passes finished requests to ControlManager.
 */
package com.sankuai.meituan.kernel.net.controller;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.NetMonitor;
import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;
import com.meituan.passport.onekeylogin.TaskRunnable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.common.net.request.PriorityConfig;
import com.sankuai.meituan.common.net.request.RequestPriority;
import com.sankuai.meituan.common.net.request.RequestTag;
import com.sankuai.meituan.kernel.net.controller.impl.UrlTrackingInstrumentation;
import com.sankuai.meituan.kernel.net.controller.strategy.ControlManager;
import com.sankuai.meituan.kernel.net.controller.strategy.NetStatusMonitor;
import com.sankuai.meituan.kernel.net.controller.strategy.StrategyRegistry;
import com.sankuai.meituan.kernel.net.tunnel.NetControlTunnel;
import com.sankuai.meituan.kernel.net.utils.DpMonitorUtil;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class NetController {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public static volatile NetController instance;

    public int featureFlags;
    /**
     * A non-empty scene sets FLAG_FIRST_LAUNCH; setScene("") clears it on the next update.
     */
    public String currentScene;
    public ArrayList featureList;
    public Application application;

    public NetController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8393413)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8393413);
            return;
        }
        this.featureList = new ArrayList();
        this.featureFlags = 0;
        this.currentScene = "";
    }

    public static NetController getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9564382)) {
            return (NetController) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9564382);
        }
        if (instance == null) {
            synchronized (NetController.class) {
                if (instance == null) {
                    instance = new NetController();
                }
            }
        }
        return instance;
    }

    public final void init(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 7996862)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 7996862);
            return;
        }
        this.application = application;
        // Strategies are registered before setScene, so the change from 0 to FLAG_FIRST_LAUNCH
        // that setScene triggers is dispatched after registration.
        StrategyRegistry.getInstance().registerStrategies(application);
        setScene("launch");

        // When not redirected, a single-thread scheduled executor named net-controller runs one
        // TaskRunnable after the configured delay.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9698388)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9698388);
        } else {
            // delay in seconds, falls back to 6 when not configured
            int i = NetControlTunnel.getStrategyLvcDeviceConfig().strategyTimeout;
            if (i <= 0) {
                i = 6;
            }
            ScheduledExecutorService newSingleThreadScheduledExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller");
            newSingleThreadScheduledExecutor.schedule(new TaskRunnable(this, newSingleThreadScheduledExecutor, 2), (long) i, TimeUnit.SECONDS);
        }

        if (NetControlTunnel.isPageStrategyLvcEnabled()) {
            ArbiterHook.addMTInstrumentation(new UrlTrackingInstrumentation());
        }

        // Only with the short-link switch on does this controller get NetMonitor status callbacks,
        // the same switch that gates FLAG_WEAK_NET in updateFeatures.
        if (NetControlTunnel.isShortLinkEnabled()) {
            final NetMonitor monitor = NetMonitor.getInstance();
            monitor.addStatusChangeListener(new NetMonitorAdapter(this));
        }

    }

    public final void updateFeatures(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, 14804530)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, 14804530);
            return;
        }
        // Flags are rebuilt from zero on each call, so a bit whose condition no longer holds is
        // dropped rather than carried over.
        int newFlags = 0;
        boolean isUriChanged = false;

        synchronized (this) {
            if (currentScene != null && !currentScene.isEmpty()) {
                newFlags |= FeatureFlags.FLAG_FIRST_LAUNCH;
            }

            if (!featureList.isEmpty()) {
                newFlags |= FeatureFlags.FLAG_KEY_SCENE;
            }

            // A non-null URI also forces a dispatch even when the flag value is unchanged, and is
            // passed along in a FeatureChangeContext.
            if (uri != null) {
                newFlags |= FeatureFlags.FLAG_WHITE_LIST;
                isUriChanged = true;
            }
        }

        // Checked outside the lock, so the monitor query does not run while this object is locked.
        if (NetControlTunnel.isShortLinkEnabled() && NetStatusMonitor.getMonitorStatus() == NetMonitorStatus.BAD) {
            newFlags |= FeatureFlags.FLAG_WEAK_NET;
        }

        synchronized (this) {
            // Example: scene "launch", empty featureList, no URI and a normal network give
            // newFlags 1; from featureFlags 0 this dispatches (0, 1, null) and logs
            // from:Normalto:FirstLaunch.
            if (featureFlags != newFlags || isUriChanged) {
                int oldFlags = featureFlags;
                StrategyRegistry.FeatureChangeContext ctx = isUriChanged ? new StrategyRegistry.FeatureChangeContext(uri) : null;
                StrategyRegistry.getInstance().dispatchFeatureChange(oldFlags, newFlags, ctx);
                // Assigned only after dispatch returns, so if dispatch throws the old flags remain
                // and the next call sees the change again.
                featureFlags = newFlags;
                DpMonitorUtil.logToLogan("net_controller:featureTypeChange:from:" + FeatureFlags.describe(oldFlags) + "to:" + FeatureFlags.describe(newFlags));
            }
        }

    }

    public final void setScene(String scene) {
        if (PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, 11117586)) {
            PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, 11117586);
            return;
        }
        // A null scene throws NullPointerException here; an unchanged scene skips the update
        // entirely.
        if (!scene.equals(currentScene)) {
            currentScene = scene;
            updateFeatures(null);
        }
    }

    public final void applyStrategy(RequestTag requestTag) {
        if (PatchProxy.isSupport(new Object[]{requestTag, "shark"}, this, changeQuickRedirect, 12704178)) {
            PatchProxy.accessDispatch(new Object[]{requestTag, "shark"}, this, changeQuickRedirect, 12704178);
            return;
        }
        if (TextUtils.isEmpty("shark")) {
            return;
        }
        if (StrategyRegistry.getInstance().isEmpty()) {
            return;
        }
        ControlManager.getInstance(application).onRequestDone(requestTag);
    }

    public final PriorityConfig prepareRequest(RequestTag requestTag) {
        if (PatchProxy.isSupport(new Object[]{requestTag, "shark"}, this, changeQuickRedirect, 267689)) {
            return (PriorityConfig) PatchProxy.accessDispatch(new Object[]{requestTag, "shark"}, this, changeQuickRedirect, 267689);
        }
        if (TextUtils.isEmpty("shark")) {
            return null;
        }
        NetControlTunnel.isShortLinkEnabled();
        if (StrategyRegistry.getInstance().isEmpty()) {
            return null;
        }

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 691318)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 691318);
        } else {
            // Clears the scene once the first recorded activity name is set and not allowed by
            // ActivityWatcher, which drops FLAG_FIRST_LAUNCH through setScene's update.
            if (!TextUtils.isEmpty(this.currentScene)) {
                String currentActivity = ActivityWatcher.firstActivityName;
                if (!TextUtils.isEmpty(currentActivity) && !ActivityWatcher.isAllowedClassName(currentActivity)) {
                    synchronized (this) {
                        setScene("");
                    }
                }
            }
        }
        // Runs even when setScene has just updated; a second call with the same flags and no URI
        // dispatches nothing.
        updateFeatures(null);

        // Null is returned instead of a config when no strategies are registered; otherwise
        // ControlManager's priority is wrapped in a PriorityConfig.
        RequestPriority priority = ControlManager.getInstance(application)
                .resolvePriority(requestTag);
        return new PriorityConfig(priority);
    }

    public final void onUriChanged(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, 2132575)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, 2132575);
            return;
        }
        // Supplying the URI sets FLAG_WHITE_LIST and always dispatches, even if the flag value did
        // not change.
        updateFeatures(uri);
    }
}
