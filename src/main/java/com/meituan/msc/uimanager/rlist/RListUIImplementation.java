/*
 * A UI implementation for RList items that adds nothing of its own: every behaviour comes from
 * UIImplementation, built from the same context, view managers, event dispatcher and render trace
 * reporter as a page's.
 */
package com.meituan.msc.uimanager.rlist;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.performance.RenderTraceReporter;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.ViewManager;
import com.meituan.msc.uimanager.events.EventDispatcher;

import java.util.List;

/**
 * 高性能列表（RList）条目的 UIImplementation：条目节点在列表自己的节点树里，不经页面的批量更新
 */
public class RListUIImplementation extends UIImplementation {

    /**
     * All arguments go unchanged to UIImplementation.
     */
    public RListUIImplementation(ReactApplicationContext reactContext, List<ViewManager> viewManagers, EventDispatcher eventDispatcher, RenderTraceReporter perfTracker) {
        super(reactContext, viewManagers, eventDispatcher, perfTracker);
    }
}
