/*
 * Carries per-instance trace state: a generated trace id, named timestamps, a key-value store,
 * attributes, tags and optional JSON extras. The constructor sets defaults and empty collections,
 * and the getters and putters work on these maps directly. getOpenDuration derives elapsed time
 * from the "at_eh_open" timestamp. A static pending flag, shared across all instances and set when
 * the class loads, is cleared by markReported. The constructor and most methods first check
 * PatchProxy for a replacement keyed by their numeric id, and return through it when one is
 * present.
 */
package com.sankuai.ehcore.tools;

import com.google.gson.JsonElement;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.eh.component.service.utils.IdUtils;
import com.sankuai.ehcore.EhCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class EventTrace {
    public String pageId;
    public String pageUrl;
    public String sessionId;
    public int timeout;
    public String traceId;
    public HashMap values;
    public String referrer;
    public HashMap timestamps;
    public ArrayList<String> tags;
    public HashMap attributes;
    public Map<String, JsonElement> jsonExtras;
    public boolean active;
    public String openStatus;
    public boolean hasError;

    public EventTrace() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EventTrace.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1283675)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1283675);
            return;
        }
        this.openStatus = "false";
        this.timeout = Integer.MAX_VALUE;
        // Each new instance gets its own id from IdUtils.createId.
        this.traceId = IdUtils.createId();
        this.timestamps = new HashMap<String, Long>();
        this.values = new HashMap();
        this.attributes = new HashMap();
        this.tags = new ArrayList<String>();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Because the flag is static, every instance shares it, and the static initializer below
     * starts it as true.
     */
    public static boolean pending;

    static {
        PaladinReporter.reportId(4324998847252817654L);
        pending = true;
    }

    public static void markReported(boolean first) {
        // The flag is boxed as a Byte, 1 for true and 0 for false, to fit the patch argument
        // array.
        Object[] objArr = {new Byte((byte) (first ? 1 : 0))};
        ChangeQuickRedirect changeQuickRedirect = EventTrace.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8994854)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8994854);
            return;
        }
        // Both branches leave pending false, so once it has been cleared, later calls change
        // nothing.
        if (first) {
            pending = false;
        } else if (pending) {
            long currentTimeMillis = System.currentTimeMillis();
            ChangeQuickRedirect changeQuickRedirect2 = EhCore.changeQuickRedirect;
            pending = false;
        }
    }

    public final long getOpenDuration() {
        Object[] objArr = {"at_eh_open"};
        ChangeQuickRedirect changeQuickRedirect = EventTrace.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10506620)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10506620)).longValue();
        }
        // A value stored under this key must be a Long, or the cast throws ClassCastException.
        Long l = (Long) this.timestamps.get("at_eh_open");
        if (l == null) {
            return 0L;
        }
        // For example, with a stamp of 1000, a current time of 1250 gives 250, while a current
        // time of 900 gives a negative difference, so 0 is returned.
        long currentTimeMillis = System.currentTimeMillis() - l;
        if (currentTimeMillis > 0) {
            return currentTimeMillis;
        }
        return 0L;
    }

    public final Object getValue(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect = EventTrace.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1345826)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1345826);
        }
        // Returns null both for a missing key and for a key mapped to null.
        return this.values.get(key);
    }

    public final void putValue(String key, Object value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect = EventTrace.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 844318)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 844318);
            return;
        }
        this.values.put(key, value);
    }

    public final Map<String, Object> getAttributes() {
        // Hands out the live map, so changes that callers make alter this trace's attributes.
        return this.attributes;
    }

    public final String getTraceId() {
        return this.traceId;
    }

    public final Map<String, JsonElement> getJsonExtras() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EventTrace.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2475632)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2475632);
        }
        Map<String, JsonElement> map = this.jsonExtras;
        // When no extras were set, a fresh empty map is returned on each call, so entries put into
        // it are not kept.
        return map == null ? new HashMap<String, JsonElement>() : map;
    }
}
