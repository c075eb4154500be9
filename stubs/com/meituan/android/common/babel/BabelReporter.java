// Small working replacement for the Babel log-reporting SDK (outside SDK): report channel that
// hands logs to the recorder of a.
package com.meituan.android.common.babel;

import com.meituan.android.common.kitefly.Log;

public final class BabelReporter {
    private BabelReporter() {
    }

    /** Queues a log. */
    public static void log(Log log) {
        a.d(log);
    }

    /** Reports a log at once. */
    public static void report(Log log) {
        a.f(log);
    }
}
