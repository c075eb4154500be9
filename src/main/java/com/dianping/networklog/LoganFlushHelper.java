package com.dianping.networklog;

import com.dianping.networklog.protocol.LoganProtocol;

/**
 * Writes the writer's buffered logs to their files.
 */
public final class LoganFlushHelper {

    private LoganFlushHelper() {
    }

    public static void flush() {
        LoganProtocol.getInstance().flush();
    }

    /** Flushes one type (99: every type); sync is kept for the callers, the flush is always synchronous. */
    public static void flush(int logType, boolean sync) {
        if (logType == 99) {
            LoganProtocol.getInstance().flush();
        } else {
            LoganProtocol.getInstance().flush(logType);
        }
    }

    /** The writer channel of a type is the type itself. */
    public static int getSyncFlag(int logType) {
        return logType;
    }
}
