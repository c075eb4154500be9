package com.meituan.msc.uimanager;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.performance.RenderTraceReporter;
import com.meituan.msc.uimanager.events.EventDispatcher;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * MSC 页面的 UIImplementation：原生侧自建节点的 tag 计数（全局，库销毁时归零）
 */
public class MSCUIImplementation extends UIImplementation {
    public static final AtomicLong nextTag = new AtomicLong(0L);

    public MSCUIImplementation(ReactApplicationContext reactContext, List<ViewManager> viewManagers, EventDispatcher eventDispatcher, RenderTraceReporter perfTracker) {
        super(reactContext, viewManagers, eventDispatcher, perfTracker);
    }
}
