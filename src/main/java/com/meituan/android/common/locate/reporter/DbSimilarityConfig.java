/*
 * Holds the three Wi-Fi similarity thresholds returned by getMinWifiNum, getMinSimilarityNum and
 * getMinSimilarityRatio. A JSON object maps each cache key to a "wifiNum,similarityNum,ratio"
 * string, with db_similarity_default as the fallback entry. The object is loaded from preferences
 * when the singleton is built and replaced through saveConfig. Callers register keys with
 * addWifiKey and release them with removeWifiKey. Whenever the set of registered keys changes,
 * refreshThresholds recomputes each effective value as the maximum of that field over the
 * registered keys' rules, and with no keys registered the values are 3, 10 and 0.5.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.ExceptionReporter;
import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/*
    Wifi similarity thresholds per cache key.
    Keys in use are reference-counted through addWifiKey / removeWifiKey,
    and the strictest threshold among all keys in use is applied.
 */
public final class DbSimilarityConfig {
    /**
     * Checked at the start of each method: when PatchProxy.isSupport accepts the call,
     * PatchProxy.accessDispatch handles it and the method body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile DbSimilarityConfig instance;
    /**
     * Per-key rules from the last parsed config, without the db_similarity_default entry; cleared
     * and refilled on each non-empty parse.
     */
    public ConcurrentHashMap<String, SimilarityThreshold> ruleMap;

    /**
     * Raw JSON text last loaded or saved; empty when nothing is stored.
     */
    public String configJson;

    /**
     * Returned by parseRule for malformed values; starts as 3 / 10 / 0.5 and is replaced by the
     * parsed db_similarity_default entry.
     */
    public SimilarityThreshold defaultRule;

    /**
     * Effective thresholds written by refreshThresholds; they start at the same 3 / 10 / 0.5 used
     * when no key is registered.
     */
    public int minWifiNum;
    public int minSimilarityNum;
    public float minSimilarityRatio;
    /**
     * Distinct registered keys in registration order; a key appears once however many times it was
     * added.
     */
    public ArrayList<String> cacheKeys;
    /**
     * Use count per registered key, kept in step with cacheKeys by addWifiKey and removeWifiKey.
     */
    public HashMap<String, Integer> cacheCounts;

    static {
        PaladinReporter.reportId(929464663588266055L);
    }

    /*
        Thresholds parsed from a "minWifiNum,minSimilarityNum,minSimilarityRatio" config value.
     */
    public static final class SimilarityThreshold {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int minWifiNum;
        public int minSimilarityNum;
        public float minSimilarityRatio;

