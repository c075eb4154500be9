package com.meituan.msi.event;

import com.google.gson.JsonObject;

/**
 * Native listener of an event published on the bridge's event bus.
 */
public interface EventListener {
    void onEvent(String event, String tag, JsonObject data);
}
