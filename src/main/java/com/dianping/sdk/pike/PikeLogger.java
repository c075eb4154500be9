/*
 * Formats log lines with a "PikeLive/<type>" prefix and writes them through Logan.w. Monitor,
 * warning and error messages are written whether or not the live config's debug flag is on. Error
 * messages get the stack trace text built by getExceptionInfo appended. info and error skip the
 * prefix and Logan and hand their arguments straight to PikeLog.
 */
package com.dianping.sdk.pike;

import com.dianping.networklog.Logan;
import com.dianping.sdk.pike.util.LiveConfigManager;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class PikeLogger {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3829794128657995571L);
    }

    public static void logDebug(String logType, String... logArgs)
    {
        if (LiveConfigManager.getLiveConfig().isDebug())
        {
            for (String logArg : logArgs) {
            }
            String.format("%s/%s", "PikeLive", logType);
        }
    }

    public static void logMonitor(String logMsg)
    {
        String logType = "Monitor";
        String.format("%s/%s", "PikeLive", logType);
        Logan.w(String.format("%s/%s %s", "PikeLive", logType, logMsg), 11);
    }

    public static void logWarn(String logType, String logMsg)
    {
        if (LiveConfigManager.getLiveConfig().isDebug())
        {
            String.format("%s/%s", "PikeLive", logType);
        }
        Logan.w(String.format("%s/%s %s", "PikeLive", logType, logMsg), 11);
    }

    public static void logError(String logType, String logMsg, Throwable ex)
    {
        if (LiveConfigManager.getLiveConfig().isDebug())
        {
            String.format("%s/%s", "PikeLive", logType);
        }
        // With a null ex, getExceptionInfo returns an empty string, so the line ends in "ex: "
        // with nothing after it.
        Logan.w(String.format("%s/%s %s, ex: %s", "PikeLive", logType, logMsg, getExceptionInfo(ex)), 11);
    }

    /**
     * Prints the whole stack trace into an in-memory writer. The result stays empty when ex is
     * null or when printing throws before the text is read.
     */
    static String getExceptionInfo(Throwable ex) {
        String exceptionInfo = "";
        if (ex != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            try {
                ex.printStackTrace(printWriter);
                printWriter.flush();
                exceptionInfo = stringWriter.toString();
            } catch (Throwable e) {
            }
            // This sits outside the try, so the writer is closed even when printing failed.
            printWriter.close();
        }
        return exceptionInfo;
    }


    /**
     * Goes straight to PikeLog.i, without the PikeLive prefix and without Logan.
     */
    public static void info(String logType, String logMsg) {
        PikeLog.i(logType, logMsg);
    }

    /**
     * Goes straight to PikeLog.error, without the PikeLive prefix and without Logan.
     */
    public static void error(String logType, String logMsg) {
        PikeLog.error(logType, logMsg);
    }
}
