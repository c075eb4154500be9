/*
 * Holds fingerprint-age and wifi-wait settings as one lazily created shared instance, built from
 * the application context held by AppContext. The constructor reads the JSON stored under
 * "fingerprint_age_config" and passes it to parseConfig. saveConfig later applies a new JSON
 * object, keeps its text and stages it in a preferences editor. Most keys only overwrite a field
 * when they are present, so a partial update keeps earlier values for the keys it leaves out.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public final class FingerprintAgeConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile FingerprintAgeConfig instance;

    static {
        PaladinReporter.reportId(8406366425109738965L);
    }

    /**
     * 是否开启灯塔
     */
    public boolean isOpenBabel = false;

    /**
     * wifi有效的缓存时间,默认2分钟
     */
    public int wifiCacheEffectiveTime = 2;

    /**
     * 缓存年龄过滤时间(wifi)，默认121
     */
    public int wifiAgeFilterTime = 2 * 60 + 1;

    /**
     * 是否强制获取wifi，默认true
     */
    public boolean isForceGetWifi = true;

    /**
     * wifi最长等待时间，默认750
     */
    public long wifiLongestWaitTime = 1500 / 2;

    /**
     * 是否开启Cell新Age
     */
    public boolean isOpenCellNewAge = false;

    /**
     * 是否上报Cell新Age
     */
    public boolean isOpenCellAgeReport = false;

    /**
     * 是否开启wifi新Age
     */
    public boolean isOpenWifiNewAge = false;

    /**
     * 初始化加载时保存的原始JSON
     */
    public String configJson;

    /**
     * The field defaults stay unless a non-empty, parseable string is stored. configJson stays
     * null when the context or preferences are missing, and is the empty string when nothing was
     * stored.
     */
    public FingerprintAgeConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 1540062)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 1540062);
            return;
        }
        if (null == context || null == context.getApplicationContext()) {
            return;
        }
        SharedPreferences sp = LocatePreferences.getPreferences(context.getApplicationContext());
        if (sp == null) return;
        if (PatchProxy.isSupport(new Object[]{sp}, this, changeQuickRedirect, 2967260)) {
            PatchProxy.accessDispatch(new Object[]{sp}, this, changeQuickRedirect, 2967260);
            return;
        }
        this.configJson = sp.getString("fingerprint_age_config", "");
        if ("".equals(configJson)) {//没有拿到配置时，不解析配置。
            return;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(configJson);
        } catch (JSONException e) {
            Logger.log("fingerprint age config json exception", 3);
            return;
        }
        parseConfig(json);
    }

    /**
     * Double-checked lazy creation. It takes no argument and reads AppContext.getContext() only on
     * first creation, so a null context at that moment yields a defaults-only instance for the
     * rest of the process.
     */
    public static FingerprintAgeConfig getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4128292)) {
            return (FingerprintAgeConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4128292);
        }
        if (instance == null) {
            synchronized (FingerprintAgeConfig.class) {
                if (instance == null) {
                    instance = new FingerprintAgeConfig(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * 解析阈值配置参数
     */
    public final void parseConfig(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, 797066)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, 797066);
            return;
        }
        if (json == null) return;
        // Each has() guard keeps the current value when the key is absent. The default passed to
        // opt only applies when the key exists but holds a value of the wrong type.
        if (json.has("is_open_babel")) {
            this.isOpenBabel = json.optBoolean("is_open_babel", false);
        }

        //默认时间设置为2分钟
        if (json.has("wifi_cache_effective_time")) {
            // Stored in minutes; getWifiCacheEffectiveTime converts it to milliseconds.
            this.wifiCacheEffectiveTime = json.optInt("wifi_cache_effective_time", 2);
        }

        //wifi缓存年龄过滤时间，默认2*60+1
        if (json.has("wifi_age_filter_time")) {
            this.wifiAgeFilterTime = json.optInt("wifi_age_filter_time", 2 * 60 + 1);
        }

        //是否强制获取wifi，默认true
        if (json.has("is_force_get_wifi")) {
            this.isForceGetWifi = json.optBoolean("is_force_get_wifi", true);
        }

        //wifi最长等待时间，默认1500/2
        if (json.has("wifi_longest_wait_time")) {
            this.wifiLongestWaitTime = json.optLong("wifi_longest_wait_time", 1500 / 2);
        }

        //是否开启Cell新Age，默认关闭
        if (json.has("is_open_cell_new_age")) {
            this.isOpenCellNewAge = json.optBoolean("is_open_cell_new_age", false);
        }

        //是否上报Cell新Age
        this.isOpenCellAgeReport = json.optBoolean("is_open_cell_age_report", false);

        //是否开启wifi新Age
        this.isOpenWifiNewAge = json.optBoolean("is_open_wifi_new_age", false);
    }

    public final void saveConfig(final JSONObject json, final SharedPreferences.Editor editor) {
        if (PatchProxy.isSupport(new Object[]{json, editor}, this, changeQuickRedirect, 5503635)) {
            PatchProxy.accessDispatch(new Object[]{json, editor}, this, changeQuickRedirect, 5503635);
            return;
        }
        // A null json changes nothing. Otherwise only putString is called on the editor, so the
        // caller must commit or apply it.
        if (json == null) return;
        this.configJson = json.toString();
        parseConfig(json);
        editor.putString("fingerprint_age_config", configJson);
    }

    public final boolean isOpenBabel() {
        return isOpenBabel;
    }

    public final int getWifiCacheEffectiveTime() {
        // Converts minutes to milliseconds in int arithmetic, so the default 2 gives 120,000.
        // Values above 35,791 exceed the int range and wrap.
        return this.wifiCacheEffectiveTime * 60 * 1000;
    }

    public final int getWifiAgeFilterTime() {
        return wifiAgeFilterTime;
    }

    public final boolean isForceGetWifi() {
        return isForceGetWifi;
    }

    public final long getWifiLongestWaitTime() {
        return wifiLongestWaitTime;
    }

    public final boolean isOpenCellNewAge() {
        return isOpenCellNewAge;
    }

    public final boolean isOpenCellAgeReport() {
        return isOpenCellAgeReport;
    }

    public final boolean isOpenWifiNewAge() {
        return isOpenWifiNewAge;
    }
}
