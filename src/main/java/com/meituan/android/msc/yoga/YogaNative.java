package com.meituan.android.msc.yoga;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Plain Java stand-in for MSC's native yoga layout library (a native host, not rebuilt): it hands
 * out node handles and frees them; the layout itself is not computed natively here.
 */
public final class YogaNative {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Map<Long, NodeConfig> NODES = new ConcurrentHashMap<>();

    private YogaNative() {
    }

    /** A new node handle for the config. */
    public static long jni_YGNodeNewWithConfig(NodeConfig config) {
        long handle = NEXT_HANDLE.getAndIncrement();
        NODES.put(handle, config == null ? new NodeConfig() : config);
        return handle;
    }

    public static void jni_YGNodeFreeJNI(long handle) {
        NODES.remove(handle);
    }

    /** Number of handles not freed yet. */
    public static int liveNodeCount() {
        return NODES.size();
    }
}
