/*
 * Base class for a metric record. Each record is timestamped when created, starts with priority 2
 * and status -1, and is turned into JSON by its subclass's fillJson. The constructor, toString and
 * getJsonObject each first check PatchProxy with their own id. If the proxy reports support, its
 * dispatch result is used instead of the method body.
 */
package com.meituan.metrics.model;

import com.meituan.metrics.util.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MetricModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String pageName;
    public Map<String, Object> extras;
    public String category;
    public long timestamp;
    public int priority;
    public int status;

    public MetricModel() {
        // Robust hotfix dispatch
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = MetricModel.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11995147)) {
            PatchProxy.accessDispatch(args, this, redirect, 11995147);
            return;
        }
        // The creation time comes from TimeUtil.currentTimeMillisSNTP rather than
        // System.currentTimeMillis.
        timestamp = TimeUtil.currentTimeMillisSNTP();
        this.priority = 2;
        // Status stays -1 until setStatus assigns another value.
        this.status = -1;
    }

    public abstract String getKey();

    public final int getStatus() {
        return status;
    }

    public final String getPageName() {
        return pageName;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public abstract double getScore();

    public abstract String getName();

    public abstract void fillJson(JSONObject jsonObject) throws JSONException;

    /**
     * Subclasses may override this to return false; the base class always returns true.
     */
    public boolean isReportable() {
        return true;
    }

    @Override
    public final String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = MetricModel.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10679663)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 10679663);
        }
        // A new JSON object is built on every call, so the text reflects the current field values.
        return getJsonObject().toString();
    }

    private JSONObject getJsonObject() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = MetricModel.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14333920)) {
            return (JSONObject) PatchProxy.accessDispatch(args, this, redirect, 14333920);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            fillJson(jsonObject);
        } catch (JSONException e) {
            // The JSONException is not rethrown: the fields filled before the failure are still
            // returned, so toString never throws it.
            e.printStackTrace();
        }
        return jsonObject;
    }
}
