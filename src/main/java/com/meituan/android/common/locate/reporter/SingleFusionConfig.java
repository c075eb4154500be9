/*
 * Holds the location-fusion settings: feature switches, two outdoor thresholds, a distance
 * threshold and per-business-key delays for the gears and gps sources. A single shared instance is
 * built lazily from the JSON string stored under "single_fusion_config" in the location
 * preferences. Later JSON objects passed to saveConfig are stored back under the same key, and
 * both paths apply values through parseConfig. Callers read the settings through the getters.
 * getGearsDelay and getGpsDelay look up a delay by matching a business key's position in the
 * comma-separated bizKeys list against the same position in the matching delay list.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SingleFusionConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    public static volatile SingleFusionConfig instance;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-8257465564367367607L);
    }

    /**
     * 融合配置json
     */
    public String configJson;
    /**
     * 融合状态
     */
    public int singleFusionState;
    /**
     * 业务key列表，逗号分隔
     */
    public static String bizKeys;

    /**
     * gears延迟配置，按bizKeys顺序逗号分隔
     */
    public static String gearsDelayTime;

    /**
     * gps延迟配置，按bizKeys顺序逗号分隔
     */
    public static String gpsDelayTime;

    /**
     * 是否启用babel 默认true
     */
    public boolean openBabel;

    /**
     * 室外判定阈值
     */
    public static double outDoorScoreThr = 0.3;

    /**
     * 室外等待精度阈值
     */
    public static double outDoorWaitAcc = 300.0D;

    // 是否开启空执行
    public boolean openEmptyExecute;

    // 新融合算法开关
    public boolean newFusionAlgorithm;

    // 选择最优数据距离阈值配置
    public int selectDistanceThreshold;

    public SingleFusionConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 10197488)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 10197488);
            return;
        }
        // Defaults are set before any early return, so a null context, missing preferences or bad
        // stored JSON leaves exactly these values in force.
        this.singleFusionState = 0;
        this.openBabel = true;
        this.openEmptyExecute = false;
        this.newFusionAlgorithm = false;
        this.selectDistanceThreshold = 100;

        if (context == null || context.getApplicationContext() == null) {
            return;
        }

        SharedPreferences preferences = LocatePreferences.getPreferences(context.getApplicationContext());
        if (preferences == null) {
            return;
        }

        if (PatchProxy.isSupport(new Object[]{preferences}, this, changeQuickRedirect, 12903858)) {
            PatchProxy.accessDispatch(new Object[]{preferences}, this, changeQuickRedirect, 12903858);
            return;
        }

        // An empty string means nothing was saved and the defaults stay. Malformed JSON throws in
        // the JSONObject constructor before parseConfig runs, so no field changes and only a log
        // line is written.
        this.configJson = preferences.getString("single_fusion_config", "");
        if (!"".equals(configJson)) {
            try {
                JSONObject jsonObject = new JSONObject(this.configJson);
                parseConfig(jsonObject);
            } catch (JSONException e) {
                Logger.log("prevent shaking new json exception");
            }
        }
    }

    /**
     * Only the first call's context is used to build the instance, and later calls ignore their
     * argument.
     */
    public static SingleFusionConfig getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 354492)) {
            return (SingleFusionConfig) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 354492);
        }
        if (instance == null) {
            synchronized (SingleFusionConfig.class) {
                if (instance == null) {
                    instance = new SingleFusionConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the delay paired with bizKey in the comma-separated delayTime list, or 0 when any
     * input is empty or no pairing can be made. For example, with bizKeys "a,b", delayTime
     * "100,200" and bizKey "b", the index is 1 and the result is 200.
     */
    public final long parseDelayTime(String delayTime, String bizKey) {
        if (!(PatchProxy.isSupport(new Object[]{delayTime, bizKey, new Long(0)}, this, changeQuickRedirect, 7398554))) {
            long result = 0;
            // bizKeys is static, so this reads whatever the most recent parseConfig stored, not a
            // per-instance value.
            if (!TextUtils.isEmpty(bizKey) && !TextUtils.isEmpty(bizKeys) && !TextUtils.isEmpty(delayTime)) {
                // With a single configured key, the whole delayTime string is used when bizKey
                // equals that key.
                if (!bizKeys.contains(",")) {
                    return bizKey.equals(bizKeys) ? NumberUtils.parseLong(delayTime, 0) : result;
                }

                // From here bizKeys has at least one comma, so delayTime must also be a list. A
                // single value such as "500" against "a,b" returns 0.
                String[] bizkeyList = bizKeys.split(",");
                if (bizkeyList.length == 0) {
                    return 0;
                }

                int index = -1;
                for (int i = 0; i < bizkeyList.length; i++) {
                    if (bizKey.equals(bizkeyList[i])) {
                        index = i;
                        break;
                    }
                }

                if (!delayTime.contains(",")) {
                    return result;
                }

                String[] delayTimeList = delayTime.split(",");
                if (delayTimeList.length == 0) {
                    return result;
                }
                // The lists must have equal lengths so that the index found in bizKeys points at
                // the matching delay. "a,b,c" against "100,200" returns 0 for every key.
                if (bizkeyList.length != delayTimeList.length) {
                    return result;
                }
                // 未配置该业务key
                if (index == -1) {
                    return result;
                }
                result = NumberUtils.parseLong(delayTimeList[index], 0);
            }
            return result;
        }
        return (long) PatchProxy.accessDispatch(new Object[]{delayTime, bizKey, new Long(0)}, this, changeQuickRedirect, 7398554);
    }

    /**
     * 解析配置json
     *
     * @param jsonObj 配置json
     */

    public final void parseConfig(JSONObject jsonObj) {
        if (PatchProxy.isSupport(new Object[]{jsonObj}, this, changeQuickRedirect, 14940740)) {
            PatchProxy.accessDispatch(new Object[]{jsonObj}, this, changeQuickRedirect, 14940740);
            return;
        }
        if (jsonObj == null) {
            return;
        }

        // Each setting is overwritten only when its key is present, so a partial object keeps
        // earlier values. The static fields written below are shared across instances.
        if (jsonObj.has("open_single_fusion_state")) {
            singleFusionState = jsonObj.optInt("open_single_fusion_state", 0);
        }

        if (jsonObj.has("bizkeys")) {
            bizKeys = jsonObj.optString("bizkeys", "");
        }

        if (jsonObj.has("gears_delay_time")) {
            gearsDelayTime = jsonObj.optString("gears_delay_time", "");
        }

        if (jsonObj.has("nlp_delay_time")) {
            jsonObj.optString("nlp_delay_time", "");
        }

        if (jsonObj.has("gps_delay_time")) {
            gpsDelayTime = jsonObj.optString("gps_delay_time", "");
        }

        if (jsonObj.has("is_open_babel")) {
            openBabel = jsonObj.optBoolean("is_open_babel", true);
        }

        if (jsonObj.has("out_door_score_thr")) {
            outDoorScoreThr = jsonObj.optDouble("out_door_score_thr", 0.3D);
        }

        if (jsonObj.has("out_door_wait_acc")) {
            outDoorWaitAcc = jsonObj.optDouble("out_door_wait_acc", 300D);
        }

        if (jsonObj.has("is_open_empty_execute")) {
            openEmptyExecute = jsonObj.optBoolean("is_open_empty_execute", false);
        }

        if (jsonObj.has("new_fusion_algorithm")) {
            newFusionAlgorithm = jsonObj.optBoolean("new_fusion_algorithm", false);
        }

        if (jsonObj.has("select_distance_threshold")) {
            selectDistanceThreshold = jsonObj.optInt("select_distance_threshold", 100);
        }

    }

    /**
     * configJson is replaced before parsing, so the raw string is staged in the editor even if
     * parseConfig throws. putString only stages the value, and the caller must commit or apply the
     * editor for it to persist.
     */
    public final void saveConfig(JSONObject jsonObj, SharedPreferences.Editor editor) {
        if (!PatchProxy.isSupport(new Object[]{jsonObj, editor}, this, changeQuickRedirect, 6566063)) {
            if (jsonObj == null) {
                return;
            }
            this.configJson = jsonObj.toString();
            try {
                parseConfig(jsonObj);
            } catch (Exception e) {
                // json解析异常.不做操作
            }
            editor.putString("single_fusion_config", this.configJson);
        } else {
            PatchProxy.accessDispatch(new Object[]{jsonObj, editor}, this, changeQuickRedirect, 6566063);
        }
    }

    public final boolean isOpenBabel() {
        return this.openBabel;
    }

    public final double getOutDoorScoreThr() {
        return outDoorScoreThr;
    }

    /**
     * Looks up this business key's delay in the gears list through parseDelayTime.
     */
    public final long getGearsDelay(String bizKey) {

        if (PatchProxy.isSupport(new Object[]{bizKey},
                this,
                changeQuickRedirect,
                6336262)) {

            return (long) PatchProxy.accessDispatch(
                    new Object[]{bizKey},
                    this,
                    changeQuickRedirect,
                    6336262
            );
        }
        return parseDelayTime(gearsDelayTime, bizKey);
    }

    public final double getOutDoorWaitAcc() {
        return outDoorWaitAcc;
    }

    /**
     * Looks up this business key's delay in the gps list through parseDelayTime, using the same
     * key positions as gears.
     */
    public final long getGpsDelay(String bizKey) {

        if (PatchProxy.isSupport(new Object[]{bizKey},
                this,
                changeQuickRedirect,
                10269684)) {

            return (long) PatchProxy.accessDispatch(
                    new Object[]{bizKey},
                    this,
                    changeQuickRedirect,
                    10269684
            );
        }
        return parseDelayTime(gpsDelayTime, bizKey);
    }

    // 新融合算法开关
    public final boolean isNewFusionAlgorithm() {
        return newFusionAlgorithm;
    }

    // 新融合算法：选择最优数据距离阈值
    public final int getSelectDistanceThreshold() {
        return selectDistanceThreshold;
    }
}
