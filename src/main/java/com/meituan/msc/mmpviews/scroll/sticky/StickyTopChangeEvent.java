/*
 * Carries a header's stick-on-top state to the script side as a "stickontopchange" event. The
 * constructor records the boolean, getEventData wraps it in a map under "isStickOnTop", and
 * dispatch sends the view tag, name, data and target view through the emitter, using the emitter's
 * own page id. Each method first offers its arguments to this class's patch redirect and returns
 * the patch's result if one answers.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.view.View;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StickyTopChangeEvent extends com.meituan.msc.uimanager.events.Event<StickyTopChangeEvent> {
    /**
     * This is the single redirect that every method of this class checks before running its own
     * logic.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean stickOnTop;

    static {
        // Runs once when the class loads and reports a fixed numeric id to PaladinReporter.
        PaladinReporter.reportId(6369505453717775210L);
    }

    public StickyTopChangeEvent(int viewTag, View targetView, boolean stickOnTop) {
        super(viewTag, targetView);
        // The boolean is boxed as a Byte for the patch argument array, with true becoming 1 and
        // false becoming 0.
        Object[] args = {new Integer(viewTag), targetView, new Byte(stickOnTop ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a patch takes over the constructor, stickOnTop keeps its field default of false.
        if (PatchProxy.isSupport(args, this, redirect, 394873)) {
            PatchProxy.accessDispatch(args, this, redirect, 394873);
        } else {
            this.stickOnTop = stickOnTop;
        }
    }

    @Override
    public final WritableMap getEventData() {

        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15076037)) {
            return (WritableMap) PatchProxy.accessDispatch(args, this, redirect, 15076037);
        }
        // A fresh map is built on each call, so every dispatch sends its own payload.
        WritableMap createMap = Arguments.createMap();
        createMap.putBoolean("isStickOnTop", this.stickOnTop);
        return createMap;
    }

    @Override
    public final void dispatch(RCTEventEmitter rCTEventEmitter) {

        Object[] args = {rCTEventEmitter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1446358)) {
            PatchProxy.accessDispatch(args, this, redirect, 1446358);
        } else {
            // The name and data are fetched through their methods at send time rather than cached,
            // so patches on those methods also affect what is dispatched.
            rCTEventEmitter.receiveEvent(rCTEventEmitter.getPageId(), getViewTag(), getEventName(), getEventData(), getView());
        }
    }

    @Override
    public final String getEventName() {

        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5337228)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 5337228);
        }
        return "stickontopchange";
    }
}
