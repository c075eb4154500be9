// Small working replacement for the map platform's StarShip network carrier (outside SDK, no files
// in the tree): the headers that tell the map server which app and device ask.
package com.sankuai.meituan.mapfoundation.starship.interceptor;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class StarShipInterceptor {
    private final Context context;
    private final int appId;
    private final String uuid;

    public StarShipInterceptor(Context context, int appId, String uuid) {
        this.context = context;
        this.appId = appId;
        this.uuid = uuid;
    }

    public Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("appId", String.valueOf(appId));
        if (uuid != null && !uuid.isEmpty()) {
            headers.put("uuid", uuid);
        }
        if (context != null) {
            headers.put("pkg", context.getPackageName());
        }
        return headers;
    }
}
