package com.meituan.android.common.weaver.interfaces;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Where page-step recorders send their steps (the reporter posts them on the weaver bus) and the
 * monitor that counts the steps that are open.
 */
public final class WeaverProvider {
    private static final Reporter REPORTER = new Reporter();
    private static final Monitor MONITOR = new Monitor();

    private WeaverProvider() {
    }

    public static Reporter getReporter() {
        return REPORTER;
    }

    public static Monitor getMonitor() {
        return MONITOR;
    }

    public static final class Reporter {
        public void report(WeaverEvent event) {
            Weaver.getInstance().post(event);
        }
    }

    public static final class Monitor {
        private final AtomicInteger openSteps = new AtomicInteger();

        public void onBegin() {
            openSteps.incrementAndGet();
        }

        public void onEnd() {
            openSteps.decrementAndGet();
        }

        public int getOpenSteps() {
            return openSteps.get();
        }
    }
}
