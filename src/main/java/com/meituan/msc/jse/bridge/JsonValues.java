/*
 * Converts values crossing the bridge between three forms: org.json values, ReadableMap and
 * ReadableArray objects, and plain Java maps and lists. typeOf classifies a value in either form.
 * toJson turns readable objects into JSON. toJava turns JSON containers into HashMap and ArrayList
 * by wrapping them and calling toHashMap or toArrayList, which call toJava again for each element.
 */
package com.meituan.msc.jse.bridge;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Conversions between JSON values and bridge values.
 */
final class JsonValues {
    private JsonValues() {
    }

    /**
     * Java null and the JSONObject.NULL sentinel are both Null; any value no check matches, a
     * String or any other object, falls through to String.
     */
    static ReadableType typeOf(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return ReadableType.Null;
        }
        if (value instanceof Boolean) {
            return ReadableType.Boolean;
        }
        if (value instanceof Number) {
            return ReadableType.Number;
        }
        if (value instanceof JSONObject || value instanceof ReadableMap) {
            return ReadableType.Map;
        }
        if (value instanceof JSONArray || value instanceof ReadableArray) {
            return ReadableType.Array;
        }
        return ReadableType.String;
    }

    /** A bridge value as a JSON value. */
    static Object toJson(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        // MSC wrappers give back their backing JSON itself, so a later write to the result is
        // visible through the wrapper and the reverse.
        if (value instanceof MSCReadableMap) {
            return ((MSCReadableMap) value).json;
        }
        if (value instanceof MSCReadableArray) {
            return ((MSCReadableArray) value).json;
        }
        // Other implementations are rebuilt from their plain Java form.
        if (value instanceof ReadableMap) {
            return new JSONObject(((ReadableMap) value).toHashMap());
        }
        if (value instanceof ReadableArray) {
            return new JSONArray(((ReadableArray) value).toArrayList());
        }
        // Strings, booleans, numbers and values already in JSON form pass through unchanged.
        return value;
    }

    /** A JSON value as a plain Java value (maps and lists for objects and arrays). */
    static Object toJava(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            // toHashMap converts each entry with toJava, so nested objects become nested maps and
            // nested arrays become lists.
            return new MSCReadableMap((JSONObject) value).toHashMap();
        }
        if (value instanceof JSONArray) {
            return new MSCReadableArray((JSONArray) value).toArrayList();
        }
        return value;
    }
}
