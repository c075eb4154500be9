/*
 * Converts the JSON argument array of a JS call into an Object[] that matches a module method's
 * parameter types. The public convert walks the parameters in order. An EventSource parameter gets
 * the call's source without using up a JSON argument. Every other parameter takes the next JSON
 * argument, with JSONObject.NULL turned into null, and hands it to the per-type convert. That
 * method relies on number() to read numeric strings.
 */
package com.meituan.msc.modules.engine;

import com.meituan.msc.common.utils.JsonArrayUtils;
import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.modules.manager.EventSource;
import com.meituan.msc.modules.manager.MSCTypeException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts the JSON arguments of a JS call to the parameter types of a module method; an
 * EventSource parameter gets the call's source.
 */
final class MethodArguments {
    private MethodArguments() {
    }

    /**
     * The JSON index next only advances for non-EventSource parameters, so it can lag i. For types
     * (EventSource, String) with args ["a"], the result is {source, "a"}.
     */
    static Object[] convert(Class<?>[] types, JSONArray args, EventSource source) {
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            if (EventSource.class.isAssignableFrom(type)) {
                values[i] = source;
                continue;
            }
            // opt gives null past the end of args, so a missing trailing argument becomes null
            // here and later the primitive default, such as 0 for int.
            Object arg = args == null ? null : args.opt(next);
            next++;
            values[i] = convert(type, arg == JSONObject.NULL ? null : arg);
        }
        return values;
    }

    private static Object convert(Class<?> type, Object arg) {
        if (type == boolean.class || type == Boolean.class) {
            // A null for primitive boolean becomes false so unboxing cannot fail. Otherwise only
            // the string form "true", in any case, gives true, and 1 gives false.
            return arg == null ? (type == boolean.class ? Boolean.FALSE : null) : Boolean.valueOf(String.valueOf(arg));
        }
        if (type == int.class || type == Integer.class) {
            // A numeric string such as "12.7" is parsed to a Double by number, and intValue then
            // truncates it to 12.
            return arg == null ? (type == int.class ? 0 : null) : ((Number) number(arg)).intValue();
        }
        if (type == long.class || type == Long.class) {
            return arg == null ? (type == long.class ? 0L : null) : ((Number) number(arg)).longValue();
        }
        if (type == double.class || type == Double.class) {
            return arg == null ? (type == double.class ? 0d : null) : ((Number) number(arg)).doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return arg == null ? (type == float.class ? 0f : null) : ((Number) number(arg)).floatValue();
        }
        if (type == String.class) {
            return arg == null ? null : String.valueOf(arg);
        }
        // From here on, null passes through for any reference type, and an argument that is
        // already an instance of the type is returned unchanged.
        if (arg == null || type.isInstance(arg)) {
            return arg;
        }
        if (type == String[].class && arg instanceof JSONArray) {
            return JsonArrayUtils.toStringArray((JSONArray) arg);
        }
        if (type.isAssignableFrom(MSCReadableMap.class) && arg instanceof JSONObject) {
            return new MSCReadableMap((JSONObject) arg);
        }
        if (type.isAssignableFrom(MSCReadableArray.class) && arg instanceof JSONArray) {
            return new MSCReadableArray((JSONArray) arg);
        }
        if (type == ReadableMap.class || type == ReadableArray.class) {
            throw new MSCTypeException("expected " + type.getSimpleName() + " but got " + arg);
        }
        // Any reference type left unmatched fails with MSCTypeException naming the argument's
        // class.
        throw new MSCTypeException("cannot pass " + arg.getClass().getSimpleName() + " as " + type.getName());
    }

    /**
     * A Number is returned unchanged. Anything else is parsed from its string form, so "3.5" gives
     * 3.5 and "abc" throws MSCTypeException.
     */
    private static Object number(Object arg) {
        if (arg instanceof Number) {
            return arg;
        }
        try {
            return Double.valueOf(String.valueOf(arg));
        } catch (NumberFormatException e) {
            throw new MSCTypeException("not a number: " + arg);
        }
    }
}
