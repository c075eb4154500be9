package com.meituan.passport.plugins;

/**
 * A/B switches of passport.
 */
public interface AbTestHook {
    boolean isRecommendLoginEnabled();
}
