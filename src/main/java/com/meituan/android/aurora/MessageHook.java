package com.meituan.android.aurora;

import android.os.Handler;
import android.os.Message;

/**
 * 主线程消息过滤钩子：HandlerHook 在 ActivityThread.mH 处理消息前先交给它。
 * 返回 true 表示消息已被处理，mH 不再处理。
 */
public interface MessageHook {

    boolean dispatchMessage(Handler handler, Handler.Callback callback, Message msg);
}
