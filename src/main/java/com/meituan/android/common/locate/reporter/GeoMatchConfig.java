/*
 * Holds the tuning values for geo matching: geohash confidence minimums per location source, how
 * long and how far a perceived result stays valid, report switches, and per-table record caps. The
 * constructor first writes hard-coded defaults and then overlays whatever JSON is stored under
 * "locate_geo_match" in the locate preferences. parseJson only overwrites fields whose keys are
 * present, so stored or later-saved JSON acts as a partial patch on the current values. save both
 * applies a new JSON to the live instance and queues it in the editor, so the next process start
 * rebuilds the same values.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseIntArray;

import com.meituan.android.common.locate.platform.logs.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: GeoMatch相关配置
 */
public final class GeoMatchConfig {

    /**
     * Shared instance created lazily by getInstance; volatile so a thread that sees it non-null
     * also sees the fields set in the constructor.
     */
    public static volatile GeoMatchConfig instance;

    /**
     * 置信度相关配置
     */
    public int firstGpsGeoHashMinValue;    // 首次GPS定位时的置信度，默认8
    public int gpsGeoHashMinValue;         // 对应GPS时的置信度，默认6
    public int nlpGeoHashMinValue;         // 对应NLP时的置信度，默认6
    public int otherGeoHashMinValue;       // 对应其他网络定位时的置信度，默认6

    /**
     * 可信移动相关配置
     */
    public long perceivedResultValidTime;       // 可信移动有效时间，默认30
    public double perceivedResultValidDistance; // 可信移动有效距离，默认50

    /**
     * geomatch结果上报相关配置
     */
    public boolean enableGeoMatchResultReport;     // 是否上报geomatch结果，默认不上报

    /**
     * gears表记录限制
     */
    public int dbGearsRecordsLimit;    // gears表记录数上限，默认100
    /**
     * Maps a gears record tag to its own record cap; starts as a copy of defaultTagLimits and is
     * then patched entry by entry by parseJson.
     */
    public SparseIntArray dbGearsRecordsTagLimits; // 每个tag的记录数上限，默认80,10,10

    /**
     * Shared default tag caps (tag 0 → 80, tags 1 and 2 → 10); instances clone it so puts on their
     * own map never alter these defaults.
     */
    public static final SparseIntArray defaultTagLimits;

    static {
        defaultTagLimits = new SparseIntArray();
        defaultTagLimits.put(0, 80);
        defaultTagLimits.put(1, 10);
        defaultTagLimits.put(2, 10);
    }

    /**
     * geo表记录限制
     */
    public int dbGeoRecordsLimit;      // geo表记录数上限，默认30

    public boolean enableUpdateDbBabelReport;  // 是否开启更新数据库的babel上报，默认为false不开

    public boolean enableDbFilterWifi; // 数据库查询时是否过滤wifi，默认开

    /**
     * Defaults must be assigned before initGeoMatchConfig, because parsing only replaces keys that
     * the stored JSON contains and every other field keeps the value set here.
     */
    public GeoMatchConfig(final Context context) {
        // 默认值
        firstGpsGeoHashMinValue = 8;
        gpsGeoHashMinValue = 6;
        nlpGeoHashMinValue = 6;
        otherGeoHashMinValue = 6;

        perceivedResultValidTime = 30L;
        perceivedResultValidDistance = 50.0;

        enableGeoMatchResultReport = false;

        dbGearsRecordsLimit = 100;
        dbGearsRecordsTagLimits = defaultTagLimits.clone();
        dbGeoRecordsLimit = 30;

        enableUpdateDbBabelReport = false;

        enableDbFilterWifi = true;

        initGeoMatchConfig(context);
    }

