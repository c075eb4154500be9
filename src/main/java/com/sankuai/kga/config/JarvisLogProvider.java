/*
 * Supplies the task callback for the jarvis config: getTaskCallback builds a new JarvisLogger on
 * each call, so reports and messages from tasks reach that logger.
 */
package com.sankuai.kga.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.TaskCallback;
import com.sankuai.android.jarvis.JarvisConfig;

public final class JarvisLogProvider extends JarvisConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-250781629100955055L);
    }

    @Override
    public final TaskCallback getTaskCallback() {
        Object[] args = new Object[0];
        // When PatchProxy.isSupport accepts these empty arguments, the value from
        // PatchProxy.accessDispatch is returned in place of a new logger.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11708997)) {
            return (TaskCallback) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11708997);
        } else {
            return new JarvisLogger();
        }
    }
}
