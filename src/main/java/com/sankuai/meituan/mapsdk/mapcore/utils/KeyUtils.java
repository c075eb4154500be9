package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.meituan.mapsdk.maps.MapsInitializer;

/**
 * Map keys: a key is valid when it is not blank; the default key is the one given to
 * MapsInitializer.initMapSDK.
 */
public final class KeyUtils {
    private KeyUtils() {
    }

    public static boolean isValidKey(String key) {
        return !TextUtils.isEmpty(key) && !TextUtils.isEmpty(key.trim());
    }

    public static String getDefaultKey(Context context) {
        String key = MapsInitializer.getMapKey();
        return key == null ? "" : key;
    }
}
