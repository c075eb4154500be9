// Small working replacement for the Babel log-reporting SDK (outside SDK): the client's identity,
// taken from the config handed to a.b().
package com.meituan.android.common.babel;

public final class BabelClient {
    private static final BabelClient INSTANCE = new BabelClient();

    private BabelClient() {
    }

    public static BabelClient getInstance() {
        return INSTANCE;
    }

    /** Reports one log as a.f does. */
    public static void report(com.meituan.android.common.kitefly.Log log) {
        a.f(log);
    }

    /** Logs one entry: reported as a.f does. */
    public static void log(com.meituan.android.common.kitefly.Log log) {
        a.f(log);
    }

    /** Reports each log as a.f does. */
    public static void reportLogs(java.util.List<com.meituan.android.common.kitefly.Log> logs) {
        for (com.meituan.android.common.kitefly.Log log : logs) {
            a.f(log);
        }
    }

    /** Reports an event: tag, details and fields, as a.f does. */
    public static void logEvent(String tag, String details, java.util.Map<String, ?> fields) {
        a.f(new com.meituan.android.common.kitefly.Log.Builder(details).tag(tag).optional(fields).build());
    }

    /** The reporting app's name: its package as configured, "" before init. */
    public String getAppName() {
        b config = a.config();
        return config == null ? "" : config.c();
    }
}
