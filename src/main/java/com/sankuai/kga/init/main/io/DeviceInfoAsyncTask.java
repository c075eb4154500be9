/*
 * Background startup task whose only work is to hand the application context to
 * AppUtil.initDeviceInfo, behind the usual PatchProxy redirect check.
 */
package com.sankuai.kga.init.main.io;

import android.app.Application;

import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 初始化设备信息
 */
public final class DeviceInfoAsyncTask extends com.meituan.android.aurora.BackgroundTask {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    com.meituan.android.paladin.PaladinReporter.reportId(-1004893248868518526L);
  }

  /**
   * Registers under the name "DeviceInfoAsyncTask"; other tasks list their dependencies by names
   * of this kind.
   */
  public DeviceInfoAsyncTask() {
    super("DeviceInfoAsyncTask");
    Object[] objArr = {"DeviceInfoAsyncTask"};
    ChangeQuickRedirect changeQuickRedirect = DeviceInfoAsyncTask.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10405542)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10405542);
    }
  }

  @Override
  public final void execute(Application application) {
    Object[] objArr = {application};
    ChangeQuickRedirect changeQuickRedirect = DeviceInfoAsyncTask.changeQuickRedirect;
    // When a replacement is present, it handles the whole call and initDeviceInfo is skipped.
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11043430)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11043430);
      return;
    }
    AppUtil.initDeviceInfo(application.getApplicationContext());
  }
}
