package com.meituan.msi.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.util.JsonUtils;

/**
 * An event on its way from an API or view to the container's EventSink. UI data (viewId, pageId)
 * travels next to the payload and is merged into it when the event is serialised.
 */
public final class BroadcastEvent {
    public final String name;
    public final String channelName;
    public final Object data;
    public EventType eventType = EventType.COMMON_EVENT;
    public final JsonObject uiData = new JsonObject();

    public BroadcastEvent(String name, Object data) {
        this(name, null, data);
    }

    public BroadcastEvent(String name, String channelName, Object data) {
        this.name = name;
        this.channelName = channelName;
        this.data = data;
    }

    public final void addUiData(String key, String value) {
        uiData.addProperty(key, value);
    }

    /** Data for MSI itself (taskId), sent next to the payload like the UI data. */
    public final void setInnerData(java.util.Map<String, String> innerData) {
        for (java.util.Map.Entry<String, String> entry : innerData.entrySet()) {
            addUiData(entry.getKey(), entry.getValue());
        }
    }

    public final void setEventType(EventType type) {
        this.eventType = type;
    }

    public final EventType getEventType() {
        return eventType;
    }

    public final String getName() {
        return name;
    }

    public final Object getData() {
        return data;
    }

    /** The UI data (viewId, pageId) as strings, in the order they were added. */
    public final java.util.Map<String, String> getUiData() {
        java.util.Map<String, String> result = new java.util.LinkedHashMap<>();
        for (String key : uiData.keySet()) {
            JsonElement value = uiData.get(key);
            result.put(key, value == null || value.isJsonNull() ? null : value.getAsString());
        }
        return result;
    }

    public final String getChannelName() {
        return channelName;
    }

    /** The payload as JSON, with the UI data added when the payload is a JSON object. */
    public final String getDataString() {
        JsonElement element = JsonUtils.toJsonTree(data);
        if (element != null && element.isJsonObject()) {
            JsonObject obj = element.getAsJsonObject();
            for (String key : uiData.keySet()) {
                obj.add(key, uiData.get(key));
            }
        }
        return element == null ? "{}" : element.toString();
    }
}
