/*
 * Background startup task that sets up the badge library: it wraps the Application in a
 * BadgeContext and passes it, with the value built by a builder object, to the library's static
 * entry point.
 */
package com.sankuai.kga.init.main.io;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 角标异步任务
 */
public final class BadgeAsyncTask extends com.meituan.android.aurora.BackgroundTask {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    com.meituan.android.paladin.PaladinReporter.reportId(8075612949273518951L);
  }

  public BadgeAsyncTask() {
    super("BadgeAsyncTask");
    Object[] objArr = {"BadgeAsyncTask"};
    ChangeQuickRedirect changeQuickRedirect = BadgeAsyncTask.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9532887)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9532887);
    }
  }

  /**
   * Both the whole method and the badge setup inside it can be taken over by a PatchProxy
   * replacement.
   */
  @Override
  public final void execute(Application application) {
    Object[] objArr = {application};
    ChangeQuickRedirect changeQuickRedirect = BadgeAsyncTask.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11696352)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11696352);
      return;
    }
    // A second redirect check wraps only the badge setup, so that part can be replaced on its own,
    // while the outer check covers all of execute.
    Object[] objArr2 = {application};
    ChangeQuickRedirect changeQuickRedirect2 = BadgeAsyncTask.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 8011930)) {
      PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 8011930);
    } else {
      BadgeContext badgeContext = new BadgeContext(application);
      // The calls run in the order b(), then a(); the result of a() is the third argument to b.g.
      com.meituan.android.common.badge.j.a builder = new com.meituan.android.common.badge.j.a();
      builder.b();
      com.meituan.android.common.badge.b.g(application, badgeContext, builder.a());
    }
  }
}
