/*
 * Writes log lines through Android's Log. Every public method only picks a priority (verbose for
 * trace, debug, info, warn or error) and hands its parts to write, so aliases such as log, logArgs
 * and report differ from info, warn or error only in that priority. write builds the tag, joins
 * the other parts with spaces and adds the stack trace of the first Throwable among them.
 */
package com.meituan.msc.modules.reporter;

import android.util.Log;

/**
 * MSC's logger. Every call takes a tag (or the first part) and any number of parts, which are joined
 * with spaces; a Throwable part is logged with its stack trace.
 */
public final class MSCLogger {
    /**
     * Put before the caller's tag, so a tag "ErrorReporter" becomes "MSC.ErrorReporter".
     */
    private static final String PREFIX = "MSC.";

    /**
     * Holds only static methods and is never instantiated.
     */
    private MSCLogger() {
    }

    public static void info(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void log(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void logJoined(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void logParts(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void logMessage(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void logArgs(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void trace(Object... parts) {
        write(Log.VERBOSE, parts);
    }

    public static void debug(Object... parts) {
        write(Log.DEBUG, parts);
    }

    public static void warn(Object... parts) {
        write(Log.WARN, parts);
    }

    public static void logWarning(Object... parts) {
        write(Log.WARN, parts);
    }

    public static void error(Object... parts) {
        write(Log.ERROR, parts);
    }

    public static void logError(Object... parts) {
        write(Log.ERROR, parts);
    }

    public static void exception(Object... parts) {
        write(Log.ERROR, parts);
    }

    public static void logException(Object... parts) {
        write(Log.ERROR, parts);
    }

    public static void logThrowable(Object... parts) {
        write(Log.ERROR, parts);
    }

    public static void printException(Object... parts) {
        write(Log.ERROR, parts);
    }

    public static void report(Object... parts) {
        write(Log.ERROR, parts);
    }

    public static void reportArgs(Object... parts) {
        write(Log.ERROR, parts);
    }

    private static void write(int priority, Object[] parts) {
        String tag = "MSC";
        int start = 0;
        // The first part is treated as a tag only when it is a String and more parts follow. A
        // lone String such as info("ready") is logged as the message under the plain tag "MSC".
        if (parts != null && parts.length > 1 && parts[0] instanceof String) {
            tag = PREFIX + parts[0];
            start = 1;
        }
        StringBuilder sb = new StringBuilder();
        Throwable thrown = null;
        if (parts != null) {
            for (int i = start; i < parts.length; i++) {
                Object part = parts[i];
                // Only the first Throwable is taken out for its stack trace; any later Throwable
                // is joined as text like other parts. A null part is appended as "null".
                if (part instanceof Throwable && thrown == null) {
                    thrown = (Throwable) part;
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        if (thrown != null) {
            // For example, error("ErrorReporter", e, "error", 0, null) logs "error 0 null", a
            // newline and e's stack trace under "MSC.ErrorReporter".
            sb.append('\n').append(Log.getStackTraceString(thrown));
        }
        // Tags longer than 23 characters are cut to their first 23.
        Log.println(priority, tag.length() > 23 ? tag.substring(0, 23) : tag, sb.toString());
    }
}
