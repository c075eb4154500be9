package com.meituan.android.httpdns;

/**
 * 网络状态变化监听器
 */
public interface NetStateListener {
    /**
     * 网络状态变化通知接口
     *
     * @param netState         当前网络状态
     */
    void onNetStateChanged(NetState netState, boolean isNetWorkChanged);
}
