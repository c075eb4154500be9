/*
 * Gives read access by index to a JSONArray. The typed getters use org.json's opt methods, so a
 * missing or mismatched index returns a default instead of throwing. Nested arrays and objects are
 * wrapped around the same JSON they hold, and getDynamic and toArrayList go through
 * JsonValues.toJava to get plain Java values.
 */
package com.meituan.msc.jse.bridge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A ReadableArray over a JSONArray.
 */
public class MSCReadableArray implements ReadableArray {
    /**
     * Never null. It is package-private so JsonValues and the writable subclass can reach it
     * directly.
     */
    final JSONArray json;

    public MSCReadableArray(JSONArray json) {
        // A null array becomes an empty one, so size() is 0 instead of throwing.
        this.json = json == null ? new JSONArray() : json;
    }

    public JSONArray getJSONArray() {
        return json;
    }

    @Override
    public int size() {
        return json.length();
    }

    @Override
    public boolean isNull(int index) {
        return json.isNull(index);
    }

    @Override
    public boolean getBoolean(int index) {
        return json.optBoolean(index);
    }

    @Override
    public double getDouble(int index) {
        // Returns NaN when the index is out of range or the value is not numeric.
        return json.optDouble(index);
    }

    @Override
    public int getInt(int index) {
        // Returns 0 when the index is missing or the value is not numeric; a value of 2.9 gives 2.
        return json.optInt(index);
    }

    @Override
    public String getString(int index) {
        // Checked first because optString would render JSON null as the text "null". An
        // out-of-range index also counts as null here.
        return json.isNull(index) ? null : json.optString(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        JSONArray array = json.optJSONArray(index);
        // Returns null when the element is not an array, so callers must check.
        return array == null ? null : new MSCReadableArray(array);
    }

    @Override
    public ReadableMap getMap(int index) {
        JSONObject map = json.optJSONObject(index);
        return map == null ? null : new MSCReadableMap(map);
    }

    @Override
    public Dynamic getDynamic(int index) {
        return new DynamicFromObject(JsonValues.toJava(json.opt(index)));
    }

    @Override
    public ReadableType getType(int index) {
        return JsonValues.typeOf(json.opt(index));
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            // Each element goes through toJava, so JSON null becomes Java null and nested
            // containers become maps and lists.
            list.add(JsonValues.toJava(json.opt(i)));
        }
        return list;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
