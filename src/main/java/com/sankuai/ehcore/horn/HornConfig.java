package com.sankuai.ehcore.horn;

import com.meituan.robust.ChangeQuickRedirect;

/** The EH configuration of the server (horn), kept by HornUpdater. */
public final class HornConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    private HornConfig() {
    }

    public static String get(String key) {
        return HornUpdater.values.get(key);
    }
}
