package com.meituan.msc.common.utils;

import android.content.Context;

import com.meituan.msc.modules.reporter.MSCLogger;

import java.io.IOException;

/**
 * Reads text assets of the app.
 */
public final class AssetUtils {

    private AssetUtils() {
    }

    /** The asset's text as UTF-8, or "" when it is missing or cannot be read. */
    public static String readAsset(Context context, String name) {
        try {
            return new String(FileUtils.readBytes(context.getAssets().open(name)), "UTF-8");
        } catch (IOException e) {
            MSCLogger.warn("AssetUtils", "asset not readable: " + name);
            return "";
        }
    }
}
