/*
 * Routes events: ready BroadcastEvents, named channel broadcasts, plain named events, and
 * forwarding by event id with string data.
 */
package com.meituan.msi.dispather;

import com.meituan.msi.bean.BroadcastEvent;

public interface EventDispatcher {
    void dispatch(BroadcastEvent event);
    void broadcast(String channelName, String event, Object data);
    void dispatchEvent(String event, Object data);

    void forward(String eventId, String data);
}
