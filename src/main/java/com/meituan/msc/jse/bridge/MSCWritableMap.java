/*
 * Writes by key into the same JSONObject the reading methods use. Every write goes through the
 * private put, which turns org.json's checked JSONException into an unchecked one. Containers are
 * stored in their toJson form, so MSC wrappers are shared, not copied. copy is the one write path
 * that produces independent data.
 */
package com.meituan.msc.jse.bridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A WritableMap over a JSONObject.
 */
public class MSCWritableMap extends MSCReadableMap implements WritableMap {
    public MSCWritableMap() {
        super(new JSONObject());
    }

    public MSCWritableMap(JSONObject json) {
        super(json);
    }

    /**
     * JSONException is raised for a non-finite double or a null key; the rethrow names the key.
     */
    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad value for " + key, e);
        }
    }

    @Override
    public void putNull(String key) {
        put(key, JSONObject.NULL);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        // A null string becomes JSON null, so isNull is true and getString returns null.
        put(key, value == null ? JSONObject.NULL : value);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        // A null value is stored as JSON null.
        put(key, JsonValues.toJson(value));
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        put(key, JsonValues.toJson(value));
    }

    @Override
    public void merge(ReadableMap source) {
        // Keys come from the source's own iterator and values from its JSON form. For an MSC
        // source that form is its backing object, so nested containers end up shared. Keys already
        // present are overwritten.
        Iterator<String> keys = source.keySetIterator();
        // The cast holds for any non-null ReadableMap, since toJson returns a JSONObject for
        // those.
        JSONObject other = (JSONObject) JsonValues.toJson(source);
        while (keys.hasNext()) {
            String key = keys.next();
            put(key, other.opt(key));
        }
    }

    @Override
    public WritableMap copy() {
        try {
            // This deep copy goes through a text round trip, so no nested object is shared. After
            // copy().putInt("a", 1), the original is unchanged.
            return new MSCWritableMap(new JSONObject(json.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
