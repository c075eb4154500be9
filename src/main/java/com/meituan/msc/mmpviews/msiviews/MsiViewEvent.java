package com.meituan.msc.mmpviews.msiviews;

import android.view.View;

import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.Event;

/**
 * An MSI view event forwarded to the page under the MSI event name, with its payload as is.
 */
public final class MsiViewEvent extends Event<MsiViewEvent> {
    private final String eventName;
    private final WritableMap data;

    public MsiViewEvent(String eventName, int viewTag, WritableMap data, View view) {
        super(viewTag, view);
        this.eventName = eventName;
        this.data = data;
    }

    /** Every MSI event is delivered; none replaces an earlier one. */
    @Override
    public boolean canCoalesce() {
        return false;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public WritableMap getEventData() {
        return data;
    }
}
