/*
 * Defines single-bit feature flags that NetController combines into one int, with helpers to test,
 * set and clear bits and to render a readable label for logging.
 */
package com.sankuai.meituan.kernel.net.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 功能变更原因标记位，低位移，支持多种的原因的叠加
 */
@SuppressWarnings("WeakerAccess")
public final class FeatureFlags {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Values are 1, 2, 4, 8, 16 and 32, one bit each, so every combination maps to a distinct int.
     */
    public static final int FLAG_FIRST_LAUNCH = 1;

    public static final int FLAG_KEY_SCENE = (1 << 1);

    public static final int FLAG_HIGH_CONGESTION = (1 << 2);

    public static final int FLAG_WEAK_NET = (1 << 3);

    public static final int FLAG_UNKNOWN_NET = (1 << 4);

    public static final int FLAG_WHITE_LIST = (1 << 5);

    public static String describe(int flags) {
        if (PatchProxy.isSupport(new Object[]{flags}, null, changeQuickRedirect, 15416245)) {
            return (String) PatchProxy.accessDispatch(new Object[]{flags}, null, changeQuickRedirect, 15416245);
        }
        StringBuilder builder = new StringBuilder();
        if (hasFlag(flags, FLAG_FIRST_LAUNCH)) {
            builder.append("FirstLaunch | ");
        }
        if (hasFlag(flags, FLAG_KEY_SCENE)) {
            builder.append("KeyConservation | ");
        }
        if (hasFlag(flags, FLAG_HIGH_CONGESTION)) {
            builder.append("HighCongestion | ");
        }
        if (hasFlag(flags, FLAG_WEAK_NET)) {
            builder.append("WeakNet | ");
        }
        if (hasFlag(flags, FLAG_UNKNOWN_NET)) {
            builder.append("UnknownNet | ");
        }
        if (builder.length() == 0) {
            builder.append("Normal");
        } else {
            // Drops the trailing " | " separator: flags 5 build "FirstLaunch | HighCongestion | "
            // and become "FirstLaunch | HighCongestion"; flags 0 skip every branch and give
            // "Normal".
            builder.setLength(builder.length() - 3);
        }
        return builder.toString();
    }

    public static boolean hasFlag(int source, int flag) {
        if (PatchProxy.isSupport(new Object[]{source, Integer.valueOf(flag)}, null, changeQuickRedirect, 3158601)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{source, Integer.valueOf(flag)}, null, changeQuickRedirect, 3158601)).booleanValue();
        }
        // True only when every bit of flag is set: hasFlag(6, 2) is true, hasFlag(6, 3) is false
        // because 6 & 3 is 2.
        return (source & flag) == flag;
    }

    public static int addFlag(int source, int flag) {
        return source | flag;
    }

    public static int removeFlag(int source, int flag) {
        if (PatchProxy.isSupport(new Object[]{source, Integer.valueOf(flag)}, null, changeQuickRedirect, 9260701)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{source, Integer.valueOf(flag)}, null, changeQuickRedirect, 9260701)).intValue();
        }
        // Clears only the bits in flag and keeps the rest: removeFlag(6, 4) gives 2, and removing
        // a bit that is not set leaves the value unchanged.
        return (~flag) & source;
    }
}
