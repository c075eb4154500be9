/*
 * Holds per-stage API statistics: a total count and duration, a flush flag, and a list of per-API
 * items, each with its own name, count, duration and scope. Each item also carries a sync flag, a
 * list of TimeRange start/end pairs and its own flush flag. These are marked transient, so
 * serializers that honor the modifier, Gson's defaults among them, leave them out of the output.
 */
package com.meituan.msi.metrics;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

@MsiSupport
public class ApiStageStatisticData {
  public static ChangeQuickRedirect changeQuickRedirect;

  public int totalCount;

  public long totalDuration;

  public boolean isJSCAPIDataFlushed;

  public List<ApiStageStatisticItem> apiDetails;

  static {
    com.meituan.android.paladin.PaladinReporter.reportId(7659545596815656777L);
  }

  public ApiStageStatisticData() {
    // Robust hotfix dispatch
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = ApiStageStatisticData.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 1283171)) {
      PatchProxy.accessDispatch(args, this, redirect, 1283171);
      return;
    }
    // Starts as an empty list so items can be added without a null check, unless a patch
    // intercepts the constructor first.
    apiDetails = new ArrayList<>();
  }

  @MsiSupport
  public static class ApiStageStatisticItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public int totalCount;
    public long totalDuration;
    public String scope;

    /**
     * Boxed, so besides true or false it can be null when the sync state was never set.
     */
    public transient Boolean isSyncApi;
    public transient List<TimeRange> apiTimestamps;

    public transient boolean isJSCAPIDataFlushed;

    public ApiStageStatisticItem() {
      Object[] args = new Object[0];
      ChangeQuickRedirect redirect = ApiStageStatisticItem.changeQuickRedirect;
      if (PatchProxy.isSupport(args, this, redirect, 16110335)) {
        PatchProxy.accessDispatch(args, this, redirect, 16110335);
        return;
      }
      // Gives each item an empty list ready to receive TimeRange entries.
      apiTimestamps = new ArrayList<>();
    }
  }

  /**
   * A plain start/end pair with no constructor logic; both times start at 0.
   */
  public static final class TimeRange {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long startTime;
    public long endTime;
  }
}
