package com.meituan.android.msc.yoga;

/**
 * Base of a layout node backed by a handle of the native yoga library (YogaNative).
 */
public abstract class YogaNodeJNIBase {
    /** Handle of the node in YogaNative; 0 once freed. */
    protected long nativePointer;
    protected final NodeConfig config;

    protected YogaNodeJNIBase() {
        this(new NodeConfig());
    }

    protected YogaNodeJNIBase(NodeConfig config) {
        this.config = config;
        this.nativePointer = YogaNative.jni_YGNodeNewWithConfig(config);
    }

    public long getNativePointer() {
        return nativePointer;
    }
}
