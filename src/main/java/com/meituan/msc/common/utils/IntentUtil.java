package com.meituan.msc.common.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads launch parameters that come either in the data uri's query or as intent extras.
 */
public final class IntentUtil {
    private IntentUtil() {
    }

    /** The uri query parameter wins over an extra of the same name; null when neither is there. */
    public static String getStringParam(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        Uri data = intent.getData();
        if (data != null && data.isHierarchical()) {
            String value = data.getQueryParameter(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        try {
            return intent.getStringExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
