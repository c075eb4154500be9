/*
 * Holds displacement-recognition settings read from a JSON config: a list of enabled business keys
 * with matching granularity and strategy lists, plus a Wi-Fi count, POI/AOI distance thresholds, a
 * POI weight threshold and comparison flags. The singleton loads the stored JSON from preferences
 * on creation, and saveConfig replaces it later; both paths go through parseConfig.
 * getGranularityLevel and getStrategyLevel pair a business key with the value at the same position
 * in the other list, after isBizKeyEnabled confirms the key is listed. parseConfig and both
 * lookups are synchronized on the instance, so a lookup reads all lists from the same config.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberUtils;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class DisplacementRecognitionConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Class simple name followed by a space, used as a prefix for log messages.
     */
    public static final String TAG;
    public String configJson;

    /**
     * Comma-separated business keys
     */
    public String bizKeys;
    /**
     * Comma-separated granularity values, one per business key
     */
    public String granularityList;
    /**
     * Comma-separated strategy values, one per business key
     */
    public String strategyList;

    /**
     * From selected_wifi_cnt; 15 when the key is absent.
     */
    public int selectedWifiCount;

    /**
     * From poi_distance_threshold and aoi_distance_threshold; 30 and 1000 when absent.
     */
    public int poiDistanceThreshold;
    public int aoiDistanceThreshold;
    /**
     * From is_compare_poi_info (default true) and is_compare_aoi_info (default false).
     */
    public boolean comparePoiInfo;
    public boolean compareAoiInfo;
    /**
     * From poi_weight_threshold; 0.85 when absent.
     */
    public double poiWeightThreshold;

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    public static volatile DisplacementRecognitionConfig instance;

    static {
        PaladinReporter.reportId(-291273474167148130L);
        TAG = DisplacementRecognitionConfig.class.getSimpleName() + " ";
    }

    // Matches the key as a whole item of the comma-separated list.
    public final boolean isBizKeyEnabled(String bussinessId) {
        if (PatchProxy.isSupport(new Object[]{bussinessId}, this, changeQuickRedirect, 8230943)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{bussinessId}, this, changeQuickRedirect, 8230943)).booleanValue();
        } else if (TextUtils.isEmpty(this.bizKeys)) {
            return false;
        } else {
            // For bizKeys "a,bc", the key "bc" matches because ",bc," occurs in ",a,bc,", but "b"
            // does not. An empty bizKeys gives false for every key.
            return new StringBuilder(",").append(this.bizKeys).append(",").toString().contains("," + bussinessId + ",");
        }
    }

    /**
     * From is_open_babel; true when absent.
     */
    public boolean openBabel;

    /**
     * The context is used only by the first call, which builds the instance.
     */
    public static DisplacementRecognitionConfig getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 11632571)) {
            return (DisplacementRecognitionConfig) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 11632571);
        } else if (instance == null) {
            synchronized (DisplacementRecognitionConfig.class) {
                if (instance == null) {
                    instance = new DisplacementRecognitionConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * Defaults are set before loading, so an empty, missing or unparsable stored config leaves
     * them in effect.
     */
    public DisplacementRecognitionConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 12674163)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 12674163);
            return;
        }
        this.configJson = "";
        this.bizKeys = "";
        this.granularityList = "";
        this.strategyList = "";
        this.selectedWifiCount = 15;
        this.poiDistanceThreshold = 30;
        this.aoiDistanceThreshold = 1000;
        this.comparePoiInfo = true;
        this.compareAoiInfo = false;
        this.poiWeightThreshold = 0.85;
        this.openBabel = true;
        if (context != null && context.getApplicationContext() != null) {
            SharedPreferences sp = LocatePreferences.getPreferences(context.getApplicationContext());
            if (sp != null) {
                if (PatchProxy.isSupport(new Object[]{sp}, this, changeQuickRedirect, 15994394)) {
                    PatchProxy.accessDispatch(new Object[]{sp}, this, changeQuickRedirect, 15994394);
                } else {
                    // An empty string means nothing was stored under
                    // displacement_recognition_config, and parsing is skipped.
                    this.configJson = sp.getString("displacement_recognition_config", "");
                    if (!"".equals(this.configJson)) {
                        JSONObject configJsonObj;
                        try {
                            configJsonObj = new JSONObject(this.configJson);
                        } catch (JSONException e) {
                            // Bad stored JSON is only logged; the defaults remain.
                            Logger.log(TAG + "fast location new json exception", 3);
                            return;
                        }
                        parseConfig(configJsonObj);
                    }
                }
            }
        }
    }

    /**
     * oldParams becomes the current config: its text replaces configJson, its values are applied,
     * and it is queued in the editor, which persists only once the caller commits or applies it.
     * Null changes nothing.
     */
    public final void saveConfig(JSONObject oldParams, SharedPreferences.Editor editor) {
        if (PatchProxy.isSupport(new Object[]{oldParams, editor}, this, changeQuickRedirect, 3390545)) {
            PatchProxy.accessDispatch(new Object[]{oldParams, editor}, this, changeQuickRedirect, 3390545);
        } else if (oldParams != null) {
            this.configJson = oldParams.toString();
            parseConfig(oldParams);
            editor.putString("displacement_recognition_config", this.configJson);
        }
    }

    /**
     * Every key is read with a default, so a key missing from the new object resets its field to
     * the default instead of keeping the earlier value. A null object leaves everything unchanged.
     */
    public final synchronized void parseConfig(JSONObject oldParams) {
        if (!PatchProxy.isSupport(new Object[]{oldParams}, this, changeQuickRedirect, 7776809)) {
            if (oldParams != null) {
                Objects.requireNonNull(oldParams.optString("levels", ""));
                // Trimmed only at the ends, so spaces around inner commas stay part of the items
                // and must match the requested key exactly.
                this.bizKeys = oldParams.optString("bizkeys", "").trim();
                this.granularityList = oldParams.optString("granularity_list", "").trim();
                this.strategyList = oldParams.optString("strategy_list", "").trim();
                Objects.requireNonNull(oldParams.optString("plan_list", ""));
                this.selectedWifiCount = oldParams.optInt("selected_wifi_cnt", 15);
                this.openBabel = oldParams.optBoolean("is_open_babel", true);
                this.poiDistanceThreshold = oldParams.optInt("poi_distance_threshold", 30);
                this.aoiDistanceThreshold = oldParams.optInt("aoi_distance_threshold", 1000);

                oldParams.optInt("displacement_distance_threshold", 100);
                oldParams.optInt("displacement_time_threshold", 3600);
                oldParams.optInt("displacement_small_distance_threshold", 100);

                oldParams.optDouble("displacement_score_threshold", 0.85);
                this.poiWeightThreshold = oldParams.optDouble("poi_weight_threshold", 0.85);
                oldParams.optBoolean("displacement_is_compare_poi_id", true);
                oldParams.optBoolean("displacement_is_true_either_poi_empty", true);
                oldParams.optBoolean("displacement_is_compare_org_poi_id", true);
                oldParams.optBoolean("displacement_is_true_either_org_poi_empty", true);
                oldParams.optBoolean("displacement_is_compare_buildingid", false);
                oldParams.optBoolean("displacement_similar_is_used_model", true);

                this.comparePoiInfo = oldParams.optBoolean("is_compare_poi_info", true);
                this.compareAoiInfo = oldParams.optBoolean("is_compare_aoi_info", false);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{oldParams}, this, changeQuickRedirect, 7776809);
        }
    }

    /**
     * Granularity configured for the business key at the same position in the lists.
     */
    public final synchronized int getGranularityLevel(String bizKey) {
        String[] requestsArr;
        if (PatchProxy.isSupport(new Object[]{bizKey}, this, changeQuickRedirect, 500012)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{bizKey}, this, changeQuickRedirect, 500012)).intValue();
        }
        // Unlisted keys get 2, the same value used for every mismatch below.
        if (!isBizKeyEnabled(bizKey)) {
            return 2;
        }
        // With a single listed key (no comma), the whole granularityList is parsed as that key's
        // value, with 2 as the fallback argument.
        if (bizKeys.contains(",")) {
            int i = -1;
            requestsArr = bizKeys.split(",");
            if (requestsArr == null || requestsArr.length <= 0) {
                return 2;
            }
            int j = 0;
            // Finds the key's position in the split list, taking the first match if the key
            // repeats.
            while (true) {
                if (j >= requestsArr.length) {
                    break;
                } else if (!bizKey.equals(requestsArr[j])) {
                    j++;
                } else {
                    i = j;
                    break;
                }
            }
            if (granularityList.contains(",")) {
                String[] granularityArr = granularityList.split(",");
                if (granularityArr != null) {
                    if (granularityArr.length > 0) {
                        // The lists must have the same number of items: bizKeys "a,b" with
                        // granularityList "1,3" gives 3 for "b", while "1,3,4" gives 2. A
                        // single-item granularityList has no comma and also yields 2.
                        if (!(requestsArr.length != granularityArr.length)) {
                            // The fallback argument here is 0, unlike the 2 used on the other
                            // paths.
                            return NumberUtils.parseInt(granularityArr[i], 0);
                        }
                        return 2;
                    }
                }
                return 2;
            }
            return 2;
        }
        return NumberUtils.parseInt(granularityList, 2);
    }

    /**
     * Strategy configured for the business key at the same position in the lists.
     */
    public final synchronized int getStrategyLevel(String bizKey) {
        String[] requestsArr;
        if (PatchProxy.isSupport(new Object[]{bizKey}, this, changeQuickRedirect, 1893478)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{bizKey}, this, changeQuickRedirect, 1893478)).intValue();
        }
        // Same lookup as getGranularityLevel, with 1 in place of 2 for unlisted keys and
        // mismatched lists.
        if (!isBizKeyEnabled(bizKey)) {
            return 1;
        }
        if (bizKeys.contains(",")) {
            int i = -1;
            requestsArr = bizKeys.split(",");
            if (requestsArr == null || requestsArr.length <= 0) {
                return 1;
            }
            int j = 0;
            while (true) {
                if (j >= requestsArr.length) {
                    break;
                } else if (!bizKey.equals(requestsArr[j])) {
                    j++;
                } else {
                    i = j;
                    break;
                }
            }
            if (strategyList.contains(",")) {
                String[] strategyArr = strategyList.split(",");
                if (strategyArr != null) {
                    if (strategyArr.length > 0) {
                        // Example: bizKeys "a,b" with strategyList "0,2" gives 2 for "b"; the item
                        // is parsed with fallback argument 0.
                        if (!(requestsArr.length != strategyArr.length)) {
                            return NumberUtils.parseInt(strategyArr[i], 0);
                        }
                        return 1;
                    }
                }
                return 1;
            }
            return 1;
        }
        // With a single listed key, the whole strategyList is parsed, with fallback argument 1.
        return NumberUtils.parseInt(strategyList, 1);
    }


    public final int getSelectedWifiCount() {
        return selectedWifiCount;
    }

    public final int getPoiDistanceThreshold() {
        return poiDistanceThreshold;
    }

    public final int getAoiDistanceThreshold() {
        return aoiDistanceThreshold;
    }

    public final boolean isOpenBabel() {
        return openBabel;
    }

    public final double getPoiWeightThreshold() {
        return poiWeightThreshold;
    }

    public final boolean isComparePoiInfo() {
        return comparePoiInfo;
    }

    public final boolean isCompareAoiInfo() {
        return compareAoiInfo;
    }
}
