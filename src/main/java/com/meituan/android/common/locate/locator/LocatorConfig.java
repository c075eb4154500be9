package com.meituan.android.common.locate.locator;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.provider.RegionProvider;
import com.meituan.android.common.locate.remote.GearsDataFetcher;
import com.meituan.android.common.locate.repo.response.ResponseParser;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.meituan.mapfoundation.starship.StarShipService;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * One Wi-Fi/cell locate request to the locate server: sends the fingerprint and reads the answer
 * into a fix; the default fix (an empty "gears" one) stands for a failed request.
 */
public final class LocatorConfig {
    public final Context context;
    public final ResponseParser parser;
    public final MtLocation defaultLocation;

    public LocatorConfig(Context context, ResponseParser parser, MtLocation defaultLocation) {
        this.context = context;
        this.parser = parser;
        this.defaultLocation = defaultLocation;
    }

    /** The locate server's address (the region's). */
    public static String getRequestUrl() {
        return RegionProvider.getInstance().getLocateUrl();
    }

    /** Sends the request; the parsed fix, or the default fix when sending or parsing fails. */
    public MtLocation request(JSONObject request, HashMap params, String requestId) {
        try {
            StarShipService.StarShipResponse<String> response = GearsDataFetcher.requestLocation(request, requestId);
            MtLocation location = response == null ? null : parser.parseLocation(response.getBody(), defaultLocation);
            if (location != null) {
                Object traceId = response.getHeaders() == null ? null : response.getHeaders().get("M-TraceId");
                if (traceId != null) {
                    location.setTraceId(String.valueOf(traceId));
                }
                if (params != null) {
                    params.put("reqId", requestId);
                }
                return location;
            }
        } catch (Exception e) {
            LogUtils.log("LocatorConfig request exception: " + e.getMessage());
        }
        return defaultLocation;
    }
}
