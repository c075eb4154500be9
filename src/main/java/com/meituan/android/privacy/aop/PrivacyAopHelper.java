package com.meituan.android.privacy.aop;

/**
 * Marks the span in which an activity result is handled, so accesses made there count as the
 * user's own action.
 */
public final class PrivacyAopHelper {
    private static final ThreadLocal<Integer> DEPTH = new ThreadLocal<>();

    public static void beforeActivityResult() {
        Integer depth = DEPTH.get();
        DEPTH.set(depth == null ? 1 : depth + 1);
    }

    public static void afterActivityResult() {
        Integer depth = DEPTH.get();
        DEPTH.set(depth == null || depth <= 1 ? 0 : depth - 1);
    }

    public static boolean inActivityResult() {
        Integer depth = DEPTH.get();
        return depth != null && depth > 0;
    }
}
