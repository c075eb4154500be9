/*
 * Converts between org.json JSONObject and String-to-String maps in both directions; both methods
 * accept null and return an empty container for it.
 */
package com.dianping.sdk.pike.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4016181012676982808L);
    }

    public static Map<String, String> toMap(JSONObject jData) {
        Object[] args = {jData};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3740361)) {
            return (Map<String, String>) PatchProxy.accessDispatch(args, null, redirect, 3740361);
        }
        HashMap<String, String> json = new HashMap<>();
        // A null input yields an empty, mutable HashMap rather than null.
        if (jData != null) {
            Iterator keyIterator = jData.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                Object value = jData.opt(key);
                // Only String values are copied, so numbers, booleans, nested objects and
                // JSONObject.NULL are dropped: {"a":"x","b":1} yields {a=x}.
                if (value instanceof String) {
                    json.put(key, (String) value);
                }
            }
        }
        return json;
    }

    public static JSONObject toJson(Map<String, String> data) throws JSONException {
        Object[] args = {data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9227211)) {
            return (JSONObject) PatchProxy.accessDispatch(args, null, redirect, 9227211);
        }
        JSONObject json = new JSONObject();
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                // org.json's put removes the key when the value is null, so a map entry with a
                // null value produces no field in the result.
                json.put(entry.getKey(), entry.getValue());
            }
        }
        return json;
    }
}
