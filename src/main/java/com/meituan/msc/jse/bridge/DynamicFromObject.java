package com.meituan.msc.jse.bridge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * A Dynamic over a plain Java value (Boolean, Number, String, Map, List or a bridge value).
 */
public class DynamicFromObject implements Dynamic {
    private final Object object;

    public DynamicFromObject(Object object) {
        this.object = object;
    }

    @Override
    public boolean isNull() {
        return object == null;
    }

    @Override
    public boolean asBoolean() {
        return (Boolean) object;
    }

    @Override
    public double asDouble() {
        return ((Number) object).doubleValue();
    }

    @Override
    public int asInt() {
        return ((Number) object).intValue();
    }

    @Override
    public String asString() {
        return object == null ? null : object.toString();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ReadableArray asArray() {
        if (object instanceof ReadableArray) {
            return (ReadableArray) object;
        }
        return object == null ? null : new MSCReadableArray(new JSONArray((List<Object>) object));
    }

    @Override
    @SuppressWarnings("unchecked")
    public ReadableMap asMap() {
        if (object instanceof ReadableMap) {
            return (ReadableMap) object;
        }
        return object == null ? null : new MSCReadableMap(new JSONObject((Map<String, Object>) object));
    }

    @Override
    public ReadableType getType() {
        if (object instanceof Map) {
            return ReadableType.Map;
        }
        if (object instanceof List) {
            return ReadableType.Array;
        }
        return JsonValues.typeOf(object);
    }

    @Override
    public void recycle() {
    }
}
