/*
 * Event named UserState that carries a JSON object of state for the view with the given tag. The
 * object is stored as passed and is neither copied nor read here.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public final class UserStateEvent extends com.meituan.msc.uimanager.events.ViewEvent<UserStateEvent> {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once at class load and reports a fixed id to PaladinReporter.
        com.meituan.android.paladin.PaladinReporter.reportId(-383567885138955504L);
    }

    public JSONObject stateJson;

    public UserStateEvent(int viewTag, View view, JSONObject stateJson) {
        super(viewTag, view);
        Object[] args = {new Integer(viewTag), view, stateJson};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14329046)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14329046);
            return;
        }
        this.stateJson = stateJson;
    }

    @Override
    public final String getEventName() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1948923)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1948923);
        }
        // The event name under which the state object is delivered.
        return "UserState";
    }
}
