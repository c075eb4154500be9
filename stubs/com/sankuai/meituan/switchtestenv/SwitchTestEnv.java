// Stand-in for the SwitchTestEnv SDK (outside SDK, test-environment switcher): keeps the swimlane
// URL the app applies.
package com.sankuai.meituan.switchtestenv;

public final class SwitchTestEnv {
    private static volatile String appliedUrl;

    private SwitchTestEnv() {
    }

    public static void applyUrl(String url) {
        appliedUrl = url;
    }

    public static String getAppliedUrl() {
        return appliedUrl;
    }
}
