/*
 * Reports whether the main thread's message queue is idle, on API 23 and later where
 * Looper.getQueue exists; on older versions it always answers true.
 */
package com.meituan.android.aurora;

import android.os.Build;
import android.os.Looper;

/**
 * 空闲执行的节拍：主线程消息队列里没有到期消息时可以继续执行下一个任务。
 */
public final class MainQueueIdleCheck {

    private MainQueueIdleCheck() {
    }

    public static boolean shouldYield() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Looper.getMainLooper().getQueue().isIdle();
        }
        return true;
    }
}
