/*
 * Keeps per-category counts of in-flight requests in one process-wide instance. classifyUrl maps a
 * request URL to one of six bucket names by matching host substrings from NetControlTunnel's
 * request-counter config. increment and decrement then adjust that bucket with compare-and-replace
 * loops on a ConcurrentHashMap, so concurrent callers do not lose updates. getCounts hands out a
 * copy of the map. Calls are meant to come in increment/decrement pairs per request, and decrement
 * stops at zero.
 */
package com.sankuai.meituan.kernel.net.controller.impl;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.tunnel.NetControlTunnel;

import java.util.concurrent.ConcurrentHashMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RequestCounter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * counter.
     */
    public static volatile RequestCounter instance;
    /**
     * Keys are bucket names and values are Long counts; only the six keys seeded in the
     * constructor exist, and no method adds or removes keys.
     */
    public ConcurrentHashMap counts;

    public RequestCounter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14748948)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14748948);
            return;
        }
        // Every bucket must be seeded, because increment and decrement skip a key whose value is
        // null.
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        this.counts = concurrentHashMap;
        concurrentHashMap.put("api", Long.valueOf(0));
        this.counts.put("img", Long.valueOf(0));
        this.counts.put("conf", Long.valueOf(0));
        this.counts.put("file", Long.valueOf(0));
        this.counts.put("report", Long.valueOf(0));
        this.counts.put("other", Long.valueOf(0));
    }

    public static RequestCounter getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4308464)) {
            return (RequestCounter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4308464);
        }
        if (instance == null) {
            // Locking on the class lets only one thread build the instance; the second null check
            // catches a thread that lost the race.
            synchronized (RequestCounter.class) {
                if (instance == null) {
                    instance = new RequestCounter();
                }
            }
        }
        return instance;
    }

    public static boolean containsAny(String str, List<String> list) {
        Object[] objArr = {str, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11574133)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11574133)).booleanValue();
        } else if (TextUtils.isEmpty(str) || list == null || list.isEmpty()) {
            return false;
        } else {
            // Returns on the first pattern found, so list order changes only the speed, not the
            // result.
            for (String pattern : list) {
                if (str.contains(pattern)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static String classifyUrl(String str) {
        Object[] objArr = {str, "shark"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10444913)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10444913);
        } else if (TextUtils.isEmpty(str)) {
            getInstance();
            return "other";
        } else if (NetControlTunnel.getRequestCounterConfig() == null) {
            getInstance();
            return "other";
        } else if (containsAny(str, NetControlTunnel.getRequestCounterConfig().confHostList)) {
            getInstance();
            return "conf";
        } else if (containsAny(str, NetControlTunnel.getRequestCounterConfig().imgHostList)) {
            getInstance();
            return "img";
        } else if (containsAny(str, NetControlTunnel.getRequestCounterConfig().fileHostList)) {
            getInstance();
            return "file";
        } else if (containsAny(str, NetControlTunnel.getRequestCounterConfig().reportHostList)) {
            getInstance();
            return "report";
        } else if (!TextUtils.isEmpty("shark")) {
            // After the host lists, so that only a shark request none of them names counts as api.
            getInstance();
            return "api";
        } else {
            getInstance();
            return "other";
        }
    }

    public final void decrement(String str) {
        Object[] objArr = {str, "shark"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2969894)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2969894);
        } else if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty("shark")) {
            String classifyUrl = classifyUrl(str);
            Long l = (Long) this.counts.get(classifyUrl);
            // Retries until replace succeeds against the value just read, and stops once the count
            // is 0; for example, a bucket at 0 stays 0 instead of going to -1 on an unmatched
            // decrement.
            while (l != null && l.longValue() > 0 && !this.counts.replace(classifyUrl, l, Long.valueOf(l.longValue() - 1))) {
                l = (Long) this.counts.get(classifyUrl);
            }
        }
    }

    public final Map<String, Long> getCounts() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns a new HashMap copy, so callers can read or change it without touching the live
        // counts; values copied while other threads update may come from different moments.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5175872) ? (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5175872) : new HashMap(this.counts);
    }

    public final void increment(String str) {
        Object[] objArr = {str, "shark"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3630269)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3630269);
        } else if (str != null) {
            String classifyUrl = classifyUrl(str);
            Long l = (Long) this.counts.get(classifyUrl);
            // The same optimistic loop as decrement but with no floor; a failed replace means
            // another thread changed the count, so it rereads and tries again.
            while (l != null && !this.counts.replace(classifyUrl, l, Long.valueOf(l.longValue() + 1))) {
                l = (Long) this.counts.get(classifyUrl);
            }
        }
    }
}
