package com.meituan.passport.plugins;

/**
 * Whether one-key (carrier) login is on in the host.
 */
public interface LoginPlugin {
    boolean isEnabled();
}
