/*
 * Background task that records its own task name as a cold-start mark in ColdStartTracker and
 * ColdStartMetrics. The caller supplies the name, so separate instances can mark separate points
 * in startup.
 */
package com.sankuai.kga.init.main.io;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.init.ColdStartTracker;
import com.sankuai.kga.perf.ColdStartMetrics;

public final class PerfAsyncTask extends com.meituan.android.aurora.BackgroundTask {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    com.meituan.android.paladin.PaladinReporter.reportId(-7381489687225960600L);
  }

  /**
   * The string is both the task name given to the base class and the mark recorded in execute.
   */
  public PerfAsyncTask(String str) {
    super(str);
    Object[] objArr = {str};
    ChangeQuickRedirect changeQuickRedirect = PerfAsyncTask.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11467770)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11467770);
    }
  }

  @Override
  public final void execute(Application application) {
    Object[] objArr = {application};
    ChangeQuickRedirect changeQuickRedirect = PerfAsyncTask.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9366201)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9366201);
      return;
    }
    // Both recorders receive the same getName() value, in this order.
    ColdStartTracker.getInstance().trackLog(getName());
    ColdStartMetrics.getInstance().recordMark(getName());
  }
}
