package com.sankuai.meituan.kernel.net.msi.sse;

/**
 * One server-sent event as SseTask.onMessage hands it on.
 */
public class SseMessageEvent {
    public String id;
    public String event;
    public String data;
}
