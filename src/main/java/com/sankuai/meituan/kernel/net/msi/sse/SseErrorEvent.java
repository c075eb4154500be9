package com.sankuai.meituan.kernel.net.msi.sse;

/**
 * The failure SseTask.onError hands on.
 */
public class SseErrorEvent {
    public int errCode;
    public String msg;
}
