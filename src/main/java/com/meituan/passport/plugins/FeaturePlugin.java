package com.meituan.passport.plugins;

/**
 * A feature switch the host gives passport.
 */
public interface FeaturePlugin {
    boolean isEnabled();
}
