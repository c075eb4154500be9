/*
 * Tracks cold-start steps. The first trackLog call anchors startTime to the process start time
 * from TimeUtil. Each non-empty log is recorded as a Metrics cold-start step and logged, and
 * getElapsedTime reports milliseconds since that anchor.
 */
package com.sankuai.kga.init;

import android.text.TextUtils;

import com.meituan.metrics.util.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.kga.util.KgaLogger;

import java.util.HashMap;

public final class ColdStartTracker {
  static {
    com.meituan.android.paladin.PaladinReporter.reportId(-861877467141373229L);
  }

  /**
   * 单例的延迟加载持有类。
   */
  public static final class InstanceHolder {
    public static final ColdStartTracker instance = new ColdStartTracker();
  }

  public static ChangeQuickRedirect changeQuickRedirect;

  private static final String RAPTOR_COLD = "raptor_cold";
  public volatile HashMap cache;

  public volatile boolean ready;

  public long startTime;
  public static int counter = 0;

  public ColdStartTracker() {
    cache = new HashMap<>();
    ready = true;
    startTime = 0;
  }

  /**
   * 单例使用。
   *
   * @return 冷启动埋点追踪器实例。
   */
  public static ColdStartTracker getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * Before the first trackLog call, startTime is still 0, so this returns the raw TimeUtil elapsed
   * value rather than a difference.
   */
  public String getElapsedTime() {
      return Long.toString(TimeUtil.elapsedTimeMillis() - startTime);
  }

  public final synchronized boolean isReady() {
    return ready;
  }

  public final synchronized void trackLog(String trackingLog) {
      // The anchor is set even when trackingLog is empty, so a null or empty call still fixes the
      // start time.
      if (startTime == 0) {
          startTime = TimeUtil.processStartElapsedTimeMillis();
      }
      if (!TextUtils.isEmpty(trackingLog)) {
          com.meituan.metrics.Metrics.getInstance().recordColdStartStep(trackingLog);
          KgaLogger.logInfo(RAPTOR_COLD, "trackingLog:" + trackingLog);
      }
  }

  /**
   * Stores a copy, so later changes to the caller's map are not seen; a null map throws
   * NullPointerException.
   */
  public final synchronized void setCache(HashMap<String, Object> cache) {
    this.cache = new HashMap(cache);
  }


}
