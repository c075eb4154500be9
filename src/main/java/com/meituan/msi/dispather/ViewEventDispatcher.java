/*
 * Tags events with the view and page ids of one component and passes them to a parent dispatcher.
 * The ids are read once from the JSON params given to the constructor. broadcast and dispatchEvent
 * wrap their arguments in a BroadcastEvent and go through dispatch, so they are tagged as well,
 * while forward passes its arguments to the parent untouched. With no parent, dispatched and
 * forwarded events are dropped.
 */
package com.meituan.msi.dispather;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ViewEventDispatcher implements EventDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(8167734994507432064L);
    }

    /**
     * Stay null when the constructor receives null params, and are "" when the key is absent;
     * dispatch skips both cases.
     */
    public String viewId;
    public String pageId;
    public EventDispatcher parent;

    /**
     * params is optional; parent may be null, in which case nothing is delivered onward.
     */
    public ViewEventDispatcher(EventDispatcher parent, JsonObject params) {
        if (PatchProxy.isSupport(new Object[]{parent, params}, this, changeQuickRedirect, 14977265)) {
            PatchProxy.accessDispatch(new Object[]{parent, params}, this, changeQuickRedirect, 14977265);
            return;
        }
        this.parent = parent;
        if (params != null) {
            this.pageId = readString(params, "pageId");
            this.viewId = readString(params, "viewId");
        }
    }

    @Override
    public final void dispatch(BroadcastEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 10141602)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 10141602);
            return;
        }
        if (event == null) {
            return;
        }
        if (!TextUtils.isEmpty(viewId)) {
            event.addUiData("viewId", viewId);
        }
        if (!TextUtils.isEmpty(pageId)) {
            event.addUiData("pageId", pageId);
        }
        event.setEventType(EventType.VIEW_EVENT);
        if (parent != null) {
            parent.dispatch(event);
        }
    }

    @Override
    public final void broadcast(String channelName, String event, Object data) {
        if (PatchProxy.isSupport(new Object[]{channelName, event, data}, this, changeQuickRedirect, 2966620)) {
            PatchProxy.accessDispatch(new Object[]{channelName, event, data}, this, changeQuickRedirect, 2966620);
            return;
        }
        dispatch(new BroadcastEvent(event, channelName, data));
    }

    /**
     * Returns the value through getAsString when the key exists, else ""; params must not be null.
     */
    public final String readString(JsonObject params, String string) {
        if (PatchProxy.isSupport(new Object[]{params, string}, this, changeQuickRedirect, 11170079)) {
            return (String) PatchProxy.accessDispatch(new Object[]{params, string}, this, changeQuickRedirect, 11170079);
        }
        if (params.has(string)) {
            return params.get(string).getAsString();
        }
        return "";
    }

    @Override
    public final void forward(String eventId, String params) {
        if (PatchProxy.isSupport(new Object[]{eventId, params}, this, changeQuickRedirect, 10401280)) {
            PatchProxy.accessDispatch(new Object[]{eventId, params}, this, changeQuickRedirect, 10401280);
            return;
        }
        if (parent != null) {
            parent.forward(eventId, params);
        }
    }

    @Override
    public final void dispatchEvent(String event, Object params) {
        if (PatchProxy.isSupport(new Object[]{event, params}, this, changeQuickRedirect, 13283735)) {
            PatchProxy.accessDispatch(new Object[]{event, params}, this, changeQuickRedirect, 13283735);
            return;
        }
        broadcast(null, event, params);
    }
}
