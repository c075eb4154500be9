/*
 * Carries a tap on a label to the JS side as an onLabelTap event. LabelTapRunnable builds it with
 * the target's view tag, and setLocation records the touch point. dispatch then hands the event
 * name, payload and coalescing key to the emitter for its page.
 */
package com.meituan.msc.mmpviews.label;

import android.view.View;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.Event;
import com.meituan.msc.uimanager.events.RCTEventEmitter;

public final class LabelTapEvent extends Event<LabelTapEvent> {
    static {
        PaladinReporter.reportId(-1815745844766102702L);
    }

    public Double x;
    public Double y;

    public LabelTapEvent(int tag, View target) {
        super(tag, target);
    }

    @Override
    public final void dispatch(RCTEventEmitter emitter) {
        emitter.receiveEvent(emitter.getPageId(), getViewTag(), getEventName(), getEventData(), getCoalescingKey());
    }

    @Override
    public final String getEventName() {
        return "onLabelTap";
    }

    @Override
    public final WritableMap getEventData() {
        WritableMap map = Arguments.createMap();
        // setLocation must run before this, because x and y start null and are unboxed here; index
        // is always sent as null.
        map.putDouble("x", this.x);
        map.putDouble("y", this.y);
        map.putNull("index");
        return map;
    }

    public final void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
