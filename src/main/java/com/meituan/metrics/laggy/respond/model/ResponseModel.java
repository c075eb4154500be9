/*
 * A page response-time metric record. The constructor takes a start time on the uptime clock and
 * derives its wall-clock equivalent. It reads a per-page sample rate from remote config and, when
 * `MetricsConfigManager.f().b()` is true and an activity is given, looks up page details from the
 * activity and object. `responseTime` is set later by callers; `isReportable` and `getScore` read
 * it, and `fillJson` writes the page fields. Each patched method first offers its call to
 * `PatchProxy`, which can replace the body entirely.
 */
package com.meituan.metrics.laggy.respond.model;

import android.app.Activity;
import android.os.SystemClock;

import com.meituan.metrics.config.MetricsConfigManager;
import com.meituan.metrics.config.MetricsRemoteConfigV2;
import com.meituan.metrics.model.MetricModel;
import com.meituan.metrics.util.PageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseModel extends MetricModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ResponseModel(
            final long startTime,
            final String pageName,
            final String techStack,
            final Activity activity,
            final Object object,
            final String gatherSource) {
        final String type = "response";
        Object[] objArr = {
            Long.valueOf(startTime), pageName, techStack, activity, object, type, gatherSource
        };
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If `PatchProxy` takes the call, the constructor returns before any field is assigned, so
        // every field keeps its default.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8745694)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8745694);
            return;
        }
        this.enabled = false;
        this.startTime = startTime;
        // Convert the uptime-based start time to wall-clock time
        Object[] wallTimeArgs = {Long.valueOf(startTime)};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        // Wall time is now minus the uptime elapsed since `startTime`; e.g. uptime 10,000,
        // `startTime` 9,200 and wall clock 1,000,000 give 999,200.
        this.startWallTime = PatchProxy.isSupport(wallTimeArgs, this, changeQuickRedirect3, 9600307)
                ? ((Long) PatchProxy.accessDispatch(wallTimeArgs, this, changeQuickRedirect3, 9600307)).longValue()
                : System.currentTimeMillis() - (SystemClock.uptimeMillis() - startTime);
        this.pageName = pageName;
        final MetricsRemoteConfigV2 metricsRemoteConfigV2 = MetricsConfigManager.f().i();
        // `responseSr` stays 0 when the config or its `responseConfig` is null.
        if (metricsRemoteConfigV2 != null && metricsRemoteConfigV2.responseConfig != null) {
            this.responseSr = metricsRemoteConfigV2.getResponsePageSR(pageName);
        }
        boolean hasNewConfig = MetricsConfigManager.f().b();
        // On this path the caller's `techStack` is kept as given, while `pageBundle`,
        // `pageNickname`, `gatherSource` and `renderType` stay null.
        if (!hasNewConfig) {
            this.techStack = techStack;
            return;
        }
        // Here the passed `techStack` is ignored, so with a null activity `techStack` stays null
        // along with the page fields.
        if (activity == null) {
            return;
        }
        // `techStack` is resolved first because the bundle and nickname lookups take it as input.
        this.techStack = PageUtils.n(activity, object);
        this.pageBundle = PageUtils.g(activity, object, this.techStack, type);
        this.pageNickname = PageUtils.k(activity, object, this.techStack, type);
        this.gatherSource = gatherSource;
        this.renderType = PageUtils.l(activity, object);
    }

    /**
     * Leaves `responseTime` at 0, so this model is not reportable until a caller sets it.
     */
    public ResponseModel() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 6841925)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 6841925);
        } else {
            this.enabled = false;
        }
    }

    @Override
    public String getName() {
        return this.pageName;
    }

    @Override
    public double getScore() {
        return responseTime;
    }

    @Override
    public boolean isReportable() {
        // A zero or negative time, including the default when never set, keeps the model from
        // being reported.
        return responseTime > 0;
    }

    @Override
    public void fillJson(final JSONObject jsonObject) throws JSONException {
        Object[] objArr = {jsonObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9876418)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9876418);
            return;
        }
        JSONObject metrics = new JSONObject();
        metrics.put("pageName", this.pageName);
        metrics.put("techStack", this.techStack);
        metrics.put("responseTime", this.responseTime);
        metrics.put("gatherSource", this.gatherSource);
        metrics.put("pageBundle", this.pageBundle);
        metrics.put("pageNickname", this.pageNickname);
        metrics.put("renderType", this.renderType);
        // The fields sit under a nested "metrics" key; org.json drops a key whose value is null,
        // so unset string fields are absent.
        jsonObject.put("metrics", metrics);
    }

    @Override
    public String getKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15951038)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15951038);
        }
        // The key is fixed for every page; the page is told apart by `pageName` in the JSON.
        return "metricx.response.duration";
    }

    /**
     * Not assigned in this class; callers fill it once the response is measured.
     */
    public long responseTime;
    public String pageName;
    public String techStack;
    public String gatherSource;
    public String pageBundle;
    public String pageNickname;
    public String renderType;
    public long startTime; // SystemClock.uptimeMillis
    public long startWallTime; // wall-clock time of startTime
    public boolean enabled;
    public float responseSr;
}
