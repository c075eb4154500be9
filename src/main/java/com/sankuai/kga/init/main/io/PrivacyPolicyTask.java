/*
 * Startup task that runs PrivacySetup with a PrivacyAppInfo, then registers AppForegroundCallbacks
 * for activity lifecycle events and a PrivacyMonitorListener with the monitor registry. It names
 * HornTask as its only dependency.
 */
package com.sankuai.kga.init.main.io;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public final class PrivacyPolicyTask extends com.meituan.android.aurora.BackgroundTask {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(5871776594294072815L);
    }

    public PrivacyPolicyTask() {
        super("PrivacyPolicyTask");
    }

    @Override
    public boolean d() {
        return true;
    }

    @Override
    public void execute(Application application) {
        com.meituan.android.privacy.impl.PrivacySetup.init(application, new PrivacyAppInfo());

        application.registerActivityLifecycleCallbacks(new AppForegroundCallbacks());
        com.meituan.android.privacy.impl.monitor.PrivacyMonitorRegistry.addListener(new PrivacyMonitorListener());
    }

    @Override
    public List<String> dependencyNames() {
        // Double-brace initialisation creates an anonymous ArrayList subclass on each call;
        // capacity 1 matches its single entry.
        return new ArrayList<String>(1) {{
            this.add("HornTask");
        }};
    }
}
