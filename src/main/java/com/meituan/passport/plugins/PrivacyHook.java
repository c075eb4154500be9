package com.meituan.passport.plugins;

import android.content.Context;

/**
 * Whether the user has not yet agreed to the privacy policy (then no recommended login shows).
 */
public interface PrivacyHook {
    boolean isPrivacyRestricted(Context context);
}
