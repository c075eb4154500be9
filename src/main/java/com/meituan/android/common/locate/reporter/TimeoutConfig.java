/*
 * Holds timeout settings read from a JSON object: a global on/off flag, a default time, a
 * blacklist of names, and a whitelist of name-to-number pairs. The single shared instance loads
 * its JSON from the "timeout_config" preference when it is built. saveConfig later replaces that
 * JSON, stages it in a preferences editor, and re-parses it. Callers then query the flag, the
 * default time, blacklist membership, or a whitelist entry. Every method first asks
 * PatchProxy.isSupport and, when it returns true, hands the call to accessDispatch instead of
 * running its own body.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TimeoutConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile TimeoutConfig instance;

    /**
     * Raw JSON text last loaded or saved; an empty string means nothing is stored and no parsing
     * was done.
     */
    public String config_json;

    public boolean open_all_timeout_default;

    /**
     * Holds the String entries of "timeout_blacklist", rebuilt on each parse.
     */
    public ArrayList blacklist;

    /**
     * Holds Pair<String, Integer> entries built from "timeout_whitelist" strings of the form
     * "name,number".
     */
    public ArrayList whitelist;

    public int default_time;

    static {
        PaladinReporter.reportId(6308804204398552918L);
    }

    /**
     * The context only matters on the first call, which builds the instance; later calls return
     * that instance and ignore their argument.
     */
    public static TimeoutConfig getInstance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2376944)) {
            return (TimeoutConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2376944);
        }
        if (instance == null) {
            synchronized (TimeoutConfig.class) {
                if (instance == null) {
                    instance = new TimeoutConfig(context);
                }
            }
        }
        return instance;
    }

    public TimeoutConfig(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        int patchId = 12196518;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, patchId)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, patchId);
            return;
        }
        // Defaults are set before preferences are read, so a null context, missing preferences or
        // bad JSON leave true, 30 and empty lists.
        this.config_json = "";
        this.open_all_timeout_default = true;
        this.blacklist = new ArrayList();
        this.whitelist = new ArrayList();
        this.default_time = 30;
        if (context != null && context.getApplicationContext() != null) {
            SharedPreferences preferences = LocatePreferences.getPreferences(context.getApplicationContext());
            if (preferences != null) {
                Object[] objArr2 = {preferences};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 440200)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 440200);
                } else {
                    this.config_json = preferences.getString("timeout_config", "");
                    if (!"".equals(this.config_json)) {
                        try {
                            parseConfig(new JSONObject(this.config_json));
                        } catch (JSONException unused) {
                            // Malformed stored JSON is logged at level 3 and the defaults stay in
                            // place.
                            Logger.log("new timeout config json exception", 3);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only stages the value in the editor and never commits or applies it, so the caller must do
     * that; a null object changes nothing.
     */
    public final void saveConfig(JSONObject jSONObject, SharedPreferences.Editor editor) {
        Object[] objArr = {jSONObject, editor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5664044)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5664044);
        } else if (jSONObject != null) {
            this.config_json = jSONObject.toString();
            editor.putString("timeout_config", this.config_json);
            parseConfig(jSONObject);
        }
    }

    public final boolean getOpenAllTimeoutDefault() {
        return this.open_all_timeout_default;
    }

    public final int getDefaultTime() {
        return this.default_time;
    }

    public final boolean isInBlackList(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14555502)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14555502)).booleanValue();
        }
        return this.blacklist.contains(str);
    }

    /**
     * The object is parsed in place over the current values, and any exception is logged rather
     * than thrown.
     */
    public final void parseConfig(JSONObject jSONObject) {
        Object[] objArr = {jSONObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        int patchId = 16604879;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, patchId)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, patchId);
            return;
        }
        if (jSONObject != null) {
            try {
                // The has-checks keep the previous value when a key is absent; the optBoolean and
                // optInt fallbacks apply only when the key exists but cannot be converted.
                if (jSONObject.has("open_all_timeout_default")) {
                    this.open_all_timeout_default = jSONObject.optBoolean("open_all_timeout_default", true);
                }
                if (jSONObject.has("timeout_default_time")) {
                    this.default_time = jSONObject.optInt("timeout_default_time", 30);
                }
                // Both lists are cleared even when their keys are missing, so a config without
                // them empties any lists loaded earlier.
                parseBlackList(jSONObject);
                parseWhiteList(jSONObject);
            } catch (Exception e) {
                com.meituan.android.common.locate.platform.logs.Logger.log(new StringBuilder("parse timeout config exception:").append(e.getMessage()).toString(), 3);
            }
        }
    }

    /**
     * Has no null check of its own and relies on parseConfig to skip null objects.
     */
    public final void parseBlackList(JSONObject jSONObject) {
        Object[] objArr = {jSONObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6843510)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6843510);
            return;
        }
        this.blacklist.clear();
        JSONArray optJSONArray = jSONObject.optJSONArray("timeout_blacklist");
        if (optJSONArray == null) {
            return;
        }
        for (int i = 0; i < optJSONArray.length(); i++) {
            try {
                // A failing entry is logged and skipped, and later entries are still read.
                this.blacklist.add(optJSONArray.getString(i));
            } catch (Exception e) {
                com.meituan.android.common.locate.platform.logs.Logger.log(new StringBuilder("TimeoutConfig parseBlackList exception:").append(e.getMessage()).toString(), 3);
            }
        }
    }

    public final void parseWhiteList(JSONObject jSONObject) {
        Object[] objArr = {jSONObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8449363)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8449363);
            return;
        }
        this.whitelist.clear();
        JSONArray optJSONArray = jSONObject.optJSONArray("timeout_whitelist");
        if (optJSONArray == null) {
            return;
        }
        for (int i = 0; i < optJSONArray.length(); i++) {
            try {
                // entries are "key,number"
                String string = optJSONArray.getString(i);
                // Entries without a comma are dropped without logging. "gps,15" becomes ("gps",
                // 15). "a,7,9" keeps only 7. "gps," splits to one part, so split[1] throws and the
                // entry is logged and skipped, as is a non-numeric second part.
                if (string.contains(",")) {
                    String[] split = string.split(",");
                    int parseInt = Integer.parseInt(split[1]);
                    this.whitelist.add(new Pair(split[0], Integer.valueOf(parseInt)));
                }
            } catch (Exception e) {
                com.meituan.android.common.locate.platform.logs.Logger.log(new StringBuilder("TimeoutConfig parseWhiteList exception:").append(e.getMessage()).toString(), 3);
            }
        }
    }

    /**
     * Scans in insertion order and returns the first pair whose name matches exactly, so a later
     * duplicate name is never returned. Returns null when nothing matches.
     */
    public final Pair<String, Integer> findWhiteItem(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2144796)) {
            return (Pair) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2144796);
        }
        for (int i = 0; i < this.whitelist.size(); i++) {
            Pair<String, Integer> pair = (Pair) this.whitelist.get(i);
            // TextUtils.equals compares null safely, so a null argument does not throw.
            if (pair != null && TextUtils.equals((CharSequence) pair.first, str)) {
                return pair;
            }
        }
        return null;
    }
}
