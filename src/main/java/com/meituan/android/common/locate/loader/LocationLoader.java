/*
 * Turns one fused location into at most one dispatched result. The constructor decides whether
 * fast locate applies and may start FusionLocationManager early. onLocation hops each fix onto a
 * handler through postTask, while FastTimeoutTask can push a cached fix directly. Both paths meet
 * in processLocation, which may reverse-geocode, and then in reportLocation, whose synchronized
 * check on locationReported lets only the first caller reach the dispatcher. Along the way, params
 * collects string diagnostics such as error codes and timings.
 */
package com.meituan.android.common.locate.loader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fusionlocation.FusionLocationManager;
import com.meituan.android.common.locate.geo.GeoRequester;
import com.meituan.android.common.locate.loader.strategy.InstantStrategy;
import com.meituan.android.common.locate.model.AOI;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.model.POI;
import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.common.locate.reporter.FastLocateConfig;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Location loader. 带缓存策略、Geo逆向服务 */
public final class LocationLoader implements FusionLocationManager.FusionListener {
  static {
    // The class reports this fixed id once, when it loads.
    PaladinReporter.reportId(8252506013178476016L);
  }

  /**
   * Every method, and FastTimeoutTask, passes this to PatchProxy; when a redirect claims a method
   * id, it runs instead of the body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public Context context;
  public LocationDispatcher dispatcher;
  public LoaderConfigHolder config;
  public String appKey;
  public String bizType;
  public long timeoutMillis;
  public Handler dispatchHandler;
  public boolean forceGeo;
  public Handler fallbackHandler;
  public boolean fastLocateEnabled;
  public boolean gpsEnabled;
  public static boolean fastLocateEnabledFlag;
  public HashMap<String, String> params;
  /**
   * This is volatile so that the early checks on other threads see a report that was already made;
   * the authoritative check-and-set is inside reportLocation's synchronized block.
   */
  public volatile boolean locationReported;

