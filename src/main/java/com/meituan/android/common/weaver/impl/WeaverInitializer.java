package com.meituan.android.common.weaver.impl;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.weaver.impl.natives.RouterStartListener;
import com.meituan.android.common.weaver.impl.utils.DebugUtils;
import com.meituan.android.common.weaver.interfaces.ffp.ViewUtils;
import com.sankuai.meituan.arbiter.hook.StartActivityRecord;

/**
 * Entry of the weaver (first-screen measurement): binds the shell, follows the FFP Horn config and
 * records the pages the activities show.
 */
public final class WeaverInitializer {
    private static volatile Application initializedApp;
    private static final RouterStartListener ROUTER_START_LISTENER = new RouterStartListener();

    private WeaverInitializer() {
    }

    public static synchronized void init(Application application, ShellHandle shell, BaseFfpConfig config) {
        // once per application object
        if (application == null || application == initializedApp) {
            return;
        }
        initializedApp = application;
        ShellChecker.shell = shell;
        DebugUtils.debug = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Horn.register(config.getConfigName(), new HornCallback() {
            @Override
            public void onChanged(boolean enable, String result) {
                if (enable) {
                    RemoteConfig.INSTANCE.apply(result);
                }
            }
        });
        application.registerActivityLifecycleCallbacks(new PageCallbacks());
        // each recorded activity start becomes a ROUTER page step
        StartActivityRecord.addListener(ROUTER_START_LISTENER);
    }

    /** A created activity is a new page; a paused one may be shown again when it resumes. */
    static final class PageCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityPageTracker.getInstance().recordActivityPage(activity, ViewUtils.currentTime());
            // a page starts: sample CPU while it is measured
            WaterMarkSampler.getInstance().startSampling();
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ActivityPageTracker.getInstance().resumePausedPage(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ActivityPageTracker.getInstance().addPausedPage(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityPageTracker.getInstance().removePausedPage(activity);
        }
    }
}
