/*
 * Holds one shared KiteFlyLogger tagged FLY_DEBUG, created lazily, and a debug flag that getLogger
 * applies to it on every call.
 */
package com.meituan.android.common.kitefly;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoggerRegistry {
    public static volatile KiteFlyLogger logger;
    public static volatile boolean debugEnabled;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Logger getLogger() {
        Object[] patchArgs = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, redirect, 9296813)) {
            return (Logger) PatchProxy.accessDispatch(patchArgs, null, redirect, 9296813);
        }
        // Double-checked locking: the volatile field lets the unlocked check skip the lock once
        // the logger exists, and the locked recheck stops two threads from each building a logger.
        if (logger == null) {
            synchronized (LoggerRegistry.class) {
                if (logger == null) {
                    logger = new KiteFlyLogger("FLY_DEBUG");
                }
            }
        }
        // Level 2 enables console output; 7 silences it.
        if (debugEnabled) {
            logger.setLogLevel(2);
        } else {
            logger.setLogLevel(7);
        }
        return logger;
    }

    public static void setDebug(boolean enabled) {
        // Takes effect only at the next getLogger call, which rewrites the level on the shared
        // instance that callers already hold.
        debugEnabled = enabled;
    }
}
