/*
 * Converts a Java value or argument list into the JSONArray handed to JS, and delegates the
 * per-element conversion to Arguments.getJSArgs. A lazily created singleton exposes the same
 * conversion as an instance method.
 */
package com.meituan.msc.modules.manager;

import android.support.annotation.NonNull;

import com.meituan.msc.jse.bridge.Arguments;

import org.json.JSONArray;

public final class ArgumentsConverter {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(3066747303666101396L);
    }

    public volatile static ArgumentsConverter instance;

    /**
     * This is double-checked locking: the volatile field makes the fully built instance visible to
     * other threads once it is assigned.
     */
    public static ArgumentsConverter getInstance() {
        if (instance == null) {
            synchronized (ArgumentsConverter.class) {
                if (instance == null) {
                    instance = new ArgumentsConverter();
                }
            }
        }
        return instance;
    }

    public JSONArray convertArgs(Object value) {
        return toJsArray(value);
    }

    @NonNull
    public static JSONArray toJsArray(Object value) {
        // A null value yields an empty array. An Object[] is spread into separate elements, and
        // any other value becomes a one-element array.
        if (value == null) {
            return new JSONArray();
        }
        if (value.getClass().isArray()) {
            return Arguments.getJSArgs((Object[]) value);
        } else {
            return Arguments.getJSArgs(new Object[]{value});
        }
    }

    @NonNull
    public static JSONArray toJsArgs(Object... args) {
        return Arguments.getJSArgs(args);
    }
}
