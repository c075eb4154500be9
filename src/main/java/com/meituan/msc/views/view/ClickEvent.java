/*
 * Represents a tap on a view as a UI event that is never merged with others. When dispatched, it
 * sends "topClick" with an empty argument map to the emitter, addressed by the emitter's page id
 * and this event's view tag. Each method first offers the call to PatchProxy and runs its own body
 * only when no patch claims it.
 */
package com.meituan.msc.views.view;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.uimanager.events.UIEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ClickEvent extends UIEvent<ClickEvent> {
    /**
     * Every PatchProxy.isSupport check in this class consults this one static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once, when the class is loaded.
        PaladinReporter.reportId(-6687216654611886197L);
    }

    /**
     * The int goes straight to the UIEvent constructor. The patch check can only run after
     * super(i), because Java requires the super call first.
     */
    public ClickEvent(int i) {
        super(i);
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14311735)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14311735);
        }
    }

    @Override // com.meituan.msc.uimanager.events.UIEvent
    public final boolean canCoalesce() {
        // Returning false means two queued clicks on the same view are each delivered, not merged
        // into one.
        return false;
    }

    @Override // com.meituan.msc.uimanager.events.UIEvent
    public final void dispatchEvent(RCTEventEmitter emitter) {
        Object[] objArr = {emitter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4234261)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4234261);
        } else {
            // A fresh empty map is created on each dispatch, so the click carries no payload
            // beyond its name and target view.
            emitter.receiveEvent(emitter.getPageId(), getViewTag(), getEventName(), Arguments.createMap());
        }
    }

    @Override // com.meituan.msc.uimanager.events.UIEvent
    public final String getEventName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Without a patch, the name is the fixed string "topClick" for every instance.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10918327) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10918327) : "topClick";
    }
}
