/*
 * Holds two process-wide pools of YogaNode objects, created lazily under one shared lock and
 * emptied together by clearCaches.
 */
package com.meituan.msc.uimanager;

import com.meituan.android.msc.yoga.YogaNode;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.common.ObjectPool;

public final class NodeCaches {
    static {
        PaladinReporter.reportId(2865307559972792853L);
    }

    public static ObjectPool<YogaNode> nodeCache;
    public static ObjectPool<YogaNode> measureCache;
    public static final Object cacheLock = new Object();

    private static ObjectPool<YogaNode> getNodeCache() {
        // Reads the field once into a local; only when it is null does it lock, re-check and
        // create the pool, so concurrent first callers share one instance.
        ObjectPool<YogaNode> pool = nodeCache;
        if (pool == null) {
            synchronized (cacheLock) {
                if (nodeCache == null) {
                    nodeCache = new ObjectPool<>();
                }
                pool = nodeCache;
            }
        }
        return pool;
    }

    private static ObjectPool<YogaNode> getMeasureCache() {
        ObjectPool<YogaNode> pool = measureCache;
        if (pool == null) {
            synchronized (cacheLock) {
                if (measureCache == null) {
                    measureCache = new ObjectPool<>();
                }
                pool = measureCache;
            }
        }
        return pool;
    }

    public static void clearCaches() {
        // Each getter creates its pool if absent, so clearing works even before any pool has been
        // used.
        getNodeCache().clear();
        getMeasureCache().clear();
    }

}
