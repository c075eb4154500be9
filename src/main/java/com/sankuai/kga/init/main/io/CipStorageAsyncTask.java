package com.sankuai.kga.init.main.io;

import android.app.Application;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.config.KgaAppKeys;

/**
 * CipStorage 的初始化
 */
public final class CipStorageAsyncTask extends com.meituan.android.aurora.BackgroundTask {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    com.meituan.android.paladin.PaladinReporter.reportId(-3880702600593012743L);
  }

  public CipStorageAsyncTask() {
    super("CIPSAsyncTask");
    Object[] objArr = {"CIPSAsyncTask"};
    ChangeQuickRedirect changeQuickRedirect = CipStorageAsyncTask.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13416406)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13416406);
    }
  }

  /**
   * The storage center is initialised with a null environment before the metrics call. That call
   * is given KgaAppKeys.appKey.
   */
  @Override
  public final void execute(Application application) {
    Object[] objArr = {application};
    ChangeQuickRedirect changeQuickRedirect = CipStorageAsyncTask.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6922896)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6922896);
      return;
    }
    // CIPStorageCenter 初始化
    CIPStorageCenter.initWithEnvironment(application, null);
    com.meituan.android.cipstoragemetrics.StorageMetrics.init(application, KgaAppKeys.appKey);
  }
}
