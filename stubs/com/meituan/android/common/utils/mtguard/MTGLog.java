// Plain stand-in for the MTGuard security SDK (outside SDK): its log with crash-log reporters.
package com.meituan.android.common.utils.mtguard;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MTGLog {

    private MTGLog() {
    }

    public interface IMTGuardCrashLogReporter {
        void report(Throwable throwable);
    }

    public static final class MTGuardLog {
        public static final List<IMTGuardCrashLogReporter> reporters = new CopyOnWriteArrayList<>();

        private MTGuardLog() {
        }

        public static void setReporter(IMTGuardCrashLogReporter reporter) {
            if (reporter != null) {
                reporters.add(reporter);
            }
        }

        /** Hands an error to the crash-log reporters. */
        public static void setErrorLogan(Throwable error) {
            for (IMTGuardCrashLogReporter reporter : reporters) {
                reporter.report(error);
            }
        }

        public static void error(String tag, String message) {
            Log.e(tag, message);
        }
    }
}
