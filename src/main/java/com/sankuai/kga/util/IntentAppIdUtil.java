/*
 * Reads the data URI path and the appId parameter from an Intent, returning null when the intent
 * or its data is missing.
 */
package com.sankuai.kga.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.msc.common.utils.IntentUtil;

public final class IntentAppIdUtil {

    public static String getIntentPath(Intent intent) {
        if (intent == null) {
            return null;
        }
        Uri uri = intent.getData();
        if (uri != null) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * An empty or absent appId falls back to defaultValue, but a null intent returns null even
     * when a default is given.
     */
    public static String getAppIdWithDefault(Intent intent, String defaultValue) {
        if (intent == null) {
            return null;
        }
        String appId = IntentUtil.getStringParam(intent, "appId");
        if (!TextUtils.isEmpty(appId)) {
            return appId;
        }
        return defaultValue;
    }

    public static String getAppId(Intent intent) {
        return getAppIdWithDefault(intent, null);
    }
}