        /**
         * Stores the values as given with no range checks, so a negative count or a ratio above 1
         * is kept unchanged.
         */
        public SimilarityThreshold(int minWifiNum, int minSimilarityNum, float minSimilarityRatio) {
            Object[] objArr = {new Integer(minWifiNum), new Integer(minSimilarityNum), new Float(minSimilarityRatio)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12904921)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12904921);
                return;
            }
            this.minWifiNum = minWifiNum;
            this.minSimilarityNum = minSimilarityNum;
            this.minSimilarityRatio = minSimilarityRatio;
        }
    }


    /**
     * The context matters only on the first call, which builds the instance; later calls return
     * the existing instance without reading it.
     */
    public static DbSimilarityConfig getInstance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = DbSimilarityConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11332673)) {
            return (DbSimilarityConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11332673);
        } else if (instance == null) {
            synchronized (DbSimilarityConfig.class) {
                if (instance == null) {
                    instance = new DbSimilarityConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * Built-in defaults are set first, so any early return below (no context, no preferences,
     * nothing stored, unparsable JSON) still leaves a usable object.
     */
    public DbSimilarityConfig(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5661072)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5661072);
            return;
        }
        ruleMap = new ConcurrentHashMap<>();
        configJson = "";
        defaultRule = new SimilarityThreshold(3, 10, 0.5f);
        minWifiNum = 3;
        minSimilarityNum = 10;
        minSimilarityRatio = 0.5f;
        cacheKeys = new ArrayList<>();
        cacheCounts = new HashMap<>();
        if (context != null && context.getApplicationContext() != null) {
            SharedPreferences sharedPreferences = LocatePreferences.getPreferences(context.getApplicationContext());
            if (sharedPreferences != null) {
                Object[] objArr2 = {sharedPreferences};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 16346719)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 16346719);
                    return;
                }
                // An empty string means nothing was saved under db_similarity_config; parsing is
                // then skipped and the defaults stand.
                configJson = sharedPreferences.getString("db_similarity_config", "");
                if (!"".equals(configJson)) {
                    JSONObject jSONObject;
                    try {
                        jSONObject = new JSONObject(configJson);
                    } catch (JSONException e) {
                        // Unparsable stored text is only logged; the defaults above stay in effect
                        // while configJson keeps the bad text.
                        Logger.log("prevent shaking new json exception", 3);
                        return;
                    }
                    // Fills ruleMap and defaultRule without recomputing the effective thresholds,
                    // which already equal the no-key values because no key is registered yet.
                    parseConfig(jSONObject);
                }
            }
        }
    }

    /**
     * Applies a newly received config and queues its text for storage; the editor is only written
     * to, so the value persists once the caller commits or applies it. A null object changes
     * nothing.
     */
    public final void saveConfig(JSONObject jSONObject, SharedPreferences.Editor editor) {
        Object[] objArr = {jSONObject, editor};
        ChangeQuickRedirect changeQuickRedirect = DbSimilarityConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6235756)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6235756);
        } else if (jSONObject != null) {
            configJson = jSONObject.toString();
            parseConfig(jSONObject);
            editor.putString("db_similarity_config", configJson);
        }
    }

    /**
     * Rebuilds defaultRule and ruleMap; a null or empty object leaves the previous rules
     * untouched. Effective thresholds are not recomputed here and keep their old values until the
     * next addWifiKey or removeWifiKey that changes the key set.
     */
    public final void parseConfig(JSONObject jSONObject) {
        Object[] objArr = {jSONObject};
        ChangeQuickRedirect changeQuickRedirect = DbSimilarityConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14512472)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14512472);
        } else if (jSONObject != null && jSONObject.length() != 0) {
            // Parsed before the other keys so that malformed per-key values fall back to the new
            // default; if the default entry itself is malformed, parseRule returns the previous
            // defaultRule.
            defaultRule = parseRule(jSONObject.optString("db_similarity_default", "3,10,0.5"));
            // Cleared only after the default is parsed, so keys absent from the new config lose
            // their rules.
            ruleMap.clear();
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                if (!"db_similarity_default".equals(next)) {
                    try {
                        // If reading the value throws, the key is reported and left without a
                        // rule, which refreshThresholds then treats as missing.
                        ruleMap.put(next, parseRule(jSONObject.getString(next)));
                    } catch (JSONException e) {
                        ExceptionReporter.report("parse Db Similarity json exception:", e);
                    }
                }
            }
        }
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

    /**
     * Turns "4,12,0.6" into 4, 12 and 0.6. An empty string, one without commas, one splitting into
     * other than three parts (such as "4,12" or "4,12,0.6,1"), or one with a non-numeric part
     * yields the current defaultRule instance rather than a new object.
     */
    public final SimilarityThreshold parseRule(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = DbSimilarityConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13680756)) {
            return (SimilarityThreshold) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13680756);
        } else if (!TextUtils.isEmpty(str) && str.contains(",")) {
            String[] split = str.split(",");
            // String.split drops trailing empty parts, so "4,12," also counts as two parts here.
            if (split.length != 3) {
                return defaultRule;
            }
            try {
                return new SimilarityThreshold(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Float.parseFloat(split[2]));
            } catch (Exception e) {
                ExceptionReporter.report("parse Db Similarity exception:", e);
                return defaultRule;
            }
        } else {
            return defaultRule;
        }
    }

    /**
     * Registers one more user of a key. Only the first registration (no count, or a count at or
     * below zero) adds the key to cacheKeys and recomputes thresholds; later ones just raise the
     * count, since the key set and so the thresholds are unchanged.
     */
    public final void addWifiKey(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = DbSimilarityConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8866749)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8866749);
            return;
        }
        Integer num = cacheCounts.get(str);
        if (num == null || num.intValue() <= 0) {
            cacheCounts.put(str, 1);
            cacheKeys.add(str);
            refreshThresholds();
            return;
        }
        cacheCounts.put(str, num.intValue() + 1);
        LogUtils.log("DbSimilarityConfig cache_min_wifi_num:" + minWifiNum + " wifi_similarity_min_num:" + minSimilarityNum + " wifi_similarity_min_ratio:" + minSimilarityRatio);
    }

    /**
     * Releases one use of a key. When the count is missing or at most 1, the key is dropped from
     * both collections and thresholds are recomputed, even for a key that was never added. A key
     * added twice keeps count 1 after the first removal and is dropped on the second.
     */
    public final void removeWifiKey(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = DbSimilarityConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2633139)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2633139);
            return;
        }
        Integer num = cacheCounts.get(str);
        if (num == null || num.intValue() <= 1) {
            cacheCounts.remove(str);
            cacheKeys.remove(str);
            refreshThresholds();
            return;
        }
        cacheCounts.put(str, num.intValue() - 1);
        LogUtils.log("DbSimilarityConfig cache_min_wifi_num:" + minWifiNum + " wifi_similarity_min_num:" + minSimilarityNum + " wifi_similarity_min_ratio:" + minSimilarityRatio);
    }

    // Takes the strictest threshold over all keys in use; keys without a rule fall back to 3 / 10 / 0.5.
    public final void refreshThresholds() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DbSimilarityConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5677975)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5677975);
            return;
        }
        boolean hasMissingRule = false;
        // With no keys registered, the fixed values 3 / 10 / 0.5 are used rather than defaultRule.
        if (cacheKeys.size() == 0) {
            minWifiNum = 3;
            minSimilarityNum = 10;
            minSimilarityRatio = 0.5f;
        } else {
            // Starting from zero lets the loop take each field's maximum, so a rule with negative
            // fields cannot push a result below 0.
            minWifiNum = 0;
            minSimilarityNum = 0;
            minSimilarityRatio = 0.0f;
            // Example: key A with rule 5,8,0.4 and key B with no rule give 5, 8 and 0.4 after the
            // loop, then the missing-rule step raises them to 5, 10 and 0.5; each field can come
            // from a different key.
            for (int i2 = 0; i2 < cacheKeys.size(); i2++) {
                SimilarityThreshold similarityThreshold = ruleMap.get(cacheKeys.get(i2));
                if (similarityThreshold == null) {
                    hasMissingRule = true;
                } else {
                    minWifiNum = Math.max(minWifiNum, similarityThreshold.minWifiNum);
                    minSimilarityNum = Math.max(minSimilarityNum, similarityThreshold.minSimilarityNum);
                    minSimilarityRatio = Math.max(minSimilarityRatio, similarityThreshold.minSimilarityRatio);
                }
            }
            if (hasMissingRule) {
                minWifiNum = Math.max(minWifiNum, 3);
                minSimilarityNum = Math.max(minSimilarityNum, 10);
                minSimilarityRatio = Math.max(minSimilarityRatio, 0.5f);
            }
        }
        LogUtils.log("DbSimilarityConfig cache_min_wifi_num:" + minWifiNum + " wifi_similarity_min_num:" + minSimilarityNum + " wifi_similarity_min_ratio:" + minSimilarityRatio);
    }
}
