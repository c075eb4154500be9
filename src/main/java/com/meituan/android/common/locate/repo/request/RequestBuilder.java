package com.meituan.android.common.locate.repo.request;

import android.os.Build;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.provider.DeviceInfo;
import com.meituan.android.common.locate.util.LocationUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the common parts of locate and regeo requests.
 */
public final class RequestBuilder {
    private RequestBuilder() {
    }

    /** Starts a locate request: request time and the common fields. */
    public static void prepare(JSONObject request) {
        putCommonParams(request);
    }

    /** Ends a locate request: the device fields. */
    public static void complete(JSONObject request) {
        putDeviceInfo(request);
    }

    /** "location": {"lat","lng","acc","provider","time"} of a valid fix; nothing for an invalid one. */
    public static void putLocation(JSONObject request, MtLocation location) {
        if (request == null || !LocationUtils.isValidLatLon(location)) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("lat", location.getLatitude());
            json.put("lng", location.getLongitude());
            json.put("acc", location.getAccuracy());
            json.put("provider", location.getProvider());
            json.put("time", location.getTime());
            request.put("location", json);
        } catch (JSONException e) {
            // a non-finite coordinate leaves the request without a location
        }
    }

    public static void putCommonParams(JSONObject request) {
        if (request == null) {
            return;
        }
        try {
            request.put("request_time", System.currentTimeMillis());
            request.put("appkey", DeviceInfo.getAppKey());
            request.put("uuid", DeviceInfo.getUuid());
            request.put("channel", String.valueOf(LocationUtils.getChannel()));
        } catch (JSONException e) {
            // values are plain strings and numbers
        }
    }

    public static void putDeviceInfo(JSONObject request) {
        if (request == null) {
            return;
        }
        try {
            request.put("os", "android");
            request.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
            request.put("model", Build.MODEL);
            request.put("brand", Build.BRAND);
        } catch (JSONException e) {
            // values are plain strings
        }
    }
}
