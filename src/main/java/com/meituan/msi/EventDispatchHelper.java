/*
 * Provides static helpers over EventDispatcher to register, check and remove listeners and to
 * publish JSON events. All listener methods use the fixed tag "kga", while publish uses "ffp", so
 * callers supply only the event name. Four of the five methods route through PatchProxy first;
 * removeListener calls the dispatcher directly.
 */
package com.meituan.msi;

import com.google.gson.JsonObject;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.event.EventDispatcher;
import com.meituan.msi.event.EventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class EventDispatchHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-3640947692383895104L);
    }

    /**
     * Registers on EventDispatcher.getInstance(), the same dispatcher that removeListener later
     * removes from.
     */
    public static void addListener(String eventName, EventListener listener) {
        Object[] objArr = {eventName, "kga", listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 713280)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 713280);
        } else {
            EventDispatcher.getInstance().addListener(eventName, "kga", listener);
        }
    }

    public static boolean hasListener(String eventName, EventListener listener) {
        Object[] objArr = {eventName, "kga", listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13511003)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13511003)).booleanValue();
        }
        // A second patch point guards the actual lookup; its argument array starts with a null
        // before the name, tag and listener.
        Object[] objArr2 = {null, eventName, "kga", listener};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        // Without a patch, the answer comes from EventDispatcher.getDefault() queried with the
        // event name, tag "kga" and the listener.
        return PatchProxy.isSupport(objArr2, null, changeQuickRedirect3, 3394942) ? ((Boolean) PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect3, 3394942)).booleanValue() : EventDispatcher.getDefault().hasListener(eventName, "kga", listener);
    }

    /**
     * Removes a listener that addListener registered (under the same fixed tag).
     */
    public static void removeListener(String eventName, EventListener listener) {
        EventDispatcher.getInstance().removeListener(eventName, "kga", listener);
    }

    /**
     * Fixes the tag to "ffp". Call publishEvent directly to send under another tag.
     */
    public static void publish(String eventName, JsonObject jsonObject) {
        Object[] objArr = {eventName, "ffp", jsonObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8788829)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8788829);
        } else {
            publishEvent(eventName, "ffp", jsonObject);
        }
    }

    public static void publishEvent(String eventName, String tag, JsonObject jsonObject) {
        Object[] objArr = {eventName, tag, jsonObject, (byte) 0};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 367)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 367);
        } else {
            // Passes false as the last dispatchEvent argument on every publish made through this
            // helper.
            EventDispatcher.getInstance().dispatchEvent(eventName, tag, jsonObject, false);
        }
    }
}
