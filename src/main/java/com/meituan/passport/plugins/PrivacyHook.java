package com.meituan.passport.plugins;

/**
 * Whether the user has not yet agreed to the privacy policy (then no recommended login shows).
 */
public interface PrivacyHook {
    boolean isPrivacyRestricted();
}
