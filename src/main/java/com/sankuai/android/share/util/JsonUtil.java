/*
 * Reads values out of parsed JSON by slash-separated key paths over org.json and Gson trees, and
 * parses JSON text with Gson. getValue handles one path segment per recursive call. The typed
 * getters call it and then coerce the result, returning a default or null instead of throwing when
 * the path is missing or the type does not fit. The parse helpers return null for empty or
 * malformed text, while fromJson lets Gson's errors through.
 */
package com.sankuai.android.share.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtil {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-2508948885642516545L);
    }

    /**
     * Gson instances are thread-safe, so this one instance serves every fromJson caller.
     */
    public static final Gson gson;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        gson = new Gson();
    }

    /**
     * 根据源对象中的key或keypath来提取value的值.如果不能提取到value,则返回null
     * key path可以通过(/)来分隔每一层的key.
     * 在每一层都支持JSONObject、JsonObject、JSONArray、JsonArray四种类型,可以相互混用
     *
     * @param obj     对象
     * @param keyPath key值
     * @return 抽取到的value值,可能为null
     */
    public static Object getValue(Object obj, String keyPath) {
        Object[] objArr = {obj, keyPath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6950763)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6950763);
        }
        if (obj == null) {
            return null;
        }

        Object value = null;
        String key;
        String subKeyPath = null;
        key = keyPath;
        // Only the first slash splits: "data/items/0/name" gives key "data" and subKeyPath
        // "items/0/name", and each recursion peels off one more segment. keyPath must not be null,
        // because indexOf runs outside the try.
        int index = key.indexOf('/');
        if (index >= 0) {
            subKeyPath = key.substring(index + 1);
            key = key.substring(0, index);
        }

        try {
            if (obj instanceof JSONObject) {
                // A missing key returns null at once, and has() keeps get() from throwing for
                // absent keys.
                if (!((JSONObject) obj).has(key)) {
                    return null;
                }
                value = ((JSONObject) obj).get(key);
            } else if (obj instanceof JsonObject) {
                if (!((JsonObject) obj).has(key)) {
                    return null;
                }
                value = ((JsonObject) obj).get(key);
            } else if (obj instanceof JSONArray) {
                // Array levels read the segment as an index. A non-numeric segment or an
                // out-of-range index throws, the empty catch swallows it, and the path yields
                // null.
                int intKey = Integer.parseInt(key);
                value = ((JSONArray) obj).get(intKey);
            } else if (obj instanceof JsonArray) {
                int intKey = Integer.parseInt(key);
                value = ((JsonArray) obj).get(intKey);
            }
        } catch (Exception ex) {

        }

        // Any other node type, or a failed lookup, leaves value null and ends the walk. An
        // explicit JSON null does not, because org.json returns JSONObject.NULL and Gson returns
        // JsonNull. A further segment on either of those yields null.
        if (value != null && subKeyPath != null) {
            return getValue(value, subKeyPath);
        }
        return value;
    }

    /**
     * 获取boolean
     *
     * @param obj          json解析对象
     * @param keyPath      key值
     * @param defaultValue 默认值
     * @return boolean值, 如果以0， "0", "false", 长度为0的字符串表示false，其他表示true
     */
    public static boolean getBoolean(Object obj, String keyPath, boolean defaultValue) {
        Object[] objArr = {obj, keyPath, Byte.valueOf(defaultValue ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8272554)) {
            return (boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8272554);
        }

        // Values from org.json arrive as Boolean, String or Number, while Gson leaves arrive as
        // JsonPrimitive, so both sets of branches are needed.
        Object value = getValue(obj, keyPath);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        } else if (value instanceof String) {
            String strVal = (String) value;
            if ("true".equalsIgnoreCase(strVal)) {
                return true;
            }
            if ("false".equalsIgnoreCase(strVal)) {
                return false;
            }

            // For example, "yes" or "2" give true.
            return !"0".equalsIgnoreCase(strVal) && strVal.length() != 0; //当前不为0和长度为0时表示为true
        } else if (value instanceof Number) {
            // intValue truncates first, so 0.5 becomes 0 and reads as false.
            int intVal = ((Number) value).intValue();
            return intVal != 0; //当不为0时表示为true
        } else if (value instanceof JsonPrimitive) {
            try {
                // For a non-boolean primitive, Gson parses its string form, so a primitive 1 gives
                // false here, unlike the Number branch above.
                return ((JsonPrimitive) value).getAsBoolean();
            } catch (Exception ex) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public static int getInt(Object obj, String keyPath, int defaultValue) {
        Object[] objArr = {obj, keyPath, new Integer(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9639153)) {
            return (int) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9639153);
        }

        Object value = getValue(obj, keyPath);
        if (value == null) {
            return defaultValue;
        }

        // Integer is returned as is; other numbers go through intValue, so 3.9 gives 3 and a long
        // beyond the int range wraps.
        if (value instanceof Integer) {
            return (Integer) value;
        } else if (value instanceof Number) {
            return ((Number) value).intValue();
        } else if (value instanceof String) {
            try {
                // parseInt is strict: "3.0" or " 3" fail and give the default.
                return Integer.parseInt((String) value);
            } catch (NumberFormatException ex) {
                return defaultValue;
            }
        } else if (value instanceof JsonPrimitive) {
            try {
                // getAsInt converts numeric primitives and parses string ones; a string such as
                // "abc" throws and gives the default.
                return ((JsonPrimitive) value).getAsInt();
            } catch (Exception ex) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public static JsonArray getJsonArray(Object obj, String keyPath) {
        Object[] objArr = {obj, keyPath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12958790)) {
            return (JsonArray) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12958790);
        }
        Object value = getValue(obj, keyPath);
        // Only Gson arrays count; an org.json JSONArray at the same path gives null.
        return value instanceof JsonArray ? (JsonArray) value : null;
    }

    public static JsonObject getJsonObject(Object obj, String keyPath) {
        Object[] objArr = {obj, keyPath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2558914)) {
            return (JsonObject) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2558914);
        }
        Object value = getValue(obj, keyPath);
        // Likewise, only a Gson JsonObject is returned; an org.json JSONObject gives null.
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    public static String getString(Object obj, String keyPath) {
        Object[] objArr = {obj, keyPath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 309363)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 309363);
        }
        Object value = getValue(obj, keyPath);
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        } else if (value instanceof JsonPrimitive) {
            return ((JsonPrimitive) value).getAsString();
        } else if (value instanceof JsonNull) {
            return null;
        } else {
            // Numbers, nested objects and org.json's JSONObject.NULL go through String.valueOf, so
            // JSONObject.NULL becomes the text "null", while Gson's JsonNull gives null above.
            return String.valueOf(value);
        }
    }

    public static JsonArray parseJsonArray(String json) {
        Object[] objArr = {json};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14515870)) {
            return (JsonArray) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14515870);
        }
        // Null or empty text returns null without parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JsonElement jsonRoot = new JsonParser().parse(json);
            // Malformed text, or a root of the other kind such as "{}", throws and becomes null,
            // so a null result can't tell bad input from a wrong root.
            return jsonRoot.getAsJsonArray();
        } catch (Exception e) {
            return null;
        }

    }

    public static JsonObject parseJsonObject(String json) {
        Object[] objArr = {json};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10556507)) {
            return (JsonObject) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10556507);
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JsonElement jsonRoot = new JsonParser().parse(json);
            return jsonRoot.getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        Object[] objArr = {json, classOfT};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15263146)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15263146);
        }
        // There is no try here: malformed JSON makes Gson throw to the caller, and a null json
        // gives null.
        return gson.fromJson(json, classOfT);
    }
}
