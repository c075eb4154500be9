package com.meituan.msc.uimanager.util;

import android.content.Context;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.reporter.MSCLogger;

/**
 * Logging for native views: the message parts go to MSCLogger; reportError also hands the error
 * to the page runtime through the ReactContext.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void log(Context context, Object... parts) {
        MSCLogger.log(parts);
    }

    public static void error(Context context, Object... parts) {
        MSCLogger.error(parts);
    }

    public static void reportError(Context context, String message) {
        MSCLogger.error("[LogUtil@reportError]", message);
        if (context instanceof ReactContext) {
            ((ReactContext) context).handleException(new RuntimeException(message));
        }
    }
}
