package com.meituan.msi.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Feature switches named by their keys; a switch is off until it is set.
 */
public final class FeatureToggle {
    private static final Set<String> ENABLED = Collections.synchronizedSet(new HashSet<String>());

    private FeatureToggle() {
    }

    public static boolean isEnabled(String key) {
        return ENABLED.contains(key);
    }

    public static void setEnabled(String key, boolean enabled) {
        if (enabled) {
            ENABLED.add(key);
        } else {
            ENABLED.remove(key);
        }
    }
}
