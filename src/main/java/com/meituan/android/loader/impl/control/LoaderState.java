/*
 * Holds process-wide loader status in static fields, which start as not initialized with no
 * resource list, and exposes them through plain getters.
 */
package com.meituan.android.loader.impl.control;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public final class LoaderState {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean initialized;
    public static List<DDResource> resources;

    static {
        PaladinReporter.reportId(2580116153091925873L);
        initialized = false;
        resources = null;
    }

    /**
     * Returns null until something assigns the list.
     */
    public static List<DDResource> getResources() {
        return resources;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
