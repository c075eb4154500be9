package com.meituan.android.common.horn.extra.uuid;

/**
 * Receives the uuid delivered through UuidListenerAdapter once a requestUuid call completes.
 */
public interface UuidCallback {
    /**
     * 返回uuid值
     *
     * @param uuid uuid值
     */
    void onUuid(String uuid);
}
