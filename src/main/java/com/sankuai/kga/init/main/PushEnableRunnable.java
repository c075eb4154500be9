/*
 * Sets enabled to true on the process-wide PushServiceManager, creating it on first use.
 */
package com.sankuai.kga.init.main;

import com.meituan.android.singleton.ContextHolder;

/**
 * 应用进入后台：推送消息改为以通知展示。
 */
public final class PushEnableRunnable implements Runnable {
    @Override
    public void run() {
        PushServiceManager.getInstance(ContextHolder.getContext()).enabled = true;
    }
}
