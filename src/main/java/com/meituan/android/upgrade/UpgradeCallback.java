package com.meituan.android.upgrade;

/**
 * Upgrade的回调接口
 */
public interface UpgradeCallback {
    /**
     * Neither method takes arguments, so no failure reason reaches the callback.
     */
    void onSuccess();

    void onFail();
}
