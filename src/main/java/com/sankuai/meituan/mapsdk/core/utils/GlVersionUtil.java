package com.sankuai.meituan.mapsdk.core.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.sankuai.meituan.mapsdk.mapcore.MapCoreContext;

/**
 * OpenGL facts for the GL threads' logs, and the z-index the renderer is given.
 */
public final class GlVersionUtil {
    private GlVersionUtil() {
    }

    /** The device's OpenGL ES version, e.g. "3.2", or "unknown" before the SDK has a context. */
    public static String getSupportedGlVersion() {
        Context context = MapCoreContext.getContext();
        if (context == null) {
            return "unknown";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null || am.getDeviceConfigurationInfo() == null ? "unknown" : am.getDeviceConfigurationInfo().getGlEsVersion();
    }

    /** A z-index the renderer can sort by: NaN becomes 0, others pass unchanged. */
    public static float normalizeZIndex(float zIndex) {
        return Float.isNaN(zIndex) ? 0f : zIndex;
    }
}
