package com.meituan.msi.util;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Switches of the bridge's modules: modules turned off by name, and the location options (mt
 * address lookup, the new location SDK per container).
 */
public final class ModuleFilter {
    private static final ModuleFilter INSTANCE = new ModuleFilter();

    private final Set<String> filteredModules = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> newLocationSdkContainers = Collections.synchronizedSet(new HashSet<String>());
    public volatile boolean useMtAddress;

    public static ModuleFilter getInstance() {
        return INSTANCE;
    }

    public boolean isFiltered(String moduleName) {
        return moduleName != null && filteredModules.contains(moduleName);
    }

    public void setFiltered(String moduleName, boolean filtered) {
        if (filtered) {
            filteredModules.add(moduleName);
        } else {
            filteredModules.remove(moduleName);
        }
    }

    public void setNewLocationSdkEnabled(String containerId, boolean enabled) {
        if (enabled) {
            newLocationSdkContainers.add(containerId);
        } else {
            newLocationSdkContainers.remove(containerId);
        }
    }

    /** A location source is given when it is a non-empty name. */
    public static boolean isValidSource(String source) {
        return !TextUtils.isEmpty(source);
    }

    public static boolean isNewLocationSdkEnabled(String containerId) {
        return containerId != null && INSTANCE.newLocationSdkContainers.contains(containerId);
    }
}
