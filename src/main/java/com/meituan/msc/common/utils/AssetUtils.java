package com.meituan.msc.common.utils;

import android.content.Context;

import com.meituan.msc.modules.reporter.MSCLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads text assets of the app.
 */
public final class AssetUtils {

    private AssetUtils() {
    }

    /** The asset's text as UTF-8, or "" when it is missing or cannot be read. */
    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            MSCLogger.warn("AssetUtils", "asset not readable: " + name);
            return "";
        }
    }
}
