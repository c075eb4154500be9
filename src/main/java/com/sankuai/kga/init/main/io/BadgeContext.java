/*
 * Holds the Application for badge setup, plus a oneId string that OneIdCallback fills in when an
 * id arrives.
 */
package com.sankuai.kga.init.main.io;

import android.app.Application;

public final class BadgeContext implements com.meituan.android.common.badge.f {
  public final Application application;

  public String oneId;

  public BadgeContext(Application application) {
    this.application = application;
  }
}
