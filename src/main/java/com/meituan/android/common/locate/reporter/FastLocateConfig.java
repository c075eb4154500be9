/*
 * Holds the fast-location settings for the process as one lazily created shared instance. The
 * constructor loads a JSON string saved under "fast_location_config" in the locate preferences and
 * hands it to parseConfig, which copies each key into a public field. saveConfig replaces the
 * settings at run time: it keeps the new JSON text, reparses it and writes it into a
 * caller-supplied preferences editor, so the next load sees the same values. canUseFastLocate
 * decides per caller token whether fast location applies, and the remaining getters expose the
 * parsed thresholds.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public final class FastLocateConfig {

    /**
     * When a redirect is installed here, each guarded method below passes its arguments to
     * PatchProxy and returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG;
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile FastLocateConfig instance;

    static {
        PaladinReporter.reportId(-1022379133650050430L);
        // The trailing space separates the class name from the message in log lines built as TAG
        // plus text.
        TAG = FastLocateConfig.class.getSimpleName() + " ";
    }

    /**
     * 原始JSON串
     */
    public String configJson = "";

    //JSON中的字段
    /**
     * 快速定位开启级别
     */
    public int fastLevel = 0;

    /**
     * FastLevel是1时候生效，表示可以使用Fastloc的上层APPToken
     */
    public String privacyToken = "";

    /**
     * 是否允许客户端发送快位包的开关
     * 允许 true
     * 不允许 false
     * 默认为false
     */
    public boolean isSendOut = false;

    /**
     * 快位超时时间 默认为500
     */
    public long fastTimeOut = 500;

    /**
     * 是否开启烽火台 默认开启
     */
    public boolean isOpenBabel = true;

    /**
     * 快位的最大精度阈值
     */
    public int locationMaxAccuracy = 20000;

    /**
     * 是否需要提前获取缓存
     */
    public boolean isAdvanceGetCache = false;

    /**
     * 是否需要master去获取缓存
     */
    public boolean isMasterGetCache = false;

    /**
     * 是否开启了快速指纹
     */
    public boolean isOpenFastGears = true;

    /**
     * 是否强制重新逆地理编码
     */
    public boolean forceReGeo = false;

    /**
     * 是否需要基站数据
     */
    public boolean needCell = false;

    /**
     * 配置中的dbMatchCount
     */
    public int dbMatchCount = 50;

    /**
     * 配置中的minWifiNum
     */
    public int minWifiNum = 3;

    /**
     * 配置中的minSimilarityNum
     */
    public int minSimilarityNum = 3;

    /**
     * 配置中的minSimilarityRatio
     */
    public float minSimilarityRatio = 0.5f;

    /**
     * 配置中的wifiFilterAge
     */
    public long wifiFilterAge = 1800;

    /**
     * 缓存精度过滤值
     */
    public float cacheFilterAcc = -10000;

    /**
     * 快速指纹精度过滤值
     */
    public float fastGearsFilterAcc = 300;

    /**
     * 缓存年龄过滤值
     */
    public long cacheFilterAge = -10000L;

    /**
     * 快速指纹的年龄过滤值
     */
    public long fastGearsFilterAge = 24 * 60 * 60 * 1000L;

    /**
     * Starts from the field defaults and only overwrites them when a non-empty, parseable JSON
     * string is stored. A null context, missing preferences, an empty string or malformed JSON all
     * leave the defaults in place, and only the malformed case is logged.
     */
    public FastLocateConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 814779)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 814779);
            return;
        }
        if (null == context || null == context.getApplicationContext()) {
            return;
        }
        SharedPreferences sp = LocatePreferences.getPreferences(context.getApplicationContext());
        if (sp == null) return;
        // A second redirect point lets the rest of loading be replaced once the preferences object
        // is known.
        if (PatchProxy.isSupport(new Object[]{sp}, this, changeQuickRedirect, 5104972)) {
            PatchProxy.accessDispatch(new Object[]{sp}, this, changeQuickRedirect, 5104972);
            return;
        }
        // configJson keeps the raw stored text, the same form saveConfig writes back.
        this.configJson = sp.getString("fast_location_config", "");
        if ("".equals(configJson)) {//没有拿到配置时，不解析配置。
            return;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(configJson);
        } catch (JSONException e) {
            Logger.log(TAG + "fast location new json exception", 3);
            return;
        }
        parseConfig(json);
    }

    /**
     * Lazily creates the shared instance with double-checked locking. The context is only read on
     * the call that creates it, so later calls with a different context get the same object. A
     * first call with a null context leaves an instance that holds only defaults for the rest of
     * the process.
     */
    public static FastLocateConfig getInstance(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 5761508)) {
            return (FastLocateConfig) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 5761508);
        }
        if (instance == null) {
            synchronized (FastLocateConfig.class) {
                if (instance == null) {
                    instance = new FastLocateConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * 判断当前请求是否可开启快速定位
     */
    public final boolean canUseFastLocate(final String appToken) {
        if (PatchProxy.isSupport(new Object[]{appToken}, this, changeQuickRedirect, 15872459)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{appToken}, this, changeQuickRedirect, 15872459);
        }
        //当前进程快位使用权限确认
        if (fastLevel != 1 && fastLevel != 2) return false;
        // Level 1 limits fast location to tokens listed in privacyToken. Level 2 reaches the final
        // return and allows every token, and any other level has already returned false.
        if (fastLevel == 1) {
            if (TextUtils.isEmpty(privacyToken)) {
                return false;
            } else {
                // Wrapping both strings in commas makes the match whole-entry: with privacyToken
                // "a,b", appToken "b" becomes ",b," and is found in ",a,b,", but "ab" is not. A
                // null appToken is appended as the text "null".
                String tokens = new StringBuilder().append(',').append(privacyToken).append(',').toString();
                return tokens.contains(new StringBuilder().append(',').append(appToken).append(',').toString());
            }
        }
        return true;
    }

    /**
     * 解析阈值配置参数
     */
    public final void parseConfig(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, 16214231)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, 16214231);
            return;
        }
        // Every key below is read with opt and a default, so a key missing from new JSON resets
        // its field to that default rather than keeping the earlier value.
        if (json == null) return;
        //开关
        this.fastLevel = json.optInt("fast_level", 0);
        this.privacyToken = json.optString("privacy_token", "");
        this.isSendOut = json.optBoolean("is_send_out", false);
        json.optLong("fast_dot_advance_time", 10);
        this.isOpenBabel = json.optBoolean("is_open_babel", true);
        this.locationMaxAccuracy = json.optInt("location_max_accuracy", 20000);
        json.optBoolean("is_edit", false);
        this.isAdvanceGetCache = json.optBoolean("is_advance_get_cache", false);
        this.isMasterGetCache = json.optBoolean("is_master_get_cache", false);

        // 质量等级可调
        json.optInt("allow_gps_age_sec_thr", 60);
        json.optInt("allow_gears_age_sec_thr", 120);
        json.optInt("allow_nlp_acc_thr", 100);
        json.optInt("allow_gps_acc_thr", 50);
        json.optInt("allow_gears_acc_thr", 300);

        this.isOpenFastGears = json.optBoolean("is_open_fast_gears", true);
        this.forceReGeo = json.optBoolean("forceReGeo", false);
        this.needCell = json.optBoolean("needCell", false);
        this.dbMatchCount = json.optInt("dbMatchCount", 50);
        this.minWifiNum = json.optInt("minWifiNum", 3);
        this.minSimilarityNum = json.optInt("minSimilarityNum", 3);
        // optDouble yields a double that is narrowed to the float field; a value that is not a
        // number falls back to 0.5.
        this.minSimilarityRatio = (float) json.optDouble("minSimilarityRatio", 0.5);
        this.wifiFilterAge = json.optLong("wifiFilterAge", 1800);
        this.fastTimeOut = json.optLong("fast_time_out", 500);

        this.cacheFilterAcc = (float) json.optDouble("cacheFilterAcc", -10000);
        this.fastGearsFilterAcc = (float) json.optDouble("fastGearsFilterAcc", 300);
        this.cacheFilterAge = json.optLong("cacheFilterAge", -10000L);
        // The default 24*60*60*1000 is computed in int as 86,400,000, which fits before it is
        // widened to long.
        this.fastGearsFilterAge = json.optLong("fastGearsFilterAge", 24 * 60 * 60 * 1000);
    }

    /**
     * Applies a new config at once and stages it for storage. Only putString is called, so the
     * caller must commit or apply the editor for the change to persist. A null json leaves every
     * field and the stored string unchanged.
     */
    public final void saveConfig(JSONObject json, SharedPreferences.Editor editor) {
        if (PatchProxy.isSupport(new Object[]{json, editor}, this, changeQuickRedirect, 11661046)) {
            PatchProxy.accessDispatch(new Object[]{json, editor}, this, changeQuickRedirect, 11661046);
            return;
        }
        if (json == null) return;
        // configJson is set before parsing, so it holds the new text that is written below.
        this.configJson = json.toString();
        parseConfig(json);
        editor.putString("fast_location_config", configJson);
    }

    public final boolean isSendOut() {
        return this.isSendOut;
    }

    public final boolean isOpenBabel() {
        return isOpenBabel;
    }

    public final int getLocationMaxAccuracy() {
        return locationMaxAccuracy;
    }

    public final boolean isAdvanceGetCache() {
        return isAdvanceGetCache;
    }

    public final boolean isMasterGetCache() {
        return isMasterGetCache;
    }

    public final boolean isOpenFastGears() {
        return isOpenFastGears;
    }

    public final boolean isForceReGeo() {
        return forceReGeo;
    }

    public final int getDbMatchCount() {
        return dbMatchCount;
    }

    public final int getMinWifiNum() {
        return minWifiNum;
    }

    public final int getMinSimilarityNum() {
        return minSimilarityNum;
    }

    public final float getMinSimilarityRatio() {
        return minSimilarityRatio;
    }

    public final long getWifiFilterAge() {
        return wifiFilterAge;
    }
}
