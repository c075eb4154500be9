/*
 * Runnable that sets the stored Java crash count back to zero, using the process-wide
 * AuroraApplication instance as its Context.
 */
package com.sankuai.kga.init.main.io;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.init.attach.CrashReporterTask;

/**
 * 重置崩溃计数
 */
public final class CrashCountResetRunnable implements Runnable {
  @Override
  public final void run() {
    Context context = com.meituan.android.aurora.AuroraApplication.instance;
    ChangeQuickRedirect changeQuickRedirect = CrashReporterTask.changeQuickRedirect;
    Object[] objArr = {context};
    ChangeQuickRedirect changeQuickRedirect1 = CrashReporterTask.changeQuickRedirect;
    // The redirect check uses CrashReporterTask's changeQuickRedirect with a null target, so the
    // reset can be replaced from that class. apply writes to disk in the background, but the
    // in-memory value is zero as soon as it returns.
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect1, 2194812)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect1, 2194812);
    } else {
      context.getSharedPreferences("crash_reporter_record_count", Context.MODE_PRIVATE).edit().putInt("crash_reporter_java_count", 0)
              .apply();
    }
  }
}
