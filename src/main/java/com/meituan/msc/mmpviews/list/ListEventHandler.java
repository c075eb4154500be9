/*
 * Contract for receiving list events and for dispatching a named custom event for a view.
 */
package com.meituan.msc.mmpviews.list;

import android.view.View;

import com.meituan.msc.mmpviews.list.event.ListEvent;

public interface ListEventHandler {
    void onListEvent(ListEvent event);

    boolean dispatchCustomEvent(String name, View view);
}
