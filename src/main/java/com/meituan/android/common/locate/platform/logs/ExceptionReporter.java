/*
 * Routes a caught failure by config. The Throwable form either rethrows it, writes only its
 * message to the Logger, or logs and sends the full stack trace as a babel record, checked in that
 * order. The string form skips the rethrow and master-switch checks and obeys only the Logger and
 * babel switches.
 */
package com.meituan.android.common.locate.platform.logs;

import android.util.Log;

import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.reporter.ExceptionReportConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

public final class ExceptionReporter {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    com.meituan.android.paladin.PaladinReporter.reportId(5284090348046867097L);
  }

  // Rethrows configured exception types; otherwise logs and/or reports them as configured.
  public static void report(String tag, Throwable e) {
    Object[] objArr = {tag, e};
    ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.locate.platform.logs.ExceptionReporter.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13760929)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13760929);
    } else if (ExceptionReportConfig.getInstance().shouldThrowException(e.getClass().getName())) {
      RuntimeException realException = new RuntimeException(e);
      // Copying the stack trace makes the wrapper show the original throw site rather than this
      // method, and the original stays reachable as the cause.
      realException.setStackTrace(e.getStackTrace());
      throw realException;
    } else if (!ExceptionReportConfig.getInstance().isReportEnabled()) {
      if (ExceptionReportConfig.getInstance().isSimpleLoganEnabled()) {
        Logger.log(new StringBuilder("ExceptionReportUtils::simple log ").append(tag).append(":")
                .append(e.getMessage()).toString());
      }
    } else {
      // The rendered trace is shared by the log line and the babel record.
      String info = Log.getStackTraceString(e);
      if (ExceptionReportConfig.getInstance().isLoganReportEnabled()) {
        Logger.log("ExceptionReportUtils::" + tag + ":" + info);
      }
      if (ExceptionReportConfig.getInstance().isBabelReportEnabled()) {
        BabelWrapperBase wrapper = new BabelWrapperBase();
        ConcurrentHashMap<String, String> extras = new ConcurrentHashMap<>();
        wrapper.addCommonParams(extras);
        // The record holds two entries: the class name under "exception_report" and the trace
        // under the caller's tag.
        wrapper.putParam(extras, "exception_report", e.getClass().getName());
        wrapper.putParam(extras, tag, info);
        BabelReporter.report(extras);
      }
    }
  }

  /** A failure already written out as text (a stack trace): logged and reported under the tag. */
  public static void report(String tag, String info) {
    if (ExceptionReportConfig.getInstance().isLoganReportEnabled()) {
      Logger.log("ExceptionReportUtils::" + tag + ":" + info);
    }
    if (ExceptionReportConfig.getInstance().isBabelReportEnabled()) {
      BabelWrapperBase wrapper = new BabelWrapperBase();
      ConcurrentHashMap<String, String> extras = new ConcurrentHashMap<>();
      wrapper.addCommonParams(extras);
      wrapper.putParam(extras, tag, info == null ? "" : info);
      BabelReporter.report(extras);
    }
  }
}
