/*
 * Holds a fixed, read-only set of component names, MSCInput and MSCMap. getViewTypes returns that
 * same unmodifiable set, so callers cannot change it.
 */
package com.meituan.msc.mmpviews.msiviews;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 由 MSI 原生组件承载（放在 MsiViewGroup 里）的组件名
 */
public final class MsiViewRegistry {
    private static final Set<String> VIEW_TYPES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("MSCInput", "MSCMap")));

    private MsiViewRegistry() {
    }

    public static Set<String> getViewTypes() {
        return VIEW_TYPES;
    }
}
