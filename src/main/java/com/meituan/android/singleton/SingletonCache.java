/*
 * Lazily creates and caches one value per instance. get() uses double-checked locking on a
 * volatile field, so create() runs once while it returns non-null, even under concurrent calls.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class SingletonCache<T> {

  public static ChangeQuickRedirect changeQuickRedirect;

  public volatile T value;

  public abstract T create();

  public final T get() {

    // 做 Robust patch 仅补丁使用的部分
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6977494))
      return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6977494);

    if (value == null) {
      synchronized (this) {
        if (value == null) {
          // If create() returns null or throws, nothing is cached, and the next get() calls it
          // again.
          value = create();
        }
      }
    }
    return value;
  }
}
