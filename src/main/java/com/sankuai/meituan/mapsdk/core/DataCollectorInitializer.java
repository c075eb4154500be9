/*
 * Passes the Android Context of the map's view to DataCollector.init once, when this object is
 * built. When PatchProxy reports support for id 464754, the call is dispatched there and init is
 * skipped.
 */
package com.sankuai.meituan.mapsdk.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用地图的Context初始化数据采集模块
 */
public final class DataCollectorInitializer {

  public static ChangeQuickRedirect changeQuickRedirect;
  static {
    com.meituan.android.paladin.PaladinReporter.reportId(9073315996075400803L);
  }


  public DataCollectorInitializer(MapImpl mapImpl) {
    if (PatchProxy.isSupport(new Object[]{mapImpl}, this, changeQuickRedirect, 464754)) {
      PatchProxy.accessDispatch(new Object[]{mapImpl}, this, changeQuickRedirect, 464754);
      return;
    }
    com.sankuai.meituan.mapfoundation.datacollector.DataCollector.init(mapImpl.getMapView().getContext());
  }


}
