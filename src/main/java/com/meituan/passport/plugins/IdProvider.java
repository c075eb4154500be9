package com.meituan.passport.plugins;

/**
 * The device id the host reports with passport requests.
 */
public interface IdProvider {
    String getId();
}
