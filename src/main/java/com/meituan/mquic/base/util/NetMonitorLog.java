/*
 * Formats diagnostic text and writes it to the Logan log. logInfo joins a tag with the message and
 * prefixes the message with the calling thread's id. logException renders a throwable's stack
 * trace as text and passes it to logInfo under the NetMonitor tag. isNotEmpty is the shared
 * null-or-empty test. Each method first offers the call to PatchProxy and skips its own body when
 * a redirect supports it.
 */
package com.meituan.mquic.base.util;


import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class NetMonitorLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4771514427899651462L);
    }

    public static boolean isNotEmpty(String text) {
        Object[] args = {text};
        ChangeQuickRedirect changeQuickRedirect = NetMonitorLog.changeQuickRedirect;
        // Returns false for null or "". The inner dispatch is a separate redirect point for the
        // emptiness test itself, and its result is negated.
        return PatchProxy.isSupport(args, null, changeQuickRedirect, 283997) ? (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 283997) : !(PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, 3676740) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, 3676740)).booleanValue() : text == null || text.length() == 0);
    }

    public static void logInfo(String tag, String message) {
        Object[] args = {tag, message};
        ChangeQuickRedirect changeQuickRedirect = NetMonitorLog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16086133)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16086133);
        } else {
            // For tag DynLoader on thread 12, this writes "DynLoader [tid: 12] --> message". A
            // redirect at the inner point can replace only the message formatting.
            Logan.w(String.format("%s %s", tag, PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, 539622) ? (String) PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, 539622) : ("[" + "tid: " + Thread.currentThread().getId() + "] --> " + message)), 44);
        }
    }

    public static void logException(Throwable throwable) {
        Object[] args = {"NetMonitor", throwable};
        ChangeQuickRedirect changeQuickRedirect = NetMonitorLog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1812363)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1812363);
            return;
        }
        // A second redirect point is checked with the tag, an empty prefix and the throwable
        // before any text is built.
        Object[] rowArgs = {"NetMonitor", "", throwable};
        if (PatchProxy.isSupport(rowArgs, null, changeQuickRedirect, 12227488)) {
            PatchProxy.accessDispatch(rowArgs, null, changeQuickRedirect, 12227488);
            return;
        }
        // Row text: optional prefix, then the stack trace, separated by a tab
        StringBuffer stringBuffer = new StringBuffer();
        // The prefix is the empty string, so hasPrefix is false. Neither the prefix nor the tab
        // separator is appended, and the row consists of the stack trace alone.
        boolean hasPrefix = isNotEmpty("");
        if (hasPrefix) {
            stringBuffer.append("");
        }
        String stackTrace = "";
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, 12197935)) {
            stackTrace = (String) PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, 12197935);
        } else {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            try {
                throwable.printStackTrace(printWriter);
                printWriter.flush();
                stackTrace = stringWriter.toString();
            } catch (Throwable unused) {
            }
            // Close runs after the try block, so it runs whether or not printing failed.
            printWriter.close();
        }
        if (isNotEmpty(stackTrace)) {
            if (hasPrefix) {
                stringBuffer.append("\t");
            }
            stringBuffer.append(stackTrace);
        }
        logInfo("NetMonitor", stringBuffer.toString());
    }
}
