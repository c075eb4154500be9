/*
 * Runs when a LocationLoader's fast-locate wait expires: it marks the timeout, then hands
 * FusionLocationManager's current location to the loader's processLocation if fast locate is on
 * and nothing was reported yet.
 */
package com.meituan.android.common.locate.loader;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fusionlocation.FusionLocationManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FastTimeoutTask implements Runnable {

  public final LocationLoader loader;

  public FastTimeoutTask(LocationLoader loader) {
    this.loader = loader;
  }

  @Override
  public final void run() {

    // 快速定位超时
    loader.params.put("is_fast_time_out", String.valueOf(true));

    Object[] objArr = {new Byte((byte) 0)};
    ChangeQuickRedirect changeQuickRedirect2 = LocationLoader.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, loader, changeQuickRedirect2, 5135646)) {
      PatchProxy.accessDispatch(objArr, loader, changeQuickRedirect2, 5135646);
      return;
    }
    if (!loader.fastLocateEnabled || loader.locationReported) return;

    // These clear markers left by an earlier attempt; "3" then means the lookup threw, and "5"
    // means it returned null.
    loader.params.remove("error");
    loader.params.remove("isLoader");
    MtLocation successCacheLocation;
    try {
      successCacheLocation = FusionLocationManager.getInstance().getLocation(loader.params);
    } catch (Exception e) {
      loader.params.put("error", "3");
      return;
    }
    if (successCacheLocation == null) {
      loader.params.put("error", "5");
      return;
    }

    loader.params.put("is_time_out", String.valueOf(true));
    loader.params.put("isLoader", String.valueOf(false));
    // This detaches the loader from further fusion callbacks; reportLocation's flag still blocks a
    // second dispatch.
    FusionLocationManager.getInstance().removeListener(loader);
    loader.processLocation(successCacheLocation);
  }
}
