/*
 * Serves storage-management settings, such as LRU cleanup strategies, predownload rules and report
 * switches, from one JSON config delivered through Horn, and falls back to DefaultStrategy values
 * when the config lacks them. listenHornKey registers a callback that parses each changed config
 * string and passes it to updateConfig. updateConfig swaps the shared config object, rebuilds the
 * cached predownload and business LRU maps, and clears the cached storage-sensitive flag. Every
 * getter reads through getOpt and optValue, which choose a coercion by the runtime type of the
 * default and return that default when the key is missing, the value has the wrong type, or
 * anything throws. Each method first asks PatchProxy and, when it reports support, returns the
 * dispatched result instead of running its own body.
 */
package com.meituan.android.cipstorage;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.cipstorage.utils.CIPSLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HornStrategy extends StrategyProvider.DefaultStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance; it is the only instance that method ever hands out.
     */
    public static HornStrategy instance;
    /**
     * Guards only the clear-and-check of predownloadConfigs; the rebuild and its assignment in
     * getPredownloadConfigs run outside it.
     */
    public static final Object lock = new Object();
    /**
     * The last object given to updateConfig. It stays null until the first update, and while it is
     * null every getOpt call returns its default.
     */
    public JSONObject config;
    /**
     * Cache for getBusinessLruConfigs. Null means the next call rebuilds it from config;
     * updateConfig forces that rebuild.
     */
    public Map<String, StrategyProvider.LRUConfigSet> lruConfigs;
    /**
     * Cache for getPredownloadConfigs. Both null and an empty map are treated as "not built yet".
     */
    public Map<String, StrategyProvider.PredownloadConfig> predownloadConfigs;
    /**
     * Three-state cache for isStorageSensitiveEnabled: null means not read since the last
     * updateConfig.
     */
    public Boolean storageSensitiveEnable;

    /**
     * Synchronized on the class, so two first callers cannot each create an instance.
     */
    public static synchronized HornStrategy getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4113969)) {
            return (HornStrategy) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4113969);
        }
        if (instance == null) {
            instance = new HornStrategy();
        }
        return instance;
    }

    /**
     * Coerces every key of the object with the same default. For example, {"a":1.5,"b":"x"} with
     * def Double.MAX_VALUE gives a=1.5 and b=Double.MAX_VALUE, because "x" is not a number.
     */
    public final <T> Map<String, T> toMap(JSONObject jSONObject, T def) {
        Object[] objArr = {jSONObject, def};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4176186)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4176186);
        }
        HashMap hashMap = new HashMap();
        Iterator keys = jSONObject.keys();
        while (keys.hasNext()) {
            String str = (String) keys.next();
            T value = (T) optValue(jSONObject, str, def);
            hashMap.put(str, value);
        }
        return hashMap;
    }

    /**
     * The runtime class of def picks the JSON accessor. A null def matches no branch, so it
     * reaches the throw and comes back as null. A def of an unlisted type also throws and is
     * returned unchanged.
     */
    public final <T> T optValue(JSONObject jSONObject, String key, T def) {
        Object[] objArr = {jSONObject, key, def};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8658220)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8658220);
        }
        // Covers the period before the first updateConfig, when getOpt passes a null config.
        if (jSONObject == null) {
            return def;
        }
        try {
            if (def instanceof Boolean) {
                return (T) Boolean.valueOf(jSONObject.optBoolean(key, ((Boolean) def).booleanValue()));
            } else if (def instanceof Integer) {
                return (T) Integer.valueOf(jSONObject.optInt(key, ((Integer) def).intValue()));
            } else if (def instanceof Long) {
                return (T) Long.valueOf(jSONObject.optLong(key, ((Long) def).longValue()));
            } else if (def instanceof Double) {
                return (T) Double.valueOf(jSONObject.optDouble(key, ((Double) def).doubleValue()));
            } else if (def instanceof String) {
                // A present non-string value is returned as its text, so 5 comes back as "5".
                return (T) jSONObject.optString(key, (String) def);
            } else if (def instanceof JSONObject) {
                JSONObject optJSONObject = jSONObject.optJSONObject(key);
                // A key holding a non-object value, such as a number, yields def rather than a
                // failure.
                return optJSONObject != null ? (T) optJSONObject : def;
            } else if (def instanceof JSONArray) {
                JSONArray optJSONArray = jSONObject.optJSONArray(key);
                return optJSONArray != null ? (T) optJSONArray : def;
            } else if (def instanceof String[]) {
                // An array such as ["a",1] becomes {"a","1"}. A missing or empty array returns
                // def, so an empty list in config cannot override a non-empty default.
                JSONArray optJSONArray2 = jSONObject.optJSONArray(key);
                if (optJSONArray2 != null && optJSONArray2.length() != 0) {
                    String[] strArr = new String[optJSONArray2.length()];
                    for (int i = 0; i < strArr.length; i++) {
                        strArr[i] = optJSONArray2.optString(i);
                    }
                    return (T) strArr;
                }
                return def;
            } else {
                // Thrown only so that the catch below returns def, which makes an unsupported
                // default type read as "key absent".
                throw new CIPRuntimeException((short) 1, "key:" + key + " def:" + def);
            }
        } catch (Throwable th) {
            return def;
        }
    }

    /**
     * Runs under the instance lock, like getOpt. A null value in the input becomes a null entry,
     * because parseLruConfig returns null for it.
     */
    public final synchronized Map<String, StrategyProvider.LRUConfigSet> parseLruConfigs(Map<String, JSONObject> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4731951)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4731951);
        }
        HashMap hashMap = new HashMap(map.size());
        for (Map.Entry<String, JSONObject> entry : map.entrySet()) {
            hashMap.put(entry.getKey(), parseLruConfig(entry.getValue()));
        }
        return hashMap;
    }

    /**
     * The object's top-level whitelist is shared by all four strategies: parseStrategy prepends it
     * to each strategy's own list. A missing strategy object gives a null strategy slot, and
     * "enable" defaults to true.
     */
    public final StrategyProvider.LRUConfigSet parseLruConfig(JSONObject jSONObject) {
        Object[] objArr = {jSONObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7033231)) {
            return (StrategyProvider.LRUConfigSet) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7033231);
        } else if (jSONObject == null) {
            return null;
        } else {
            String[] optValue = optValue(jSONObject, "whitelist", new String[0]);
            return new StrategyProvider.LRUConfigSet(optValue(jSONObject, "enable", Boolean.TRUE).booleanValue(),
                    parseStrategy(jSONObject.optJSONObject("ssu"), optValue),
                    parseStrategy(jSONObject.optJSONObject("moderate"), optValue),
                    parseStrategy(jSONObject.optJSONObject("lfls"), optValue),
                    parseStrategy(jSONObject.optJSONObject("normal"), optValue),
                    Arrays.asList(optValue));
        }
    }

    /**
     * One PredownloadConfig per key, with defaults enable=false, duration=-1 and an empty white
     * list. The list key is "white_list", not the "whitelist" used by the LRU entries. A null
     * value yields a config with all three defaults, because optValue returns def for a null
     * object.
     */
    public final Map<String, StrategyProvider.PredownloadConfig> parsePredownloadConfigs(Map<String, JSONObject> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4689092)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4689092);
        }
        HashMap hashMap = new HashMap(map.size());
        for (Map.Entry<String, JSONObject> entry : map.entrySet()) {
            JSONObject value = entry.getValue();
            StrategyProvider.PredownloadConfig predownloadConfig = new StrategyProvider.PredownloadConfig();
            predownloadConfig.setEnable(optValue(value, "enable", Boolean.FALSE).booleanValue());
            predownloadConfig.setDuration(optValue(value, "duration", -1).intValue());
            predownloadConfig.setWhiteList(optValue(value, "white_list", new String[0]));
            hashMap.put(entry.getKey(), predownloadConfig);
        }
        return hashMap;
    }

    /**
     * Must be called before any Horn-driven update can reach updateConfig. Until the callback
     * fires, config stays null and every getter returns its defaults.
     */
    public final void listenHornKey(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12293718)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12293718);
            return;
        }
        // A missing or empty cache entry skips the parse check entirely.
        String accessCache = Horn.accessCache(str);
        if (!TextUtils.isEmpty(accessCache)) {
            Object[] objArr2 = {accessCache};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 12375503)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 12375503);
            } else {
                // only validates the cached config; it is applied through the callback below
                try {
                    new JSONObject(accessCache);
                } catch (JSONException e) {
                    CIPSLogger.getInstance().logError("cips_strategy error", accessCache, e);
                }
            }
        }
        // Only an update with enable=true is applied. A result that fails to parse is logged and
        // the previous config is kept.
        Horn.register(str, new HornCallback() {
            @Override
            public final void onChanged(boolean enable, String result) {
                ChangeQuickRedirect changeQuickRedirect2 = MetricsReporter.changeQuickRedirect;
                if (enable) {
                    try {
                        HornStrategy.this.updateConfig(new JSONObject(result));
                    } catch (JSONException e) {
                        CIPSLogger.getInstance().logError("cips_strategy onChanged error", result, e);
                    }
                }
            }
        });
    }

    /**
     * The new object is stored first, under the instance lock that getOpt also takes, because
     * every refresh step below reads config.
     */
    public final void updateConfig(JSONObject jSONObject) {
        Object[] objArr = {jSONObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 574871)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 574871);
            return;
        }
        synchronized (this) {
            this.config = jSONObject;
        }
        Object[] objArr2 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        // A second patch point that covers only the refresh steps. If it takes over, config is
        // already replaced, but the caches keep their old values.
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 6989855)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 6989855);
            return;
        }
        // Passing false discards the cached maps so that they are rebuilt from the new config
        // immediately.
        getPredownloadConfigs(false);
        getBusinessLruConfigs(false);
        // Cleared so that the next isStorageSensitiveEnabled call reads the value from the new
        // config.
        this.storageSensitiveEnable = null;
        isFileDownloadReportEnabled();
        isLruCleanReportEnabled();
        if (this.config != null) {
            Math.random();
            this.config.optDouble("lruExReportRate", 0.0d);
            ChangeQuickRedirect changeQuickRedirect4 = ConfigCenter.changeQuickRedirect;
        }
    }

    /**
     * A missing or empty "cacheLRUConfig" object defers to the default strategy. A non-empty one
     * is parsed even if it holds no strategy keys.
     */
    @Override
    public final StrategyProvider.LRUConfigSet getCacheLruConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 424897)) {
            return (StrategyProvider.LRUConfigSet) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 424897);
        }
        synchronized (this) {
            if (this.config != null) {
                JSONObject optJSONObject = this.config.optJSONObject("cacheLRUConfig");
                if (optJSONObject != null && optJSONObject.length() != 0) {
                    return parseLruConfig(optJSONObject);
                }
            }
        }
        return super.getCacheLruConfig();
    }

    /**
     * Unlike getCacheLruConfig, this returns null, not a default, when config or "dioLRUConfig" is
     * absent. A sub-key whose value is not an object becomes a null entry.
     */
    @Override
    public final Map<String, StrategyProvider.LRUConfigSet> getDioLruConfigs() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5608382)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5608382);
        }
        synchronized (this) {
            if (this.config == null) {
                return null;
            }
            JSONObject optJSONObject = this.config.optJSONObject("dioLRUConfig");
            if (optJSONObject == null) {
                return null;
            } else {
                HashMap hashMap = new HashMap();
                Iterator keys = optJSONObject.keys();
                while (keys.hasNext()) {
                    String str = (String) keys.next();
                    hashMap.put(str, parseLruConfig(optJSONObject.optJSONObject(str)));
                }
                return hashMap;
            }
        }
    }

    /**
     * With no "lflsTransConfig" object, the defaults apply: enabled, a storage percent of 0.13 and
     * 7 active days. Each field also falls back on its own when missing.
     */
    @Override
    public final CIPSStrategy.ThresholdConfig getLflsTransConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 604091)) {
            return (CIPSStrategy.ThresholdConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 604091);
        }
        JSONObject opt = getOpt("lflsTransConfig", new JSONObject());
        return new CIPSStrategy.ThresholdConfig(
                optValue(opt, "enable", Boolean.TRUE).booleanValue(),
                optValue(opt, "storage_percent", 0.13d).doubleValue(),
                optValue(opt, "active_day", 7).intValue()
        );
    }

    /**
     * Not synchronized. The flag is read once per config and then reused until updateConfig clears
     * it.
     */
    @Override
    public final boolean isStorageSensitiveEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12393671)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12393671)).booleanValue();
        }
        if (this.storageSensitiveEnable == null) {
            this.storageSensitiveEnable = getOpt("storageSensitiveEnable", Boolean.TRUE);
        }
        Boolean bool = this.storageSensitiveEnable;
        // Covers updateConfig clearing the field on another thread between the assignment and this
        // read; in that case the default of true is returned.
        if (bool == null) {
            return true;
        }
        return bool.booleanValue();
    }

    /**
     * Returns null for a missing strategy object. maxSize and duration default to 0, and strategy
     * defaults to "".
     */
    public final CIPSStrategy.LRUConfig parseStrategy(JSONObject jSONObject, String[] strArr) {
        Object[] objArr = {jSONObject, strArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8265049)) {
            return (CIPSStrategy.LRUConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8265049);
        } else if (jSONObject == null) {
            return null;
        } else {
            String[] optValue = optValue(jSONObject, "whitelist", new String[0]);
            Object[] objArr2 = {strArr, optValue};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            List<String> whitelist;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 15039998)) {
                whitelist = (List<String>) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 15039998);
            } else {
                // shared whitelist followed by this strategy's own whitelist
                ArrayList<String> merged = new ArrayList<>(Arrays.asList(strArr));
                merged.addAll(Arrays.asList(optValue));
                whitelist = merged;
            }
            return new CIPSStrategy.LRUConfig(optValue(jSONObject, "maxSize", 0).intValue(), optValue(jSONObject, "duration", 0).intValue(), whitelist, optValue(jSONObject, "strategy", ""));
        }
    }

    /**
     * With useCache=true, a built map is reused. With false, the map is rebuilt. A missing or
     * empty "businessLRUConfig" gives the default business configs, which are then cached as well.
     */
    public final Map<String, StrategyProvider.LRUConfigSet> getBusinessLruConfigs(boolean useCache) {
        Object[] objArr = {Byte.valueOf(useCache ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3094712)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3094712);
        }
        // The cache check below is not under a lock, so two concurrent callers can each rebuild
        // the map; the last write wins.
        if (!useCache) {
            this.lruConfigs = null;
        }
        Map<String, StrategyProvider.LRUConfigSet> map = this.lruConfigs;
        if (map != null) {
            return map;
        }
        Map<String, JSONObject> jsonConfigMap = getJsonConfigMap("businessLRUConfig");
        if (jsonConfigMap != null) {
            Map<String, StrategyProvider.LRUConfigSet> parseLruConfigs = parseLruConfigs(jsonConfigMap);
            this.lruConfigs = parseLruConfigs;
            return parseLruConfigs;
        }
        this.lruConfigs = super.getDefaultBusinessLruConfigs();
        return this.lruConfigs;
    }

    /**
     * An empty cached map counts as missing. If the defaults are empty, every call rebuilds.
     */
    public final Map<String, StrategyProvider.PredownloadConfig> getPredownloadConfigs(boolean useCache) {
        Object[] objArr = {Byte.valueOf(useCache ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11126651)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11126651);
        }
        synchronized (lock) {
            if (!useCache) {
                this.predownloadConfigs = null;
            }
            Map<String, StrategyProvider.PredownloadConfig> map = this.predownloadConfigs;
            if (map != null && map.size() > 0) {
                return this.predownloadConfigs;
            }
        }
        // Parsed outside the lock, so a concurrent updateConfig can be overwritten by a rebuild
        // from the older config.
        Map<String, JSONObject> jsonConfigMap = getJsonConfigMap("predownloadConfig");
        if (jsonConfigMap != null) {
            this.predownloadConfigs = parsePredownloadConfigs(jsonConfigMap);
            return this.predownloadConfigs;
        }
        this.predownloadConfigs = super.getDefaultPredownloadConfigs();
        return this.predownloadConfigs;
    }

    // true only when the key holds a boolean true; a missing key gives false
    public final boolean getBooleanSwitch(String key) {
        Object[] objArr = {key, Byte.valueOf((byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1155269)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1155269)).booleanValue();
        }
        // Reading the key with both defaults separates "present" from "absent". For example, a
        // stored true gives true/true and returns true, a stored false gives false/false and
        // returns false, and a missing key gives true/false and returns false.
        boolean booleanValue = getOpt(key, Boolean.TRUE).booleanValue();
        if (booleanValue == getOpt(key, Boolean.FALSE).booleanValue()) {
            return booleanValue;
        }
        return false;
    }

    /**
     * A missing key, an empty object or a non-object value all return the given map unchanged, and
     * that map may be null. Otherwise each value is coerced against def by toMap.
     */
    public final synchronized <T> Map<String, T> getMapOrDefault(String str, Map<String, T> map, T def) {
        Object[] objArr = {str, map, def};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10841796)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10841796);
        }
        JSONObject opt = getOpt(str, new JSONObject());
        if (opt.length() == 0) {
            return map;
        }
        return toMap(opt, def);
    }

    /**
     * Synchronized on the instance, so a read never sees config half-way through the swap in
     * updateConfig.
     */
    public final synchronized <T> T getOpt(String key, T def) {
        Object[] objArr = {key, def};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2245839)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2245839);
        }
        return (T) optValue(this.config, key, def);
    }

    @Override
    public final JSONObject getCipsmStrategyTest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12825716)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12825716);
        }
        // An absent key yields a new empty object, never null.
        return getOpt("cipsm_strategy_test", new JSONObject());
    }

    @Override
    public final JSONObject getCleanOpportunity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12093465)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12093465);
        }
        return getOpt("cleanOpportunity", new JSONObject());
    }

    @Override
    public final boolean isIdleTaskEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5570038)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5570038)).booleanValue();
        }
        // Defaults to enabled when config or the key is missing;
        // isLargeStorageDetailsReportEnabled and isLoganEnabled follow the same rule.
        return getOpt("enableIdleTask", Boolean.TRUE).booleanValue();
    }

    @Override
    public final boolean isLargeStorageDetailsReportEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15875485)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15875485)).booleanValue();
        }
        return getOpt("enableLargeStorageDetailsReport", Boolean.TRUE).booleanValue();
    }

    @Override
    public final boolean isFileDownloadReportEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4606048)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4606048)).booleanValue();
        }
        super.isFileDownloadReportEnabled();
        // Uses the strict switch, so only an explicit true in config enables the report.
        return getBooleanSwitch("fileDownloadReportEnabled");
    }

    @Override
    public final <T> T get(String str, T def) {
        Object[] objArr = {str, def};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6650823)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6650823);
        }
        return (T) getOpt(str, def);
    }

    @Override
    public final boolean isLoganEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15268944)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15268944)).booleanValue();
        }
        return getOpt("isLoganEnable", Boolean.TRUE).booleanValue();
    }

    @Override
    public final Map<String, Double> getLargeStorageDetailsReportConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4176704)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4176704);
        }
        // Values are coerced to Double, and a non-numeric entry becomes Double.MAX_VALUE. A
        // missing or empty object keeps the default strategy's map.
        return getMapOrDefault("largeStorageDetailsReportConfig", super.getLargeStorageDetailsReportConfig(), Double.MAX_VALUE);
    }

    @Override
    public final boolean isLruCleanReportEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9860550)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9860550)).booleanValue();
        }
        super.isLruCleanReportEnabled();
        return getBooleanSwitch("lruCleanReportEnabled");
    }

    @Override
    public final boolean isRepeatDownloadReportEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9204263)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9204263)).booleanValue();
        }
        super.isRepeatDownloadReportEnabled();
        return getBooleanSwitch("repeatDownloadReportEnabled");
    }

    @Override
    public final JSONObject getTrimMMKVConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13200936)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13200936);
        }
        return getOpt("trimMMKVConfig", new JSONObject());
    }

    @Override
    public final boolean isOneTouchCleanEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9759513)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9759513)).booleanValue();
        }
        // Disabled unless config explicitly turns it on, as with storageReportDelay.
        return getOpt("user_one_touch_clean_enabled", Boolean.FALSE).booleanValue();
    }

    public final boolean isStorageReportDelayed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10937612)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10937612)).booleanValue();
        }
        return getOpt("storageReportDelay", Boolean.FALSE).booleanValue();
    }

    /**
     * Returns null when the key is missing or empty. A sub-key whose value is not an object maps
     * to the shared empty default object, which parseLruConfig turns into an enabled set with no
     * strategies.
     */
    public final Map<String, JSONObject> getJsonConfigMap(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8546391)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8546391);
        }
        return getMapOrDefault(str, null, new JSONObject());
    }
}
