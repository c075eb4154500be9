/*
 * Starts the development tool synchronously. When AppStateUtils.isNotCompatible() is true, it logs
 * the production flag read through DevAppBridge and then initialises the tool with the
 * Application; otherwise it returns at once.
 */
package com.sankuai.kga.util.dev;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.kga.util.AppStateUtils;
import com.sankuai.kga.util.KgaLogger;

/**
 * 对外提供初始化Api
 */
public final class DevToolInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4984495901404325392L);
    }

    /**
     * 初始化开发工具，同步完成
     */
    public final void init(Application application) {
        ChangeQuickRedirect changeQuickRedirect = DevToolInitializer.changeQuickRedirect;
        int i = 4411283;
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, i)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, i);
            return;
        }

        if (!AppStateUtils.isNotCompatible()) {
            return;
        }

        // isProdEnv runs first, so the logged flag is read before the tool's onCreate has run.
        // Because the gate above has already passed, isProdEnv goes on to its reflective lookup.
        KgaLogger.logDebug("DevToolCreator", "init defaultEnv " + DevAppBridge.isProdEnv());
        DevAppBridge.initDevApp(application);
        ChangeQuickRedirect shareConstantRedirect = Constant.changeQuickRedirect;
    }
}
