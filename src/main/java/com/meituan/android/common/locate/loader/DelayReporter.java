/*
 * Collects location fixes for a short window after startDelayCheck and reports them together with
 * the window's settings in one batch. startDelayCheck reads thresholds from shared preferences,
 * registers this object as a listener on the LocationCacheManager and schedules a timeout message.
 * onLocationGot stores each fix and, on the first one, schedules a report after a delay chosen
 * from that fix's provider and accuracy. DelayHandler handles both messages on its own thread: it
 * reports a snapshot through reportDelayLocations and then calls reset, which unregisters the
 * listener. init must run before startDelayCheck, because it sets the locator and creates the
 * handler.
 */
package com.meituan.android.common.locate.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.reporter.LocatePreferences;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.LocationCacheManager;
import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.threadcenter.NamedHandlerThread;

import java.util.concurrent.ConcurrentHashMap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DelayReporter implements MtLocationInfo.MtLocationInfoListener {
  // Hot-fix redirect; every method first checks whether a patch takes over the call.
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinReporter.reportId(-2726391580069220069L);
  }

  /**
   * Created lazily by getInstance; volatile so the double-checked lock publishes a fully built
   * object.
   */
  public static volatile DelayReporter instance = null;
  /**
   * True while the handler builds and sends a report; during that time onLocationGot returns false
   * and stores nothing.
   */
  public static final AtomicBoolean reporting = new AtomicBoolean(false);
  /**
   * True from a started window until reset; it stops startDelayCheck from opening a second window
   * and lets onLocationGot collect fixes.
   */
  public static final AtomicBoolean delaying = new AtomicBoolean(false);

  public LocationCacheManager locator;
  /**
   * Window start in milliseconds; each point's "wait" is measured from it, and reset sets it to 0.
   */
  public long startTime;
  /**
   * Fixes of the current window; startDelayCheck clears it, reset does not. Copy-on-write because
   * the listener appends while the handler thread copies it.
   */
  public CopyOnWriteArrayList<MtLocation> locations;
  public Context context;
  public DelayHandler handler;

  // 配置参数
  public long delayReportTime;
  /**
   * Time to wait for a first fix before the timeout report with reason 2 fires.
   */
  public long timeoutTime;
  /**
   * Accuracy at or above a provider's threshold makes the first fix get the full delayReportTime;
   * below it the report is sent at once.
   */
  public float gearsAccThreshold;
  public float gpsAccThreshold;
  public float gmsAccThreshold;
  public boolean enableDelayClose;
  /**
   * For gears fixes, when true the delay applies only if extras are missing or indoortype is 0.
   */
  public boolean requireCheckInOutdoor;

  // 被使用的延迟上报策略
  public int delayMethod;

  public DelayReporter() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6428868)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6428868);
      return;
    }
    startTime = System.currentTimeMillis();
    locations = new CopyOnWriteArrayList<>();

    // These defaults equal the fallbacks used in startDelayCheck, so a missing key and a missing
    // config give the same values.
    delayReportTime = 3300L;
    timeoutTime = 5000L;
    gearsAccThreshold = 150f;
    gpsAccThreshold = 50f;
    gmsAccThreshold = 100f;
    enableDelayClose = false;
    requireCheckInOutdoor = true;

    // -1 means no delay rule matched; getCurrentReportDelayTime sets it from the first fix of a
    // window.
    delayMethod = -1;
  }

  public static DelayReporter getInstance() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10600451)) {
      return (DelayReporter) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10600451);
    }
    if (instance == null) {
      synchronized (DelayReporter.class) {
        // The second check inside the lock stops two threads that both saw null from building two
        // instances.
        if (instance == null) {
          instance = new DelayReporter();
        }
      }
    }
    return instance;
  }

  public final void init(LocationCacheManager locator, Context context) {
    Object[] args = {locator, context};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5848996)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5848996);
      return;
    }
    this.locator = locator;
    this.context = context;
    reporting.set(false);

    // Messages 1 and 2 are handled on this thread's looper; each init call starts another thread.
    NamedHandlerThread thread = new NamedHandlerThread("delay_report_thread");
    thread.start();
    handler = new DelayHandler(thread.getThreadLooper(), this);
  }

  /**
   * Message 1 means the delay after the first fix ran out, message 2 means the timeout passed with
   * no fix; both report and end the window.
   */
  public static final class DelayHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WeakReference<DelayReporter> reporterRef;

    public DelayHandler(@NonNull Looper looper, DelayReporter reporter) {
      super(looper);
      Object[] args = {looper, reporter};
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11046593)) {
        PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11046593);
        return;
      }
      reporterRef = new WeakReference<>(reporter);
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
      Object[] args = {msg};
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8403597)) {
        PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8403597);
        return;
      }
      // Set first so onLocationGot stops adding fixes while the snapshot is reported.
      reporting.set(true);
      try {
        DelayReporter delayReporter = reporterRef.get();
        if (delayReporter == null) {
          return;
        }
        // The snapshot keeps the cached fix appended by reportDelayLocations out of the shared
        // list.
        ArrayList<MtLocation> logs = new ArrayList<>(delayReporter.locations);
        switch (msg.what) {
          case 1:
            reportDelayLocations(delayReporter, logs, delayReporter.startTime, 1);
            break;
          case 2:
            reportDelayLocations(delayReporter, logs, delayReporter.startTime, 2);
            break;
        }
        delayReporter.reset();
      } catch (Exception e) {
        LogUtils.logException(e);
      }
    }
  }

  public static void reportDelayLocations(
      DelayReporter delayReporter,
      ArrayList<MtLocation> logs,
      long mStartDelayTs,
      int delayReason) {
    Object[] args = {logs, mStartDelayTs, delayReason};
    if (PatchProxy.isSupport(args, delayReporter, changeQuickRedirect, 16590367)) {
      PatchProxy.accessDispatch(args, delayReporter, changeQuickRedirect, 16590367);
      return;
    }
    ConcurrentHashMap<String, String> resultMap = new ConcurrentHashMap<>();
    // The cached fix of the network locator, if there is one, becomes the last point after the
    // collected fixes.
    MtLocation cachedLocation =
        com.meituan.android.common.locate.locator.NlpLocator.getInstance(delayReporter.context)
            .getCachedLocation();
    if (cachedLocation != null) {
      logs.add(cachedLocation);
    }

    JSONArray array = new JSONArray();
    // A fix that fails to convert gives null and is left out, so the array can be shorter than
    // logs.
    for (MtLocation log : logs) {
      JSONObject jsonObject = buildPointJson(log, mStartDelayTs);
      if (jsonObject != null) {
        array.put(jsonObject);
      }
    }

    resultMap.put("logType", "DELAY-GPS");
    resultMap.put("startDelayTs", String.valueOf(mStartDelayTs));
    resultMap.put("points", array.toString());
    resultMap.put("reason", String.valueOf(delayReason)); // 1 delay after first location elapsed, 2 timeout

    resultMap.put("delayMethod", String.valueOf(delayReporter.delayMethod));
    resultMap.put("delayTime", String.valueOf(delayReporter.delayReportTime));
    resultMap.put("timeout", String.valueOf(delayReporter.timeoutTime));
    resultMap.put("delayGpsAcc", String.valueOf(delayReporter.gpsAccThreshold));
    resultMap.put("delayGearsAcc", String.valueOf(delayReporter.gearsAccThreshold));
    BabelReporter.report(resultMap);
  }

  private static JSONObject buildPointJson(MtLocation location, long startDelayTs) {
    Object[] args = {location, startDelayTs};
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5124208)) {
      return (JSONObject) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5124208);
    }
    if (location == null) {
      return null;
    }
    try {
      JSONObject point = new JSONObject();
      point.put("type", location.getProvider());
      // Example: window start 1000 and fix time 3500 give wait 2500 ms.
      point.put("wait", location.getTime() - startDelayTs);
      point.put("acc", location.getAccuracy());
      point.put("ts", location.getTime());
      point.put("lat", location.getLatitude());
      point.put("lng", location.getLongitude());
      point.put("coordType", location.getCoordinateType());
      if (location.getProvider().equals("gears")) {
        point.put("indoorType",
            location.getExtras() != null ? location.getExtras().getInt("indoortype", -2) : -3);
      }
      Bundle extras = location.getExtras();
      String reqId = "";
      if (extras != null) {
        reqId = location.getExtras().getString("reqId", "");
      }
      point.put("reqId", reqId);
      return point;
    } catch (Exception e) {
      LogUtils.log(e.getMessage());
    }
    return null;
  }

  // 如果有此配置，则启动上报
  public final void startDelayCheck() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1016327)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1016327);
      return;
    }
    // One window at a time; a call while delaying changes nothing, not even the config.
    if (delaying.get()) return;

    SharedPreferences sharedPreferences = LocatePreferences.getPreferences();
    if (sharedPreferences != null) {
      // An absent or empty config leaves the current field values; in a present config, each
      // missing key falls back to its default, not to an earlier value.
      String jsonStr = sharedPreferences.getString("locator_delay_close", "");
      Object[] configArgs = {jsonStr};
      // A patch may take over the config parsing alone, leaving the fields as the patch sets them.
      if (PatchProxy.isSupport(configArgs, this, changeQuickRedirect, 6787749)) {
        PatchProxy.accessDispatch(configArgs, this, changeQuickRedirect, 6787749);
      } else if (!TextUtils.isEmpty(jsonStr)) {
        try {
          JSONObject config = new JSONObject(jsonStr);
          delayReportTime = config.optLong("delay_report_time", 3300);
          timeoutTime = config.optLong("timeout_time", 5000);

          gearsAccThreshold = (float) config.optDouble("delay_gears_acc", 150f);
          gpsAccThreshold = (float) config.optDouble("delay_gps_acc", 50f);
          gmsAccThreshold = (float) config.optDouble("delay_gms_acc", 100f);

          enableDelayClose = config.optBoolean("enable_delay_close", false);
          requireCheckInOutdoor = config.optBoolean("require_check_inoutdoor", true);
        } catch (JSONException e) {
          LogUtils.logException(e);
        }
      }
    }

    // A disabled config ends here, after the fields were updated, without registering the
    // listener.
    if (!enableDelayClose) {
      return;
    }

    reporting.set(false);
    startTime = System.currentTimeMillis();
    delayMethod = -1;
    locations.clear();

    locator.addListener(this, false, true);
    // Fixes delivered before this flag is set are ignored by onLocationGot.
    delaying.set(true);

    if (handler != null) {
      // Drops any message 1 or 2 left over from an earlier window before arming the new timeout.
      handler.removeCallbacksAndMessages(null);
      handler.sendEmptyMessageDelayed(2, timeoutTime);
    }
  }

  private void reset() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3226697)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3226697);
      return;
    }
    reporting.set(false);
    startTime = 0L;
    delayMethod = -1;
    locator.removeListener(this);
    delaying.set(false);
  }

  /**
   * Returns delayReportTime when the first fix looks weak and 0 otherwise, recording the matching
   * rule in delayMethod. Example with defaults: a mars fix at 80 m is at or above 50, so method 1
   * and 3300 ms; at 30 m it returns 0, method stays -1 and message 1 is sent at once.
   */
  private long getCurrentReportDelayTime(MtLocation location) {
    Object[] args = {location};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5873890)) {
      return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5873890);
    }
    long delayTime = 0L;
    // Invalid coordinates get the full delay with method 3, whatever the provider.
    if (!LocationUtils.isValidLatLon(location)) {
      delayMethod = 3;
      delayTime = delayReportTime;
    } else {
      switch (location.getProvider()) {
        case "mars":
          if (location.getAccuracy() >= gpsAccThreshold) {
            delayMethod = 1;
            delayTime = delayReportTime;
          }
          break;
        case "fused":
          if (location.getAccuracy() >= gmsAccThreshold) {
            delayMethod = 5;
            delayTime = delayReportTime;
          }
          break;
        case "gears":
          if (location.getAccuracy() >= gearsAccThreshold) {
            if (requireCheckInOutdoor) {
              Bundle extras = location.getExtras();
              // Bundle.getInt returns 0 for a missing key, so a gears fix without "indoortype" is
              // also delayed.
              if (extras == null || extras.getInt("indoortype") == 0) {
                delayMethod = 0;
                delayTime = delayReportTime;
              }
            } else {
              delayMethod = 4;
              delayTime = delayReportTime;
            }
          }
          break;
        // Network fixes are delayed at any accuracy; providers not listed here give 0.
        case "network":
          delayMethod = 2;
          delayTime = delayReportTime;
          break;
      }
    }
    return delayTime;
  }

  @Override
  public final boolean onLocationGot(MtLocationInfo loc) {
    Object[] args = {loc};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15773007)) {
      return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15773007);
    }
    if (reporting.get()) {
      return false;
    }
    if (delaying.get() && loc != null) {
      // Any fix cancels the timeout, so after the first fix only message 1 can end the window.
      if (handler.hasMessages(2)) {
        handler.removeMessages(2);
      }
      MtLocation location = new MtLocation(loc.location);
      // Only the first fix schedules message 1; later fixes join the batch until it fires.
      if (locations.isEmpty()) {
        locations.add(location);
        handler.sendEmptyMessageDelayed(1, getCurrentReportDelayTime(location));
      } else {
        locations.add(location);
      }
      LogUtils.logLocation(location, System.currentTimeMillis());
    }
    return true;
  }
}
