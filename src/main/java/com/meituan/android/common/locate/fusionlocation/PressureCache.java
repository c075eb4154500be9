package com.meituan.android.common.locate.fusionlocation;

import java.util.LinkedList;

/**
 * The recent barometer readings ((time, pressure) pairs, oldest first) that the fusion features
 * read; PressureProvider adds them and drops the expired ones.
 */
public final class PressureCache {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
    private static final PressureCache INSTANCE = new PressureCache();
    public final LinkedList pressureFeatures = new LinkedList();

    public static PressureCache getInstance() {
        return INSTANCE;
    }
}
