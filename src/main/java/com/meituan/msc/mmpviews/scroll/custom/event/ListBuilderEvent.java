/*
 * Builds the event sent to the list node when an item of a custom list is built or disposed.
 * obtain creates a new instance on each call. The event name comes from the event type, and
 * dispatch sends the page id, view tag, name, an index map and the view to the emitter.
 */
package com.meituan.msc.mmpviews.scroll.custom.event;

import android.view.View;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.Event;
import com.meituan.msc.uimanager.events.RCTEventEmitter;

/**
 * Tells the list node that an item of a custom list was built or disposed; the payload holds the
 * item's position.
 */
public final class ListBuilderEvent extends Event<ListBuilderEvent> {

    /**
     * Each constant carries the JS event name that getEventName returns for it.
     */
    public enum EventType {
        ITEM_BUILD("onItemBuild"),
        ITEM_DISPOSE("onItemDispose");

        private final String jsEventName;

        EventType(String jsEventName) {
            this.jsEventName = jsEventName;
        }

        public String getJSEventName() {
            return jsEventName;
        }
    }

    public final EventType eventType;
    public final int index;

    private ListBuilderEvent(int viewTag, EventType eventType, int index, View view) {
        super(viewTag, view);
        this.eventType = eventType;
        this.index = index;
    }

    public static ListBuilderEvent obtain(int viewTag, EventType eventType, int index, View view) {
        return new ListBuilderEvent(viewTag, eventType, index, view);
    }

    @Override
    public String getEventName() {
        return eventType.getJSEventName();
    }

    @Override
    public WritableMap getEventData() {
        WritableMap map = Arguments.createMap();
        map.putInt("index", index);
        return map;
    }

    @Override
    public void dispatch(RCTEventEmitter emitter) {
        // The payload map is rebuilt on every dispatch and holds a single "index" entry.
        emitter.receiveEvent(emitter.getPageId(), getViewTag(), getEventName(), getEventData(), getView());
    }
}
