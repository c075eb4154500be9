/*
 * Sends QUIC log messages to the tunnel-kit logger and to Logan, with tags prefixed by "QUIC/".
 * logWarning builds its tag with buildTag and echoes to the tunnel-kit debug log only when that
 * logger is in debug mode. It then writes a Logan entry at level 44, made of the tag plus the
 * thread-id prefix from formatMessage. logDebug uses a fixed tag and prints only when debugEnabled
 * is set. Each method first hands the call to PatchProxy when isSupport returns true.
 */
package com.sankuai.meituan.mquic;


import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MQuicLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Gates logDebug output; off by default.
    public static boolean debugEnabled;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3427811711845442479L);
        debugEnabled = false;
    }

    public static void logDebug(String str) {
        // logDebug takes no tag from the caller; it always tags output as
        // "QUIC/MQuicSocketImplCid".
        Object[] objArr = {"MQuicSocketImplCid", str};
        ChangeQuickRedirect changeQuickRedirect = MQuicLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12218682)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12218682);
        } else if (debugEnabled) {
            com.dianping.nvtunnelkit.logger.TunnelKitLogger.debug(buildTag("MQuicSocketImplCid"), str);
        }
    }

    public static String formatMessage(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = MQuicLogger.changeQuickRedirect;
        // Example: "open" logged on thread 12 becomes "[tid: 12] --> open".
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7989294) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7989294) : "[" + "tid: " + Thread.currentThread().getId() + "] --> " + str;
    }

    public static void logWarning(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect = MQuicLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3963999)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3963999);
            return;
        }
        // Any exception from tag building, the tunnel-kit logger or Logan is swallowed, so a
        // logging failure never reaches the caller.
        try {
            String buildTag = buildTag(str);
            if (com.dianping.nvtunnelkit.logger.TunnelKitLogger.isDebug()) {
                com.dianping.nvtunnelkit.logger.TunnelKitLogger.debug(buildTag, str2);
            }
            // Example: logWarning("conn", "open") on thread 12 writes "QUIC/conn [tid: 12] -->
            // open".
            Logan.w(String.format("%s %s", buildTag, formatMessage(str2)), 44);
        } catch (Exception unused) {
        }
    }

    public static String buildTag(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = MQuicLogger.changeQuickRedirect;
        // String concatenation turns a null argument into "QUIC/null" instead of throwing.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13753321) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13753321) : "QUIC/" + str;
    }
}
