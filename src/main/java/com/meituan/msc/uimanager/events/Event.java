/*
 * Base for view-to-JS events, built so one object can be reused. init stamps the tag and an uptime
 * timestamp and sets initialized. dispatch sends the name and data through the emitter, and
 * dispose clears initialized, then calls onDispose so subclasses release resources. An event made
 * with the no-arg constructor stays uninitialized until init is called.
 */
package com.meituan.msc.uimanager.events;

import android.os.SystemClock;
import android.view.View;

import com.meituan.msc.jse.bridge.WritableMap;

import java.lang.ref.WeakReference;

/**
 * 原生视图发往 JS 的事件：目标 view tag、产生时间、可选的来源 View；由 EventDispatcher 分发后回收
 */
public abstract class Event<T extends Event> {
    private boolean initialized;
    private int viewTag;
    private long timestampMs;
    /**
     * Weak, so a queued event does not keep its view alive; getView returns null once the view is
     * collected or if none was set.
     */
    private WeakReference<View> viewRef;

    protected Event() {
    }

    protected Event(int viewTag) {
        init(viewTag);
    }

    protected Event(int viewTag, View view) {
        init(viewTag);
        setView(view);
    }

    public void init(int viewTag) {
        this.viewTag = viewTag;
        // Uses the uptime clock, so the timestamp does not jump when the wall clock changes.
        this.timestampMs = SystemClock.uptimeMillis();
        this.initialized = true;
    }

    protected void initViewTag(int viewTag) {
        init(viewTag);
    }

    public final int getViewTag() {
        return viewTag;
    }

    public final long getTimestampMs() {
        return timestampMs;
    }

    public void setView(View view) {
        this.viewRef = view == null ? null : new WeakReference<>(view);
    }

    public View getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean canCoalesce() {
        // By default every event may be merged, and all of them share coalescing key 0.
        return true;
    }

    public short getCoalescingKey() {
        return 0;
    }

    /** 合并键的基数：同一 view 的同名事件共用 */
    protected int getCoalescingKeyBase() {
        return 0;
    }

    public abstract String getEventName();

    public WritableMap getEventData() {
        return null;
    }

    public void dispatch(RCTEventEmitter emitter) {
        emitter.receiveEvent(emitter.getPageId(), getViewTag(), getEventName(), getEventData());
    }

    public void onDispose() {
    }

    public final void dispose() {
        // Because dispose is final, initialized is cleared even when a subclass overrides
        // onDispose.
        initialized = false;
        onDispose();
    }
}
