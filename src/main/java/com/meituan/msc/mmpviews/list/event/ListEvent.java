package com.meituan.msc.mmpviews.list.event;

import com.meituan.msc.uimanager.events.Event;

/**
 * An event of a native list, handed to a ListEventHandler before it is dispatched to the page.
 */
public abstract class ListEvent extends Event<ListEvent> {

    protected ListEvent(int viewTag) {
        super(viewTag);
    }
}
