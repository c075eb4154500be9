/*
 * Entry point that turns an app key into a PhoenixConfig and offers a hook that forces
 * PhoenixPatch to load; isEnabled and isValidHost return false for any input.
 */
package com.meituan.phoenix;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.phoenix.core.PhoenixConfig;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Phoenix入口类。
 */
public final class Phoenix {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(1740884252990992088L);
    }

    private static final Gson mGson = new Gson();

    /**
     * Rejects a null or empty key by throwing a RuntimeException before any config is built.
     */
    public static PhoenixConfig create(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            throw new RuntimeException("phoenix not init");
        }

        return new PhoenixConfig(appKey);
    }

    public static boolean isEnabled() {
        return false;
    }

    public static boolean isValidHost(@Nullable String url) {
        return false;
    }

    public static void ensureLoaded() {
        // 读取静态字段以触发 PhoenixPatch 的类加载
        ChangeQuickRedirect changeQuickRedirect = PhoenixPatch.changeQuickRedirect;
    }
}
