/*
 * Writes upload-related messages to Logan at level 3 under the tag held in TAGS. logFailure builds
 * one entry from "request fail" plus the full stack trace. logMessage prefixes its text as
 * MSS_key, and the deprecated log forwards to logMessage. Every method first asks PatchProxy
 * whether a replacement handler exists and, if so, hands it the arguments and skips its own work.
 */
package com.meituan.android.mss.utils;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class MssLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tag array passed to both Logan.w calls, filled in the static block with the single tag MSS.
     */
    public static final String[] TAGS;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(1717742595518661057L);
        TAGS = new String[]{"MSS"};
    }

    /**
     * 上传失败错误日志
     */
    public static void logFailure(Throwable e) {
        Object[] objArr = {"request fail", e};
        ChangeQuickRedirect changeQuickRedirect = MssLog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3136161)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3136161);
            return;
        }
        // The trace is rendered into a string so the header line and the stack frames reach Logan
        // as one entry. The second printStackTrace then also prints the trace to standard error.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("request fail");
        e.printStackTrace(pw);
        Logan.w(sw.toString(), 3, TAGS);
        e.printStackTrace();
    }

    @Deprecated
    public static void log(String key, String value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect = MssLog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4702561)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4702561);
        } else {
            // Kept as a forwarder: output matches logMessage for the same key and value.
            logMessage(key, value);
        }
    }

    public static void logInfo(String info, String message) {
        Object[] objArr = {info, message};
        ChangeQuickRedirect changeQuickRedirect = MssLog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1838358)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1838358);
        }
    }

    /**
     * 记录文本日志
     *
     * @param key   任务名称
     * @param value 日志信息
     */
    public static void logMessage(String key, String value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect = MssLog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3281094)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3281094);
            return;
        }
        // Example: key "SignUtils" and value "get sign auth start" give "MSS_SignUtils get sign
        // auth start". A null key or value is formatted as the text null rather than failing.
        String logStr = String.format("%s_%s %s", "MSS", key, value);
        Logan.w(logStr, 3, TAGS);
    }
}
