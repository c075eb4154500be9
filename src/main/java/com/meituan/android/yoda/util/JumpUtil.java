package com.meituan.android.yoda.util;

/** Whether help pages open by URL scheme (another screen) instead of inside the verification page. */
public final class JumpUtil {
    public static volatile boolean schemeJump;

    private JumpUtil() {
    }

    public static boolean useScheme() {
        return schemeJump;
    }
}
