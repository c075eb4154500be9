/*
 * Holds the force-refresh switch and the scan-retry delay as one lazily created shared instance.
 * The constructor loads the JSON saved under "force_refresh_config" and parses it. saveConfig
 * applies a new JSON object at run time, keeps its text and stages it in a preferences editor.
 * Both keys are optional in an update: a key that is missing leaves its field at the current
 * value.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForceRefreshConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile ForceRefreshConfig instance;

    static {
        PaladinReporter.reportId(-8794809460655762877L);
    }

    /**
     * 原始JSON串
     */
    public String configJson = "";

    /**
     * 是否开启强制刷新
     */
    public boolean isOpenForceFresh = true;

    /**
     * 开始扫描重试的延迟时间
     */
    public long startScanRetryDelayTime = 1500 / 3;

    /**
     * Force refresh stays on and the delay stays at 1500/3 = 500 unless a non-empty, parseable
     * string is stored. Malformed JSON is logged and otherwise ignored.
     */
    public ForceRefreshConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 1228949)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 1228949);
            return;
        }
        if (null == context || null == context.getApplicationContext()) {
            return;
        }
        SharedPreferences sp = LocatePreferences.getPreferences(context.getApplicationContext());
        if (sp == null) return;
        if (PatchProxy.isSupport(new Object[]{sp}, this, changeQuickRedirect, 1680714)) {
            PatchProxy.accessDispatch(new Object[]{sp}, this, changeQuickRedirect, 1680714);
            return;
        }
        this.configJson = sp.getString("force_refresh_config", "");
        if ("".equals(configJson)) {//没有拿到配置时，不解析配置。
            return;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(configJson);
        } catch (JSONException e) {
            Logger.log("force_refresh_config new json exception", 3);
            return;
        }
        parseConfig(json);
    }

    /**
     * Double-checked lazy creation; the context only matters on the call that creates the
     * instance, and later calls return that same object.
     */
    public static ForceRefreshConfig getInstance(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 5565875)) {
            return (ForceRefreshConfig) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 5565875);
        }
        if (instance == null) {
            synchronized (ForceRefreshConfig.class) {
                if (instance == null) {
                    instance = new ForceRefreshConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * 解析阈值配置参数
     */
    public final void parseConfig(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, 10695303)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, 10695303);
            return;
        }
        if (json == null) return;
        //是否开启强制刷新
        if (json.has("is_open_force_fresh")) {
            this.isOpenForceFresh = json.optBoolean("is_open_force_fresh", true);
        }
        //开始扫描重试的延迟时间
        if (json.has("start_scan_retry_delay_time")) {
            this.startScanRetryDelayTime = json.optLong("start_scan_retry_delay_time", 1500 / 3);
        }
    }

    /**
     * The editor is only written to, not committed or applied, so persisting the change is up to
     * the caller. A null json is ignored.
     */
    public final void saveConfig(JSONObject json, SharedPreferences.Editor editor) {
        if (PatchProxy.isSupport(new Object[]{json, editor}, this, changeQuickRedirect, 9321303)) {
            PatchProxy.accessDispatch(new Object[]{json, editor}, this, changeQuickRedirect, 9321303);
            return;
        }
        if (json == null) return;
        this.configJson = json.toString();
        parseConfig(json);
        editor.putString("force_refresh_config", configJson);
    }

    public final boolean isOpenForceFresh() {
        return this.isOpenForceFresh;
    }

    public final long getStartScanRetryDelayTime() {
        return startScanRetryDelayTime;
    }

}
