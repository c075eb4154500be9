package com.meituan.mtwebkit.internal;

import android.content.Context;
import android.webkit.WebSettings;

import com.meituan.mtwebkit.internal.env.AppEnv;

import org.json.JSONObject;

/**
 * Entry of the web kernel: keeps the app's environment and runs the kernel's download and
 * preload steps. No downloadable kernel exists here; the system WebView is the one in use.
 */
public final class MTWebViewManager {
    private static volatile AppEnv appEnv;
    private static volatile boolean preloaded;

    private MTWebViewManager() {
    }

    /** Init with the app's environment. */
    public static void init(AppEnv env) {
        appEnv = env;
    }

    /** Pre-download of the kernel: there is no kernel to fetch on this host. */
    public static void preDownload(JSONObject params) {
    }

    /** Pre-load: warms up the system WebView provider once. */
    public static void preLoad() {
        AppEnv env = appEnv;
        if (preloaded || env == null) {
            return;
        }
        Context context = env.getApplicationContext();
        try {
            WebSettings.getDefaultUserAgent(context);
            preloaded = true;
        } catch (Throwable ignored) {
            // no WebView provider installed
        }
    }
}
