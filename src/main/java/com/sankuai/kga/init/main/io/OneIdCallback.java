/*
 * Receives a oneId and stores it in the BadgeContext it was built with, overwriting any earlier
 * value.
 */
package com.sankuai.kga.init.main.io;

import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;

public final class OneIdCallback implements IOneIdCallback {
  public final BadgeContext holder;

  public OneIdCallback(BadgeContext badgeContext) {
    this.holder = badgeContext;
  }

  @Override
  public final void call(String oneId) {
    holder.oneId = oneId;
  }
}
