/*
 * Gives read access by key to a JSONObject. It mirrors MSCReadableArray: the lenient opt getters
 * return defaults for absent or mismatched keys, nested containers are wrapped around the same
 * JSON, and the Java-valued forms come from JsonValues.toJava.
 */
package com.meituan.msc.jse.bridge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A ReadableMap over a JSONObject.
 */
public class MSCReadableMap implements ReadableMap {
    final JSONObject json;

    public MSCReadableMap(JSONObject json) {
        // A null object becomes an empty one, so every lookup finds nothing instead of throwing.
        this.json = json == null ? new JSONObject() : json;
    }

    public JSONObject getJSONObject() {
        return json;
    }

    @Override
    public boolean hasKey(String name) {
        // This is true for a key whose value is JSON null, while isNull is true both for that key
        // and for an absent one.
        return json.has(name);
    }

    @Override
    public boolean isNull(String name) {
        return json.isNull(name);
    }

    @Override
    public boolean getBoolean(String name) {
        return json.optBoolean(name);
    }

    @Override
    public double getDouble(String name) {
        // Returns NaN when the key is absent or its value is not numeric.
        return json.optDouble(name);
    }

    @Override
    public int getInt(String name) {
        // Returns 0 when the key is absent or not numeric; fractions are truncated.
        return json.optInt(name);
    }

    @Override
    public String getString(String name) {
        // Without this check, optString would return the text "null" for a JSON null value.
        return json.isNull(name) ? null : json.optString(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        JSONArray array = json.optJSONArray(name);
        return array == null ? null : new MSCReadableArray(array);
    }

    @Override
    public ReadableMap getMap(String name) {
        JSONObject map = json.optJSONObject(name);
        return map == null ? null : new MSCReadableMap(map);
    }

    @Override
    public Dynamic getDynamic(String name) {
        return new DynamicFromObject(JsonValues.toJava(json.opt(name)));
    }

    @Override
    public ReadableType getType(String name) {
        return JsonValues.typeOf(json.opt(name));
    }

    @Override
    public Iterator<String> keySetIterator() {
        // This is the backing object's own key iterator.
        return json.keys();
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each value is converted recursively, so the map holds plain Java values with null
            // for JSON null.
            map.put(key, JsonValues.toJava(json.opt(key)));
        }
        return map;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
