/*
 * Holds the overseas location settings: on/off flags for gps, gsm, nlp and gears, gears timing and
 * Wi-Fi/cell options, and a ranking of location sources. The shared instance from getInstance
 * starts from built-in defaults, then loads the JSON cached under "oversea_config" in the locate
 * preferences and applies it through parseOverseaConfig, which rebuilds the ranking via
 * parseComparePriority. saveConfig puts a new JSON on a caller's editor and applies it to the live
 * instance the same way. Most accessors read fields directly; four log the flag first.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.common.locate.strategy.DeliverIntervalInfoStrategy;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class OverseaConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile OverseaConfig instance;
    /**
     * Maps the keys "mars", "fused", "network" and "gears" to the mars, gms, nlp and gears
     * priority ints; rebuilt from those ints by the constructor and parseComparePriority, read by
     * getPriority.
     */
    public HashMap priorityMap;
    public boolean raptorGearsSource;
    public boolean useGears;
    public boolean useGearsAsDefault;
    public boolean useGps;
    public boolean useGsm;

    public boolean useNlp;
    public boolean nlpTriggerSelector;
    public boolean nlpTriggerCollector;
    public long firstGearsDelayTime;
    public boolean reGeoUseV3;
    public boolean gearsLocatorAddReGeo;
    /**
     * Null until a config contains gears_control_time; while null, getGearsControlTime derives the
     * value from the deliver interval on every call.
     */
    public Long gearsControlTime;
    public boolean gearsUseWifi;
    public boolean gearsUseCell;
    public boolean gearsControl;

    /**
     * Raw JSON last loaded from or saved to the "oversea_config" preference; empty when there is
     * none.
     */
    public String configJson;

    static {
        PaladinReporter.reportId(1179294575080457433L);
    }

    public int marsPriority;
    public int gmsPriority;

    public int nlpPriority;

    public int gearsPriority;

    /**
     * Defaults are set and the priority map filled before the stored config is read, so a null
     * context, missing preferences, an empty string or bad JSON still leave a usable object with
     * default values and ranking.
     */
    public OverseaConfig(final Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Whenever PatchProxy reports a redirect, the dispatched call replaces the body, so these
        // defaults are not set.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14408968)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14408968);
            return;
        }
        this.configJson = "";
        this.priorityMap = new HashMap();
        this.useGps = true;
        this.useGsm = true;
        this.useNlp = true;
        this.useGears = true;
        this.useGearsAsDefault = false;
        this.raptorGearsSource = true;
        this.nlpTriggerSelector = false;
        this.nlpTriggerCollector = false;
        this.firstGearsDelayTime = -1L;
        this.reGeoUseV3 = true;
        this.gearsLocatorAddReGeo = false;
        this.gearsControlTime = null;
        this.marsPriority = 4;
        this.gmsPriority = 2;
        this.nlpPriority = 1;
        this.gearsPriority = 3;
        this.gearsUseWifi = true;
        this.gearsUseCell = true;
        this.gearsControl = false;
        Object[] priorityArgs = new Object[0];
        ChangeQuickRedirect priorityRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(priorityArgs, this, priorityRedirect, 15807430)) {
            PatchProxy.accessDispatch(priorityArgs, this, priorityRedirect, 15807430);
        } else {
            this.priorityMap.clear();
            this.priorityMap.put("mars", this.marsPriority);
            this.priorityMap.put("fused", this.gmsPriority);
            this.priorityMap.put("network", this.nlpPriority);
            this.priorityMap.put("gears", this.gearsPriority);
        }
        if (context != null && context.getApplicationContext() != null) {
            SharedPreferences sharedPrefs = LocatePreferences.getSharedPreferences(context.getApplicationContext());
            if (sharedPrefs != null) {
                Object[] prefsArgs = new Object[]{sharedPrefs};
                ChangeQuickRedirect prefsRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(prefsArgs, this, prefsRedirect, 4989536)) {
                    PatchProxy.accessDispatch(prefsArgs, this, prefsRedirect, 4989536);
                } else {
                    this.configJson = sharedPrefs.getString("oversea_config", "");
                    if (!"".equals(this.configJson)) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(this.configJson);
                        } catch (JSONException e) {
                            // Bad JSON ends construction here with all defaults in place, while
                            // configJson keeps the unparsable string.
                            Logger.logWithLevel("initOverseaConfig json exception", 3);
                            return;
                        }

                        this.parseOverseaConfig(jsonObject);
                    }
                }
            }
        }
    }

    /**
     * Each key is applied only when present, so absent keys keep the fields' current values rather
     * than the defaults; after saveConfig, a key dropped from the new config keeps its earlier
     * value. The opt fallbacks only matter when a present key holds an unusable value, e.g.
     * "oversea_config_use_gps": "maybe" sets useGps to true.
     */
    public final void parseOverseaConfig(JSONObject json) {
        Object[] objArr = new Object[]{json};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12861815)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12861815);
        } else if (json != null) {
            try {
                if (json.has("oversea_config_use_gps")) {
                    this.useGps = json.optBoolean("oversea_config_use_gps", true);
                }

                if (json.has("oversea_config_use_gsm")) {
                    this.useGsm = json.optBoolean("oversea_config_use_gsm", true);
                }

                if (json.has("oversea_config_use_nlp")) {
                    this.useNlp = json.optBoolean("oversea_config_use_nlp", true);
                }

                if (json.has("oversea_config_use_gears")) {
                    this.useGears = json.optBoolean("oversea_config_use_gears", true);
                }

                if (json.has("oversea_config_use_gears_as_default")) {
                    this.useGearsAsDefault = json.optBoolean("oversea_config_use_gears_as_default", false);
                }

                if (json.has("open_raptor_data")) {
                    json.optBoolean("open_raptor_data", true);
                }

                if (json.has("open_raptor_gears_source")) {
                    this.raptorGearsSource = json.optBoolean("open_raptor_gears_source", true);
                }

                // Default: the minimum deliver interval less 6s, but never below 6s.
                if (json.has("gears_control_time")) {
                    // A present but non-numeric value takes the derived fallback here; since
                    // gearsControlTime is then non-null, that number stays fixed and no longer
                    // follows later deliver interval changes.
                    this.gearsControlTime = json.optLong("gears_control_time", Math.max(DeliverIntervalInfoStrategy.getInstance().getMinDeliverInterval() - 6000L, 6000L));
                    Logger.log("OverseaConfig parseOverseaConfig gearsControlTime: " + this.gearsControlTime);
                }

                if (json.has("nlp_locator_trigger_selector")) {
                    this.nlpTriggerSelector = json.optBoolean("nlp_locator_trigger_selector", false);
                }

                if (json.has("nlp_locator_trigger_collector")) {
                    this.nlpTriggerCollector = json.optBoolean("nlp_locator_trigger_collector", false);
                }

                if (json.has("first_gears_delay_time")) {
                    this.firstGearsDelayTime = json.optLong("first_gears_delay_time", -1);
                }

                if (json.has("re_geo_use_v3")) {
                    this.reGeoUseV3 = json.optBoolean("re_geo_use_v3", true);
                }

                if (json.has("gears_locator_add_re_geo")) {
                    this.gearsLocatorAddReGeo = json.optBoolean("gears_locator_add_re_geo", false);
                }

                if (json.has("oversea_config_gears_use_wifi")) {
                    this.gearsUseWifi = json.optBoolean("oversea_config_gears_use_wifi", true);
                }

                if (json.has("oversea_config_gears_use_cell")) {
                    this.gearsUseCell = json.optBoolean("oversea_config_gears_use_cell", true);
                }

                if (json.has("open_gears_control")) {
                    this.gearsControl = json.optBoolean("open_gears_control", false);
                }

                // Priorities are parsed last inside the same try, so anything thrown above skips
                // the ranking update and the keys after it. Fields assigned before the failure
                // keep their new values, and only a log entry records it.
                this.parseComparePriority(json);

            } catch (Exception e) {
                com.meituan.android.common.locate.platform.logs.Logger.log(new StringBuilder("parse oversea config exception:").append(e.getMessage()).toString(), 3);
            }
        }
    }

    /**
     * isUsingGSM, isUsingNLP, isUsingGears and isUsingGearsAsDefault each log their flag at level
     * 3 on every call before returning it.
     */
    public final boolean isUsingGSM() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14594260)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14594260);
        } else {
            Logger.logWithLevel(new StringBuilder("OverseaConfig isUsingGSM: ").append(this.useGsm).toString(), 3);
            return this.useGsm;
        }
    }

    public final boolean isUsingNLP() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8208760)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8208760);
        } else {
            Logger.logWithLevel(new StringBuilder("OverseaConfig isUsingNLP: ").append(this.useNlp).toString(), 3);
            return this.useNlp;
        }
    }

    public final boolean isUsingGears() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5620666)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5620666);
        } else {
            Logger.logWithLevel(new StringBuilder("OverseaConfig isUsingGears: ").append(this.useGears).toString(), 3);
            return this.useGears;
        }
    }

    public final boolean isUsingGearsAsDefault() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7504366)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7504366);
        } else {
            Logger.logWithLevel(new StringBuilder("OverseaConfig isUsingGearsAsDefault: ").append(this.useGearsAsDefault).toString(), 3);
            return this.useGearsAsDefault;
        }
    }

    /**
     * The context matters only on the call that creates the instance; later calls return the
     * existing object and ignore their argument, and a null context on that first call leaves
     * every setting at its default.
     */
    public static OverseaConfig getInstance(Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 5145971)) {
            return (OverseaConfig) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 5145971);
        } else {
            if (instance == null) {
                synchronized (OverseaConfig.class) {
                    if (instance == null) {
                        instance = new OverseaConfig(context);
                    }
                }
            }

            return instance;
        }
    }

    /**
     * Unknown or null keys give Integer.MIN_VALUE; with defaults, "mars" gives 4, "gears" 3,
     * "fused" 2, "network" 1, and "gps" gives Integer.MIN_VALUE.
     */
    public final int getPriority(String key) {
        Object[] objArr = new Object[]{key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3590280) ? (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3590280) : (this.priorityMap.containsKey(key) ? (Integer) this.priorityMap.get(key) : Integer.MIN_VALUE);
    }

    /**
     * Only puts the string on the given editor; it reaches storage once the caller commits or
     * applies that editor. The live instance changes at once by reparsing, so it can differ from
     * storage until then. A null json changes nothing.
     */
    public final void saveConfig(JSONObject json, SharedPreferences.Editor editor) {
        Object[] objArr = new Object[]{json, editor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13800166)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13800166);
        } else if (json != null) {
            this.configJson = json.toString();
            editor.putString("oversea_config", this.configJson);
            this.parseOverseaConfig(json);
        }
    }

    /**
     * Needs a non-null json, which parseOverseaConfig guarantees. The map is cleared and refilled
     * from the four ints, where an absent key keeps the int's current value; e.g. a first config
     * holding only location_compare_priority_gears = 5 yields mars 4, fused 2, network 1, gears 5.
     */
    public final void parseComparePriority(JSONObject json) {
        Object[] objArr = new Object[]{json};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13056929)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13056929);
        } else {
            this.priorityMap.clear();
            if (json.has("location_compare_priority_mars")) {
                this.marsPriority = json.optInt("location_compare_priority_mars", 4);
            }

            if (json.has("location_compare_priority_gms")) {
                this.gmsPriority = json.optInt("location_compare_priority_gms", 2);
            }

            if (json.has("location_compare_priority_nlp")) {
                this.nlpPriority = json.optInt("location_compare_priority_nlp", 1);
            }

            if (json.has("location_compare_priority_gears")) {
                this.gearsPriority = json.optInt("location_compare_priority_gears", 3);
            }

            this.priorityMap.put("mars", this.marsPriority);
            this.priorityMap.put("fused", this.gmsPriority);
            this.priorityMap.put("network", this.nlpPriority);
            this.priorityMap.put("gears", this.gearsPriority);
        }
    }

    public final boolean isNlpTriggerSelector() {
        return this.nlpTriggerSelector;
    }

    public final boolean isNlpTriggerCollector() {
        return this.nlpTriggerCollector;
    }

    /**
     * Returns -1 unless a config has set first_gears_delay_time.
     */
    public final long getFirstGearsDelayTime() {
        return this.firstGearsDelayTime;
    }

    public final boolean isReGeoUseV3() {
        return this.reGeoUseV3;
    }

    public final long getGearsControlTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4992587)) {
            return (Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4992587);
        } else {
            // Example: a minimum deliver interval of 20000 ms gives 14000; 10000 ms gives 4000,
            // raised to the 6000 floor. Once a config has set gearsControlTime, that stored value
            // is returned unchanged.
            return this.gearsControlTime == null ? Math.max(DeliverIntervalInfoStrategy.getInstance().getMinDeliverInterval() - 6000L, 6000L) : this.gearsControlTime;
        }
    }

    public final boolean isGearsUseWifi() {
        return this.gearsUseWifi;
    }

    public final boolean isGearsUseCell() {
        return this.gearsUseCell;
    }

    /**
     * False unless open_gears_control in a loaded or saved config turns it on.
     */
    public final boolean isGearsControl() {
        return this.gearsControl;
    }
}
