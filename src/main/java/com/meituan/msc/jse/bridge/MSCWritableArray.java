/*
 * Appends to the same JSONArray field the reading methods use, so each push is visible through
 * them at once. Containers are stored in their toJson form: an MSC array or map is put in as its
 * backing JSON, so it is shared, not copied.
 */
package com.meituan.msc.jse.bridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A WritableArray over a JSONArray.
 */
public class MSCWritableArray extends MSCReadableArray implements WritableArray {
    public MSCWritableArray() {
        super(new JSONArray());
    }

    public MSCWritableArray(JSONArray json) {
        super(json);
    }

    @Override
    public void pushNull() {
        json.put(JSONObject.NULL);
    }

    @Override
    public void pushBoolean(boolean value) {
        json.put(value);
    }

    @Override
    public void pushDouble(double value) {
        try {
            // org.json rejects NaN and infinite doubles with a checked JSONException; it is
            // rethrown unchecked.
            json.put(value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void pushInt(int value) {
        json.put(value);
    }

    @Override
    public void pushString(String value) {
        // A null string is stored as JSON null, so getString gives back null and getType reports
        // Null.
        json.put(value == null ? JSONObject.NULL : value);
    }

    @Override
    public void pushArray(ReadableArray array) {
        // A null array goes in as JSON null, because toJson maps null to the sentinel.
        json.put(JsonValues.toJson(array));
    }

    @Override
    public void pushMap(ReadableMap map) {
        json.put(JsonValues.toJson(map));
    }
}
