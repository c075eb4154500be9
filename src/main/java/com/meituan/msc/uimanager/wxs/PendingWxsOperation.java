/*
 * Holds one WXS operation as four public, mutable fields: a view id, a parent id, an event name
 * and a parameter map, each set once by the constructor.
 */
package com.meituan.msc.uimanager.wxs;

import com.meituan.msc.jse.bridge.ReadableMap;

public final class PendingWxsOperation {
    public int viewId;
    public int parentId;
    public String eventName;
    public ReadableMap params;

    public PendingWxsOperation(int viewId, int parentId, String eventName, ReadableMap params) {
        this.viewId = viewId;
        this.parentId = parentId;
        this.eventName = eventName;
        this.params = params;
    }
}
