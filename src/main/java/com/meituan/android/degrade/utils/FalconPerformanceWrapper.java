package com.meituan.android.degrade.utils;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Performance metric of the degrade framework (name, tags, values), logged.
 */
public final class FalconPerformanceWrapper {
    public static void report(Context context, String name, Map<String, String> tags, List<Float> values) {
        DegradeLogger.log("Falcon", name + " " + tags + " " + values);
    }
}
