/*
 * Forwards a caller's string map as a babel record only when its key belongs to a group whose
 * config switch is on. The four SINGLE_TYPES keys follow SingleFusionConfig, "QUICK-POSITION"
 * follows FastLocateConfig, and any other key is dropped. Before sending, it tags the map with the
 * key, adds common parameters and logs the map as JSON. getInstance creates one shared instance
 * lazily.
 */
package com.meituan.android.common.locate.platform.logs;


import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.reporter.FastLocateConfig;
import com.meituan.android.common.locate.reporter.SingleFusionConfig;
import com.meituan.android.common.locate.util.GsonFactory;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Arrays;
import java.util.List;

public final class FusionBabelWrapper extends BabelWrapperBase {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * volatile lets the double-checked locking in getInstance publish a fully built object to other
   * threads.
   */
  public volatile static FusionBabelWrapper instance;

  // babel keys whose reports are gated by SingleFusionConfig
  public static final List<String> SINGLE_TYPES;

  static {
    com.meituan.android.paladin.PaladinReporter.reportId(-1860767230152240417L);
    SINGLE_TYPES = Arrays.asList("SINGLE-DELAY", "SINGLE-LOADER", "SINGLE-FUSION", "SINGLE-FUSION-V2");
  }

  public static FusionBabelWrapper getInstance() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.locate.platform.logs.FusionBabelWrapper.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 35268)) {
      return (FusionBabelWrapper) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 35268);
    }
    // The outer check avoids locking once the instance exists; the inner check stops two threads
    // that both saw null from creating two instances.
    if (instance == null) {
      synchronized (FusionBabelWrapper.class) {
        if (instance == null) {
          instance = new FusionBabelWrapper();
        }
      }
    }
    return instance;
  }

  public final void report(ConcurrentHashMap<String, String> extras, String babelKey) {
    Object[] objArr = {extras, babelKey};
    ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.locate.platform.logs.FusionBabelWrapper.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3572619)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3572619);
      return;
    }
    // Example: "SINGLE-LOADER" is sent only if SingleFusionConfig reports isOpenBabel() as true,
    // while "SINGLE-GPS" returns below with the map untouched. A null key matches neither branch
    // and returns too.
    if (SINGLE_TYPES.contains(babelKey)) {
      if (!SingleFusionConfig.getInstance(AppContext.getContext())
              .isOpenBabel()) {
        return;
      }
    } else if ("QUICK-POSITION".equals(babelKey)) {
      if (!FastLocateConfig.getInstance(AppContext.getContext())
              .isOpenBabel()) {
        return;
      }
    } else {
      return;
    }
    // This writes into the caller's own map and sits outside the try, so a null map throws to the
    // caller instead of being logged.
    extras.put("babel_key", babelKey);
    try {
      addCommonParams(extras);
      if (!extras.isEmpty()) {
        LogUtils.log("SingleFusionWrapper:" + GsonFactory.createGson().toJson(extras));
        BabelReporter.report(extras);
      }
    } catch (Exception e) {
      com.meituan.android.common.locate.util.LogUtils.log(new StringBuilder("FusionBabelWrapper::report: ").append(e.getMessage()).toString());
    }
  }
}