    /**
     * Double-checked locking: only the first call builds the instance, so the context passed on
     * later calls is ignored; a null context on that first call yields an instance holding only
     * defaults.
     */
    public static GeoMatchConfig getInstance(final Context context) {
        if (null == instance) {
            synchronized (GeoMatchConfig.class) {
                if (null == instance) {
                    instance = new GeoMatchConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * Any missing piece (no context, no preferences, empty string, malformed JSON) leaves the
     * constructor defaults in place; a parse failure is only logged.
     */
    private void initGeoMatchConfig(final Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        SharedPreferences sp = LocatePreferences.getPreferences(context.getApplicationContext());
        if (sp == null) {
            return;
        }
        String geoMatchConfigStr = sp.getString("locate_geo_match", "");
        if (!"".equals(geoMatchConfigStr)) {
            try {
                JSONObject geoMatchConfJson = new JSONObject(geoMatchConfigStr);
                parseJson(geoMatchConfJson);
            } catch (JSONException exp) {
                Logger.log("initGeoMatchConfig new json exception", 3);
            }
        }
    }

    /**
     * A field changes only when its key exists; if the key exists but its value cannot be
     * converted, the opt call falls back to the same default the constructor uses, e.g.
     * "gps_geo_hash_min_value":"x" resets the field to 6.
     */
    public final void parseJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }
        // 3个provider置信度
        if (jsonObject.has("first_gps_geo_hash_min_value")) {
            firstGpsGeoHashMinValue = jsonObject.optInt("first_gps_geo_hash_min_value", 8);
        }
        if (jsonObject.has("gps_geo_hash_min_value")) {
            gpsGeoHashMinValue = jsonObject.optInt("gps_geo_hash_min_value", 6);
        }
        if (jsonObject.has("nlp_geo_hash_min_value")) {
            nlpGeoHashMinValue = jsonObject.optInt("nlp_geo_hash_min_value", 6);
        }
        if (jsonObject.has("other_geo_hash_min_value")) {
            otherGeoHashMinValue = jsonObject.optInt("other_geo_hash_min_value", 6);
        }

        // 可信移动
        if (jsonObject.has("perceived_result_valid_time")) {
            perceivedResultValidTime = jsonObject.optLong("perceived_result_valid_time", 30L);
        }
        if (jsonObject.has("perceived_result_valid_distance")) {
            perceivedResultValidDistance = jsonObject.optDouble("perceived_result_valid_distance", 50.0);
        }

        if (jsonObject.has("enable_geo_match_result_report")) {
            enableGeoMatchResultReport = jsonObject.optBoolean("enable_geo_match_result_report", false);
        }

        // gears表
        if (jsonObject.has("db_gears_records_limit")) {
            dbGearsRecordsLimit = jsonObject.optInt("db_gears_records_limit", 100);
        }
        // Tag caps are merged, not replaced: with [{"tag":1,"limit":20},{"tag":3}], tag 1 becomes
        // 20, the tag 3 entry is skipped for lacking "limit", and tags 0 and 2 keep 80 and 10.
        JSONArray tagLimits = jsonObject.optJSONArray("db_gears_records_tag_limits");
        if (tagLimits != null) {
            int length = tagLimits.length();
            for (int i = 0; i < length; i++) {
                // Each element is guarded on its own, so a non-object element or a non-numeric
                // "tag" is logged and skipped while the remaining elements are still applied.
                try {
                    JSONObject limitObject = tagLimits.getJSONObject(i);
                    if (limitObject.has("tag") && limitObject.has("limit")) {
                        int tag = limitObject.getInt("tag");
                        // A "limit" that exists but is not numeric becomes 10.
                        int limit = limitObject.optInt("limit", 10);
                        dbGearsRecordsTagLimits.put(tag, limit);
                    }
                } catch (JSONException e) {
                    Logger.log("initGeoMatchConfig parse db_gears_records_tag_limits exception "
                            + e.getMessage(), 3);
                }
            }
        }

        // geo表
        if (jsonObject.has("db_geo_records_limit")) {
            dbGeoRecordsLimit = jsonObject.optInt("db_geo_records_limit", 30);
        }

        if (jsonObject.has("enable_update_db_babel_report")) {
            enableUpdateDbBabelReport = jsonObject.optBoolean("enable_update_db_babel_report", false);
        }

        if (jsonObject.has("enable_db_filter_wifi")) {
            enableDbFilterWifi = jsonObject.optBoolean("enable_db_filter_wifi", true);
        }

    }

    /**
     * Applies the JSON to this instance immediately, then puts the raw string in the editor;
     * persisting it still needs the caller to commit or apply that editor.
     */
    public final void save(JSONObject geoMatchConfigJson, SharedPreferences.Editor editor) {
        if (null == geoMatchConfigJson) {
            return;
        }
        String geoMatchConfigJsonStr = geoMatchConfigJson.toString();
        parseJson(geoMatchConfigJson);
        editor.putString("locate_geo_match", geoMatchConfigJsonStr);
    }

    public final int getFirstGpsGeoHashMinValue() {
        return firstGpsGeoHashMinValue;
    }

    public final int getGpsGeoHashMinValue() {
        return gpsGeoHashMinValue;
    }

    public final int getNlpGeoHashMinValue() {
        return nlpGeoHashMinValue;
    }

    public final int getOtherGeoHashMinValue() {
        return otherGeoHashMinValue;
    }

    public final long getPerceivedResultValidTime() {
        return perceivedResultValidTime;
    }

    public final double getPerceivedResultValidDistance() {
        return perceivedResultValidDistance;
    }

    public final boolean getEnableGeoMatchResultReport() {
        return enableGeoMatchResultReport;
    }

    public final int getDbGearsRecordsLimit() {
        return dbGearsRecordsLimit;
    }

    public final SparseIntArray getDbGearsRecordsTagLimits() {
        return dbGearsRecordsTagLimits;
    }


    public final int getDbGeoRecordsLimit() {
        return dbGeoRecordsLimit;
    }

    public final boolean getEnableUpdateDbBabelReport() {
        return enableUpdateDbBabelReport;
    }

    public final boolean getEnableDbFilterWifi() {
        return enableDbFilterWifi;
    }
}
