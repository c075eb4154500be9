/*
 * Receives typed events with their name, data and source BroadcastEvent, and forwarded id/params
 * pairs.
 */
package com.meituan.msi.dispather;

import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;

public interface EventSink {
    void onEvent(EventType eventType, String event, String data,BroadcastEvent broadcastEvent);

    void forward(String eventId, String params);
}
