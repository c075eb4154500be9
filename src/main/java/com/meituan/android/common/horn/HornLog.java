/*
 * Writes horn debug and error messages to Logcat under the HORN_DEBUG tag, but only while
 * HornConfig.debug is on. Each method first lets an installed Robust patch take over the call,
 * then returns the Log call's result, or -1 when logging is off.
 */
package com.meituan.android.common.horn;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HornLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int debug(String str) {
        Object[] objArr = new Object[]{"HORN_DEBUG", str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Stays -1 when debug is off, so callers can tell nothing was written; otherwise it takes
        // the byte count Log.d returns.
        int i = -1;
        // When a patch is registered for this method id, its result replaces the whole body.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12137195)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12137195)).intValue();
        }
        if (HornConfig.debug) {
            i = Log.d("HORN_DEBUG", str);
        }
        return i;
    }

    public static int logError(String str) {
        Object[] objArr = new Object[]{"HORN_DEBUG", str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        int i = -1;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4291583)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4291583)).intValue();
        }
        if (HornConfig.debug) {
            i = Log.e("HORN_DEBUG", str);
        }
        return i;
    }

    public static int logBatchError(Throwable th) {
        Object[] objArr = new Object[]{"HORN_DEBUG", "due to batch request error, set warError to true!", th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15043897)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15043897)).intValue();
        }
        if (!HornConfig.debug) {
            return -1;
        }
        // Batch errors go out at debug level, not error level, with the throwable's stack trace
        // appended.
        return Log.d("HORN_DEBUG", "due to batch request error, set warError to true!", th);
    }
}
