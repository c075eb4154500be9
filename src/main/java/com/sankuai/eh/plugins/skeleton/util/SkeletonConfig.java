package com.sankuai.eh.plugins.skeleton.util;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.eh.component.service.utils.thread.ThreadHelper;

public final class SkeletonConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface ResultCallback {
    }

    /**
     * Holds the ResultCallback for a ThreadHelper task. As an inner class, each instance needs an
     * enclosing SkeletonConfig.
     */
    public final class CallbackTask implements ThreadHelper.TaskRunnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ResultCallback listener;
    }

    static {
        PaladinReporter.reportId(3532194080384307180L);
    }

    public final int getFadeDuration() {
        throw null;
    }

    public final String getPageKey() {
        throw null;
    }
}
