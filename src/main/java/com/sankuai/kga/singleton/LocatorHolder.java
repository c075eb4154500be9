package com.sankuai.kga.singleton;

/**
 * App key the master locator is created with.
 */
public final class LocatorHolder {
    public static final String appKey = "kga";
}
