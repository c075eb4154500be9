/*
 * Sets enabled to false on the process-wide PushServiceManager, creating it on first use.
 */
package com.sankuai.kga.init.main;

import com.meituan.android.singleton.ContextHolder;

/**
 * 应用回到前台：推送消息不再以通知展示。
 */
public final class PushDisableRunnable implements Runnable {
    @Override
    public void run() {
        PushServiceManager.getInstance(ContextHolder.getContext()).enabled = false;
    }
}
