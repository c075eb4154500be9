package com.meituan.android.common.locate.platform.logs;

import android.os.Build;

import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.util.LocationUtils;

import java.util.Map;

/**
 * Fills the fields every location Babel report carries: device, OS, app package, uuid and time.
 */
public class BabelWrapperBase {
    /** Puts a pair, skipping null keys and values. */
    public void putParam(Map<String, String> map, String key, String value) {
        if (map != null && key != null && value != null) {
            map.put(key, value);
        }
    }

    public void addBaseFields(Map<String, String> map) {
        putParam(map, "model", Build.MODEL);
        putParam(map, "osVersion", Build.VERSION.RELEASE);
        putParam(map, "uuid", LocationUtils.getUuid());
        putParam(map, "time", String.valueOf(System.currentTimeMillis()));
    }

    public void addCommonParams(Map<String, String> map) {
        addBaseFields(map);
        if (AppContext.getContext() != null) {
            putParam(map, "package", AppContext.getContext().getPackageName());
        }
        putParam(map, "channel", String.valueOf(LocationUtils.getChannel()));
    }
}
