package com.meituan.android.common.horn.extra.sync;

/**
 * 同步回调
 */
public interface SyncCallback {
    /**
     * 当同步Horn完成时调用
     */
    void onSyncDone();
}
