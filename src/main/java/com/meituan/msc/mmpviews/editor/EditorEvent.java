/*
 * Builds editor events that carry a numeric type from 1 to 7 and an optional delta, html and text,
 * and turns them into the event name and data map sent through the emitter. obtain reuses
 * instances from a shared pool and resets the tag, view and payload on each one. dispatch then
 * asks getEventName and getEventData for what to send. hasPayload decides which types carry the
 * delta, html and text. Nearly every method first hands the call to PatchProxy when
 * changeQuickRedirect supports it.
 */
package com.meituan.msc.mmpviews.editor;

import android.support.v4.util.Pools;
import android.view.View;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.Event;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.annotation.Nullable;

import org.json.JSONObject;

public final class EditorEvent extends Event<EditorEvent> {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    private static final String EVENT_PROP_ERR_MSG = "errMsg";
    /**
     * Holds at most three instances; SynchronizedPool locks acquire, so obtain may run on any
     * thread, and an empty pool returns null.
     */
    public static final Pools.SynchronizedPool<EditorEvent> pool;
    /**
     * Maps through getEventName: 1 onReady, 2 onFocus, 3 onBlur, 4 onInput, 5 onStatusChange, 6
     * onSuccess, 7 onFail; any other value makes getEventName throw.
     */
    public int eventType;
    /**
     * Wrapped as an MSCReadableMap for focus, blur and input events, and for success events only
     * when it is non-null.
     */
    public JSONObject delta;

    @Nullable
    public String html;
    public String text;

    static {
        PaladinReporter.reportId(-5984689593039227947L);
        pool = new Pools.SynchronizedPool<>(3);
    }

    public EditorEvent(int viewTag, int eventType, View view, @Nullable String html, @Nullable JSONObject delta, @Nullable String text) {
        super(viewTag, view);
        Object[] args = {new Integer(viewTag), new Integer(eventType), view, html, delta, text};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy supports this call, the dispatched version runs instead and the fields
        // below stay unset.
        if (PatchProxy.isSupport(args, this, redirect, 8824829)) {
            PatchProxy.accessDispatch(args, this, redirect, 8824829);
            return;
        }
        this.eventType = eventType;
        this.delta = delta;
        this.html = html;
        this.text = text;
    }

    public static EditorEvent obtain(int viewTag, int eventType, @Nullable String html, @Nullable JSONObject delta, @Nullable String text, View view) {
        Object[] args = {new Integer(viewTag), new Integer(eventType), html, delta, text, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2072911)) {
            return (EditorEvent) PatchProxy.accessDispatch(args, null, redirect, 2072911);
        }
        // Reuse a pooled instance when one is available
        EditorEvent event = pool.acquire();
        // A fresh instance gets its view from the constructor, but a pooled one still holds the
        // view of its earlier use, so it is replaced here.
        if (event == null) {
            event = new EditorEvent(viewTag, eventType, view, html, delta, text);
        } else {
            event.setView(view);
        }
        // The assignments run in both branches because a pooled instance keeps the payload of its
        // earlier use; for a new instance they repeat the constructor.
        event.init(viewTag);
        event.eventType = eventType;
        event.delta = delta;
        event.html = html;
        event.text = text;
        return event;
    }

    @Override
    public final WritableMap getEventData() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10337368)) {
            return (WritableMap) PatchProxy.accessDispatch(args, this, redirect, 10337368);
        }
        WritableMap eventData = new MSCWritableMap(new JSONObject());
        // Types 2, 3 and 4 put all three payload keys.
        if (hasPayload(this.eventType)) {
            eventData.putMap("delta", new MSCReadableMap(this.delta));
            eventData.putString("html", this.html);
            eventData.putString("text", this.text);
        } else {
            int type = this.eventType;
            // Success and fail both report errMsg "ok"; a success that answers getContents also
            // carries the contents. Ready and status-change events send an empty map.
            if (type == 6 || type == 7) {
                eventData.putString(EVENT_PROP_ERR_MSG, "ok");
            }
            // For example, type 6 with a null delta yields only errMsg "ok", type 7 yields the
            // same, and types 1 and 5 yield an empty map.
            if (type == 6 && this.delta != null) {
                eventData.putMap("delta", new MSCReadableMap(this.delta));
                eventData.putString("html", this.html);
                eventData.putString("text", this.text);
            }
        }
        return eventData;
    }

    @Override
    public final String getEventName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14277850)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 14277850);
        }
        int type = this.eventType;
        Object[] typeArgs = {new Integer(type)};
        ChangeQuickRedirect nameRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(typeArgs, null, nameRedirect, 13933987)) {
            return (String) PatchProxy.accessDispatch(typeArgs, null, nameRedirect, 13933987);
        }
        switch (type) {
            case 1:
                return "onReady";
            case 2:
                return "onFocus";
            case 3:
                return "onBlur";
            case 4:
                return "onInput";
            case 5:
                return "onStatusChange";
            case 6:
                return "onSuccess";
            case 7:
                return "onFail";
            default:
                // An event built with an unknown type therefore fails only when it is named, at
                // dispatch time.
                throw new IllegalStateException("Invalid image event: " + Integer.toString(type));
        }
    }

    public static boolean hasPayload(int eventType) {
        boolean result = true;
        Object[] args = {new Integer(eventType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6903179)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 6903179)).booleanValue();
        }
        // True only for 2, 3 and 4; type 6 returns false even though getEventData can still attach
        // its contents.
        if (!(eventType == 2 || eventType == 3 || eventType == 4)) {
            result = false;
        }
        return result;
    }

    @Override
    public final void dispatch(RCTEventEmitter emitter) {
        Object[] args = {emitter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3380245)) {
            PatchProxy.accessDispatch(args, this, redirect, 3380245);
        } else {
            // Java evaluates the arguments left to right, so an invalid type throws in
            // getEventName before any data map is built.
            emitter.receiveEvent(emitter.getPageId(), getViewTag(), getEventName(), getEventData(), getView());
        }
    }

    @Override
    public final short getCoalescingKey() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14503877)) {
            return ((Short) PatchProxy.accessDispatch(args, this, redirect, 14503877)).shortValue();
        }
        // Adds the type to the base key, so events of the same type share a key; for example, a
        // base of 10 and type 4 give 14. The cast to short wraps sums above 32767.
        return (short) (this.eventType + getCoalescingKeyBase());
    }
}
