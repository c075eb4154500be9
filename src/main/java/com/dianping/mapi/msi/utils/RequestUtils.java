/*
 * Converts request inputs between shapes: header pairs into a map, and Map or JSON-text objects
 * into JSONObject. MsiRequestBuilder uses toJson for params, body and headers.
 */
package com.dianping.mapi.msi.utils;

import org.apache.http.NameValuePair;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-6927853111052448706L);
    }

    /**
     * Later pairs overwrite earlier ones with the same name, since HashMap.put replaces the value;
     * a null or empty list yields an empty map.
     */
    public static Map<String, String> toHeaderMap(List<NameValuePair> headers) {
        if (PatchProxy.isSupport(new Object[]{headers}, null, changeQuickRedirect, 5728589)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{headers}, null, changeQuickRedirect, 5728589);
        }

        Map<String, String> headerMap = new HashMap<>();

        if (headers == null || headers.size() <= 0) {
            return headerMap;
        }

        for (NameValuePair header : headers) {
            headerMap.put(header.getName(), header.getValue());
        }

        return headerMap;
    }

    public static JSONObject toJson(Object data) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, 13846390)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, 13846390);
        }

        // A Map is copied into a JSONObject. Anything else must be non-null and have a toString
        // that is JSON object text, such as the String {"a":1}; otherwise JSONException is thrown.
        if (data instanceof Map) {
            return new JSONObject((Map) data);
        } else {
            return new JSONObject(data.toString());
        }
    }
}
