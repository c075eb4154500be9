/*
 * Callbacks a request listener provides: startRequest returns a PriorityConfig for a tagged
 * request, endRequest closes it, three flags report enablement, and timing and count snapshots are
 * exposed.
 */
package com.sankuai.meituan.common.net.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public interface IRequestListener {
  PriorityConfig startRequest(RequestTag tag);

  void endRequest(RequestTag tag);

  boolean isEnabled();

  boolean isReportEnabled();

  boolean isDebugEnabled();

  Map<String, Long> getTimings();

  Stats getStats();

  final class Stats {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Stats() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12419551)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12419551);
      }
    }

    /**
     * Counts keyed by name; the constructor leaves this unset.
     */
    public Map<String, Integer> counts;
  }
}
