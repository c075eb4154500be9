/*
 * Static front for the optional IRequestListener found through ServiceLoaderManager under the
 * "mt_common_net_request_listener_service" key. getListener loads it once with double-checked
 * locking and caches it; every other method fetches it through getListener and forwards to it.
 * When no listener is registered, getTimings, getStats and startRequest return null, the three
 * flags return false and endRequest does nothing, so callers must handle null results. Each method
 * first offers the call to PatchProxy.
 */
package com.sankuai.meituan.common.net.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public final class RequestListeners {
  /**
   * Becomes true after the first lookup whether or not a listener was found, so a missing listener
   * is never looked up again.
   */
  public static volatile boolean initialized = false;
  public static volatile IRequestListener listener;

  public static Map<String, Long> getTimings() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1657187)) {
      return (Map<String, Long>)
          PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1657187);
    }
    IRequestListener l = getListener();
    // Null both when no listener exists and when the listener itself returns null.
    return l == null ? null : l.getTimings();
  }

  public static IRequestListener getListener() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3788255)) {
      return (IRequestListener)
          PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3788255);
    }
    if (!initialized) {
      synchronized (RequestListeners.class) {
        // Rechecked inside the lock so only one thread performs the load.
        if (!initialized) {
          List<IRequestListener> cronetServiceList =
              com.sankuai.meituan.serviceloader.ServiceLoaderManager.loadServices(IRequestListener.class, "mt_common_net_request_listener_service");
          if (cronetServiceList != null && !cronetServiceList.isEmpty()) {
            // Only the first registered listener is used.
            listener = cronetServiceList.get(0);
          }
          initialized = true;
        }
      }
    }
    return listener;
  }

  public static IRequestListener.Stats getStats() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11922241)) {
      return (IRequestListener.Stats)
          PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11922241);
    }
    IRequestListener l = getListener();
    return l == null ? null : l.getStats();
  }

  public static boolean isEnabled() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9510753)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9510753);
    }
    IRequestListener l = getListener();
    // Short-circuits so a missing listener reads as disabled instead of causing a null
    // dereference.
    return l != null && l.isEnabled();
  }

  public static boolean isReportEnabled() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10498961)) {
      return (Boolean)
          PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10498961);
    }
    IRequestListener l = getListener();
    return l != null && l.isReportEnabled();
  }

  public static boolean isDebugEnabled() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3578560)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3578560);
    }
    IRequestListener l = getListener();
    return l != null && l.isDebugEnabled();
  }

  public static void endRequest(RequestTag tag) {
    // The PatchProxy argument array carries the literal "shark" besides the tag; the direct path
    // passes only the tag to the listener.
    if (PatchProxy.isSupport(new Object[] {tag, "shark"}, null, changeQuickRedirect, 803537)) {
      PatchProxy.accessDispatch(new Object[] {tag, "shark"}, null, changeQuickRedirect, 803537);
      return;
    }
    IRequestListener l = getListener();
    if (l == null) {
      return;
    }
    l.endRequest(tag);
  }

  public static PriorityConfig startRequest(RequestTag tag) {
    if (PatchProxy.isSupport(new Object[] {tag, "shark"}, null, changeQuickRedirect, 11840720)) {
      return (PriorityConfig)
          PatchProxy.accessDispatch(
              new Object[] {tag, "shark"}, null, changeQuickRedirect, 11840720);
    }
    IRequestListener l = getListener();
    // Null here means no listener is installed, so the caller gets no PriorityConfig to apply.
    return l == null ? null : l.startRequest(tag);
  }

  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    com.meituan.android.paladin.PaladinReporter.reportId(1022080867904782840L);
  }
}