  public LocationLoader(
      final Context ctx,
      final LocationDispatcher dispatcher,
      final Handler workHandler,
      final Handler fallbackHandler) {
    Object[] objArr = {ctx, dispatcher, workHandler, fallbackHandler};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14293182)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14293182);
      return;
    }
    // Nothing below runs if a redirect took over, so all fields then keep their defaults.
    this.params = new HashMap<>();
    this.context = ctx;
    this.dispatcher = dispatcher;
    this.config = dispatcher.getLoaderConfig();
    // The cast requires the dispatcher's holder to be a LoaderConfig, or construction throws
    // ClassCastException.
    LoaderConfig loaderConfig = (LoaderConfig) config;
    this.appKey = loaderConfig.getAppKey();
    this.bizType = loaderConfig.getBizType();
    loaderConfig.getTimeout();
    this.dispatchHandler = workHandler;
    this.fallbackHandler = fallbackHandler;
    this.forceGeo = loaderConfig.isForceGeo();
    // A forced setting bypasses the remote config; otherwise the key is bizType, or appKey when
    // bizType is null or empty (bizType "" and appKey "k" checks "k").
    if (loaderConfig.isForceFastLocate()) {
      this.fastLocateEnabled = loaderConfig.isForceFastLocate();
      Logger.log("强制开启快速定位");
    } else {
      this.fastLocateEnabled =
          FastLocateConfig.getInstance(ctx)
              .canUseFastLocate(TextUtils.isEmpty(bizType) ? appKey : bizType);
    }
    this.gpsEnabled = FastLocateConfig.getInstance(ctx).isAdvanceGetCache();
    // start2 is called during construction only when both flags are true.
    if (fastLocateEnabled && gpsEnabled) {
      // 预先start
      FusionLocationManager.getInstance().start2();
    }
  }

  @Override
  public final void onLocation(final MtLocation fusionLocation, Map<String, String> extra) {
    final Map<String, String> extraField = extra;
    if (PatchProxy.isSupport(
        new Object[] {fusionLocation, extraField}, this, changeQuickRedirect, 2845829)) {
      PatchProxy.accessDispatch(
          new Object[] {fusionLocation, extraField}, this, changeQuickRedirect, 2845829);
      return;
    }
    // A null fix is ignored, and the listener stays registered for the next one.
    if (fusionLocation == null) {
      return;
    }
    // The extra map must be non-null whenever the fix is, since putAll would throw on null.
    params.putAll(extraField);
    // Delay 0 makes postTask put the work at the front of the handler's queue, so it runs before
    // other pending messages.
    postTask(
        new Runnable() {
          @Override
          public final void run() {
            // This is rechecked on the handler thread because FastTimeoutTask may have reported
            // between posting and running.
            if (locationReported) return;
            params.remove("error");
            params.remove("isLoader");
            MtLocation mtLocation;
            try {
              // The fix is wrapped in a new MtLocation; if that constructor fails, it is recorded
              // as error "3" and nothing is reported.
              mtLocation = new MtLocation(fusionLocation);
            } catch (Exception e) {
              params.put("error", "3");
              return;
            }
            processLocation(mtLocation);
          }
        },
        0);
    // The listener is removed right after posting, on the callback's own thread, not inside the
    // posted work.
    FusionLocationManager.getInstance().removeListener(this);
  }

  public final void processLocation(MtLocation location) {
    Object[] objArr = {location};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11173146)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11173146);
      return;
    }
    // 对于已包含地址的定位结果，不再走单独的逆地理接口
    if (location.getMtAddress() != null) {
      params.put("is_no_need_geo", String.valueOf(true));
    } else {
      Bundle bundle = location.getExtras();
      // GeoRequester is given a bundle that is attached to the location, creating one if the fix
      // had none.
      if (bundle == null) {
        location.setExtras(new Bundle());
        bundle = location.getExtras();
      }

      params.put("isForceGeo", String.valueOf(forceGeo));
      boolean loaderReGeo = forceGeo;
      // A reverse lookup happens only when the loader or the remote config forces it; otherwise
      // the fix is reported without an address.
      if (loaderReGeo || FastLocateConfig.getInstance(context).isForceReGeo()) {
        long geoStartTime = SystemClock.elapsedRealtime();
        int errorType =
            GeoRequester.getInstance()
                .checkAndGetReGeoLocation(location, bundle, context, false);
        // elapsedRealtime is monotonic, so wall-clock changes cannot skew the duration; a start of
        // 1000 and an end of 1250 store "250".
        params.put(
            "geo_time_consuming",
            String.valueOf(SystemClock.elapsedRealtime() - geoStartTime)); // 逆地址（Geo）耗时
        params.put("geo_error_type", String.valueOf(errorType)); // 逆地址（Geo）结果错误码
      }
    }
    // Both branches end here, so every processed fix is offered for reporting.
    reportLocation(location);
  }

  /**
   * Positive delays use postDelayed; zero or negative delays go to the front of the queue. The
   * fallback handler is used when dispatchHandler is null, refuses the post, or throws, so it must
   * be non-null in those cases. If the dispatch thread is no longer alive, the work is only logged
   * and not posted.
   */
  public final void postTask(Runnable work, long delay) {
    if (PatchProxy.isSupport(
        new Object[] {work, new Long(delay)}, this, changeQuickRedirect, 20638)) {
      PatchProxy.accessDispatch(new Object[] {work, new Long(delay)}, this, changeQuickRedirect, 20638);
      return;
    }
    if (delay > 0) {
      if (dispatchHandler != null) {
        try {
          if (!dispatchHandler.getLooper().getThread().isAlive()) {
            Logger.logWithLevel("mDispatchWorker dead", 1);
          } else if (!dispatchHandler.postDelayed(work, delay)) {
            fallbackHandler.postDelayed(work, delay);
          }
        } catch (Exception ignore) {
          fallbackHandler.postDelayed(work, delay);
        }
      } else {
        fallbackHandler.postDelayed(work, delay);
      }
      return;
    }
    if (dispatchHandler != null) {
      try {
        if (!dispatchHandler.getLooper().getThread().isAlive()) {
          Logger.logWithLevel("mDispatchWorker dead", 1);
        } else if (!dispatchHandler.postAtFrontOfQueue(work)) {
          fallbackHandler.postAtFrontOfQueue(work);
        }
      } catch (Exception ignore) {
        fallbackHandler.postAtFrontOfQueue(work);
      }
    } else {
      fallbackHandler.postAtFrontOfQueue(work);
    }
  }

  public final String buildLocationJson(MtLocation mtLocation, long outTime, long startTime) {
    if (PatchProxy.isSupport(
        new Object[] {mtLocation, new Long(outTime), new Long(startTime)},
        this,
        changeQuickRedirect,
        14725031)) {
      return (String)
          PatchProxy.accessDispatch(
              new Object[] {mtLocation, new Long(outTime), new Long(startTime)},
              this,
              changeQuickRedirect,
              14725031);
    }
    // If a put throws JSONException, the fields added so far are still returned as the string.
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("latitude", mtLocation.getLatitude());
      jsonObject.put("longitude", mtLocation.getLongitude());
      jsonObject.put("acc", mtLocation.getAccuracy());
      jsonObject.put("provider", mtLocation.getProvider());
      // "from" is included only when the location carries extras.
      if (mtLocation.getExtras() != null) {
        jsonObject.put("from", mtLocation.getFrom());
      }
      jsonObject.put("get_time", mtLocation.getTime());
      jsonObject.put("outTime", outTime);
      jsonObject.put("start_ts", startTime);
      MTAddress mtAddress = mtLocation.getMtAddress();
      if (mtAddress != null) {
        jsonObject.put("getDetail", mtAddress.getDetail());
      }
      List<POI> poiList = mtLocation.getPoiList();
      // Only the first POI is reported, with its id and weight turned into strings.
      if (poiList != null && !poiList.isEmpty()) {
        POI poi = poiList.get(0);
        if (poi != null) {
          jsonObject.put("poiId", String.valueOf(poi.getId()));
          jsonObject.put("weight", String.valueOf(poi.getWeight()));
          jsonObject.put("buildingId", poi.getBuildingId());
          jsonObject.put("aoiId", poi.getAoiId());
        }
      }
      List<AOI> aoiList = mtLocation.getAoiList();
      // Likewise, only the first AOI's id is reported.
      if (aoiList != null && !aoiList.isEmpty()) {
        AOI aoi = aoiList.get(0);
        if (aoi != null) {
          jsonObject.put("rgcAoiId", String.valueOf(aoi.getId()));
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject.toString();
  }

  public final void reportLocation(MtLocation mtLocation) {
    if (PatchProxy.isSupport(new Object[] {mtLocation}, this, changeQuickRedirect, 966868)) {
      PatchProxy.accessDispatch(new Object[] {mtLocation}, this, changeQuickRedirect, 966868);
      return;
    }
    // Doing the check and the set under one lock means that, when the fusion task and
    // FastTimeoutTask race, exactly one of them continues.
    synchronized (this) {
      if (locationReported) return;
      locationReported = true;
    }
    // The flag is already set at this point, so even when sending is disabled, no later fix is
    // dispatched by this loader.
    mtLocation.setLocationScene(1);
    if (FastLocateConfig.getInstance(context).isSendOut()) {
      // The second argument is false only when the config is an InstantStrategy.
      dispatcher.dispatchLocation(mtLocation, !(config instanceof InstantStrategy));
    }
  }
}
