package com.meituan.msc.uimanager.events;

import android.support.v4.util.Pools;
import android.view.MotionEvent;

import com.facebook.infer.annotation.Assertions;
import com.meituan.msc.jse.bridge.SoftAssertions;
import com.meituan.msc.modules.reporter.MSCLogger;

import javax.annotation.Nullable;

/**
 * Event object used to host {@link MotionEvent} for a tap interaction, dispatched as a native DOM
 * touch event.
 */
public final class MListTouchEvent extends UIEvent<MListTouchEvent> {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-6510566496937889749L);
    }

    /**
     * Holds at most 3 idle instances. Instances released while the pool is full are not kept and
     * are left to the garbage collector.
     */
    public static final Pools.SynchronizedPool<com.meituan.msc.uimanager.events.MListTouchEvent> POOL =
            new Pools.SynchronizedPool<>(3);

    public @Nullable
    TapEventType type;
    public @Nullable
    MotionEvent event;
    public float startX;
    public float startY;

    /**
     * Returns an instance of {@link com.meituan.msc.uimanager.events.MListTouchEvent} with the provided parameters from the pool. If new
     * instance cannot be retrieved from the pool a new one is created.
     *
     * @param viewTag       the tag of the target of the event
     * @param type          the type of the event, should be one of {@link TapEventType}
     * @param sourceEvent   {@link MotionEvent} that is the event source of this Touch event
     * @param gestureStartTime event start timestamp, must be initialized
     */
    public static com.meituan.msc.uimanager.events.MListTouchEvent obtain(
            final int viewTag,
            TapEventType type,
            MotionEvent sourceEvent,
            long gestureStartTime,
            float startX,
            float startY) {
        com.meituan.msc.uimanager.events.MListTouchEvent event = POOL.acquire();
        // The pool is empty, so a fresh instance is created.
        if (event == null) {
            event = new com.meituan.msc.uimanager.events.MListTouchEvent();
        }
        event.init(viewTag, type, sourceEvent, gestureStartTime, startX, startY);
        return event;
    }

    public MListTouchEvent() {
    }

    private void init(
            int viewTag,
            TapEventType type,
            MotionEvent motionEvent,
            long gestureStartTime,
            float startX,
            float startY) {
        super.initViewTag(viewTag);

        // Long.MIN_VALUE marks an unset start time. This check does not abort the call, and the
        // value is not stored.
        SoftAssertions.assertCondition(
                gestureStartTime != Long.MIN_VALUE,
                "Gesture start time must be initialized");

        this.type = type;
        // Stores a copy of the source event, so the caller keeps ownership of its own MotionEvent.
        // This copy belongs to the event object and is recycled in onDispose.
        this.event = MotionEvent.obtain(motionEvent);

        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public void onDispose() {
        try {
            MotionEvent event = this.event;
            Assertions.assertNotNull(event);
            // The copy is recycled and the field cleared before the instance goes back to the
            // pool. A reused instance therefore never exposes a recycled MotionEvent. If anything
            // here throws, the instance is only logged and is not returned to the pool.
            event.recycle();
            this.event = null;
            POOL.release(this);
        }catch (Throwable e){
            MSCLogger.error("[MListTouchEvent@onDispose]", null, e);
        }
    }

    @Override
    public boolean canCoalesce() {
        // Taps are never merged; each one is delivered on its own.
        return false;
    }

    /**
     * MList getMListMotionEvent
     *
     * @return motionEvent
     */
    public MotionEvent getMListMotionEvent() {
        Assertions.assertNotNull(event);
        return event;
    }

    @Override
    public short getCoalescingKey() {
        return 0;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (rctEventEmitter instanceof ReactEventEmitter) {
            // Only a ReactEventEmitter can reach the native DOM. With any other emitter the tap is
            // dropped.
            TouchEventDispatcher.sendTouchEvent((ReactEventEmitter) rctEventEmitter, this, this.getViewTag());
        }
    }

    @Override
    public String getEventName() {
        TapEventType type = this.type;
        Assertions.assertNotNull(type);
        return TapEventType.getTapEventName(type);
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    @Override
    public String toString() {
        return getEventName();
    }
}
