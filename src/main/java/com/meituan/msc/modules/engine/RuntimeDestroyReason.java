package com.meituan.msc.modules.engine;

/**
 * Why a runtime was destroyed; reported with the destroy.
 */
public enum RuntimeDestroyReason {
    RETRY_WHEN_LOAD_ERROR,
    CLOSE_WHEN_LOAD_ERROR,
    BUNDLE_OFFLINE,
    CONTAINER_DESTROYED,
    LAUNCH_FAILED;

    public static String toString(RuntimeDestroyReason reason) {
        return reason == null ? "unknown" : reason.name();
    }
}
