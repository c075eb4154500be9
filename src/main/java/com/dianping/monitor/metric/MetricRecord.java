/*
 * Holds one metric sample (identifier, app id, measurement map, tag map, extra text and timestamp)
 * as public mutable fields and serializes it into a JSONObject for reporting.
 */
package com.dianping.monitor.metric;

import com.dianping.monitor.MonitorLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import org.json.JSONObject;

public final class MetricRecord {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String key;
    public String appId;
    public HashMap kvs;
    public HashMap tags;
    public String extra;
    public long timestamp;

    /**
     * Writes every field except key, nesting kvs and tags as JSON objects and storing the
     * timestamp under "ts"; any exception is logged and the partly filled object is still
     * returned.
     */
    public final JSONObject toJson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MetricRecord.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3216282)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3216282);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("appId", appId);
            obj.put("ts", timestamp);
            obj.put("kvs", new JSONObject(kvs));
            obj.put("tags", new JSONObject(tags));
            obj.put("extra", extra);
        } catch (Exception e) {
            MonitorLog.logThrowable(e);
        }
        return obj;
    }
}
