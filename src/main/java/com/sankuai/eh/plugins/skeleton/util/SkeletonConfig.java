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
    public static final class CallbackTask implements ThreadHelper.TaskRunnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ResultCallback listener;

        @Override
        public void run() {
        }
    }

    /** The fade-out time of the skeleton (ms) and the page it belongs to. */
    public int fadeDuration = 300;
    public String pageKey = "";

    static {
        PaladinReporter.reportId(3532194080384307180L);
    }

    public final int getFadeDuration() {
        return fadeDuration;
    }

    public final String getPageKey() {
        return pageKey;
    }
}
